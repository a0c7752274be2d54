/*
 * Opens the followed-celebrities screen from the profile fragment. It passes the fragment's
 * current celebs list, which travels as a Serializable extra named "celebList".
 */
package com.lanmerex.newfan;

import android.content.Intent;
import android.view.View;

class CelebsIFollowClickListener implements View.OnClickListener {
    final  UserProfileFragment fragment;

	CelebsIFollowClickListener(UserProfileFragment userProfileFragment) {
		this.fragment = userProfileFragment;
	}

	@Override
		public void onClick(View v) {
			Intent intent = new Intent(fragment.activity, CelebrityIFollowActivity.class);  
			intent.putExtra("celebList", fragment.celebs);
			fragment.startActivity(intent);
		}
}
