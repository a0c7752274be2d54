/*
 * Adds 100 points to the celebrity_user row found for a like and saves it; when no row is found,
 * nothing changes.
 */
package com.lanmerex.newfan.task;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class LikePointsCallback extends GetCallback<ParseObject> {

	final LikeCelebrityTask owner;

	LikePointsCallback(LikeCelebrityTask owner) {
		this.owner = owner;
	}

	@Override
	public void done(ParseObject object, ParseException e) {
		if (object != null) {				
			object.increment("points", 100);
			object.saveInBackground();
		}		
	}

}
