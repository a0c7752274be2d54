package com.lanmerex.newfan;

import android.view.View;

import com.parse.ParseUser;

class FollowClickListener implements View.OnClickListener {
	
	final CelebrityActivity activity;

	FollowClickListener(CelebrityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Passes false. Needs a logged-in Parse user, since getCurrentUser returns null otherwise.
		activity.applyFollowState(activity.celebrity, ParseUser.getCurrentUser().getJSONObject("profile"), false);
	}

}
