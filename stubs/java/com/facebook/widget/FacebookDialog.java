/*
 * Stand-in for com.facebook.widget.FacebookDialog of the Facebook Android SDK 3.x: only the
 * callback types that UiLifecycleHelper.onActivityResult takes. The stand-in shows no dialogs.
 */
package com.facebook.widget;

import android.os.Bundle;

public class FacebookDialog {

	public static class PendingCall {
	}

	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}
}
