/*
 * Click listener for the profile's logout row. It calls UserProfileFragment.logout, which signs
 * out and opens the login screen.
 */
package com.lanmerex.newfan;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
final  UserProfileFragment fragment;

LogoutClickListener( UserProfileFragment userProfileFragment) {
	this.fragment = userProfileFragment;
}
	@Override
      public void onClick(View view) { 
		fragment.logout();
	}
}
