/*
 * Click listener for the profile's feedback row. It forwards the click to
 * UserProfileFragment.onRateClicked, which shows the rating dialog.
 */
package com.lanmerex.newfan;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
    final  UserProfileFragment fragment;

	FeedbackClickListener(UserProfileFragment userProfileFragment) {
		this.fragment = userProfileFragment;
	}
	@Override
	public void onClick(View v) {
		fragment.onRateClicked(v);
	}
}
