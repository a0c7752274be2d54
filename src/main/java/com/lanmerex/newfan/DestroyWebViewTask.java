/*
 * Timer task that, when its Timer fires, hands WebView destruction to the activity's UI thread
 * through DestroyWebViewRunnable.
 */
package com.lanmerex.newfan;

import java.util.TimerTask;

class DestroyWebViewTask extends TimerTask {
final  WebViewActivity activity;

DestroyWebViewTask( WebViewActivity webViewActivity) {
	super();
	this.activity = webViewActivity;
}
	@Override
public void run() {
	activity.runOnUiThread(new DestroyWebViewRunnable(this));
}
}
