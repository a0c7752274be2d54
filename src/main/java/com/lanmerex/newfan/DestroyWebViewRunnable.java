/*
 * Destroys the activity's WebView. DestroyWebViewTask posts it to the UI thread, which is where
 * WebView calls belong.
 */
package com.lanmerex.newfan;

class DestroyWebViewRunnable implements Runnable {
final  DestroyWebViewTask task;

DestroyWebViewRunnable( DestroyWebViewTask destroyWebViewTask) {
	this.task = destroyWebViewTask;
}

	@Override
	public void run() {
		task.activity.webView.destroy();
	}
}
