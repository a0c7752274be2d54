/*
 * Stand-in for com.facebook.UiLifecycleHelper of the Facebook Android SDK 3.x: while its activity
 * is resumed, its status callback is told each change of the stand-in Session's state. No
 * Facebook dialogs are ever pending, so the activity results are not its own.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
		Session.addCallback(callback);
	}

	public void onPause() {
		Session.removeCallback(callback);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data,
			FacebookDialog.Callback dialogCallback) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
		Session.removeCallback(callback);
	}
}
