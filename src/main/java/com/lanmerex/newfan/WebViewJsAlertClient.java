/*
 * Chrome client that logs each JavaScript alert message with Log.d and returns false, so the
 * WebView still shows its default alert.
 */
package com.lanmerex.newfan;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewJsAlertClient extends WebChromeClient {
	final WebViewActivity activity;

	WebViewJsAlertClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		Log.d("alert triggered", message);
		return false;
	}
}
