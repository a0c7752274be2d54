/*
 * Click listener that only dismisses the dialog it was given.
 */
package com.lanmerex.newfan;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

	final HomeActivity activity;
	private final Dialog dialog;
	
	DismissDialogListener(HomeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
