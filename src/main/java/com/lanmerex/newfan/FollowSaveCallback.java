package com.lanmerex.newfan;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseRelation;
import com.parse.ParseUser;
import com.parse.SaveCallback;

class FollowSaveCallback extends SaveCallback {

	final FollowToggleCallback callback;
	private final ParseObject newCelebrity;
	FollowSaveCallback(FollowToggleCallback callback, ParseObject newCelebrity) {
		this.callback = callback;
		this.newCelebrity = newCelebrity;
	}
	
	/**
	 * Runs after saveInBackground completes, then links newCelebrity into the current user's
	 * follows relation. A failed save links nothing.
	 */
	@Override
	public void done(ParseException e) {
		if (e != null) {
			e.printStackTrace();
			return;
		}
		final ParseUser user = ParseUser
				.getCurrentUser();
		ParseRelation<ParseObject> userRelation = user.getRelation("follows");
		userRelation.add(newCelebrity);
		user.saveInBackground();
		
	}

}
