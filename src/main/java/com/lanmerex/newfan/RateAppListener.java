package com.lanmerex.newfan;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateAppListener implements DialogInterface.OnClickListener {
  final  UserProfileFragment fragment;

	RateAppListener( UserProfileFragment userProfileFragment) {
		this.fragment = userProfileFragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		   dialog.dismiss();
		   // Opens the app's store page; if no app can handle it, the exception is swallowed.
		   try {
		       fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanmerex.newfan")));
		   } catch (Exception e) {}
		}
}
