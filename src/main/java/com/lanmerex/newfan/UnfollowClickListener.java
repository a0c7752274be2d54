package com.lanmerex.newfan;

import android.view.View;

import com.parse.ParseUser;

class UnfollowClickListener implements View.OnClickListener {
	
	final CelebrityActivity activity;

	UnfollowClickListener(CelebrityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Passes true. Requires a logged-in Parse user to read the profile from.
		activity.applyFollowState(activity.celebrity, ParseUser.getCurrentUser().getJSONObject("profile"), true);
	}

}
