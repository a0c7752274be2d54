/*
 * Handles the rating dialog's feedback button. It closes the dialog and starts a mail compose
 * intent with a preset, URI-encoded subject.
 */
package com.lanmerex.newfan;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class FeedbackMailListener implements DialogInterface.OnClickListener {
  final  UserProfileFragment fragment;

	FeedbackMailListener( UserProfileFragment userProfileFragment) {
		this.fragment = userProfileFragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		   dialog.dismiss();
		   Intent i = new Intent(Intent.ACTION_SENDTO);
		   i.setData(Uri.parse("mailto:feedback@mail.example?subject=" + Uri.encode("Your Feedback for I am fan")));
		   // Any failure to start an activity, such as no app handling mailto, is swallowed, so
		   // the click then does nothing.
		   try {
		       fragment.startActivity(i);
		   } catch (Exception e) {}
		}
}
