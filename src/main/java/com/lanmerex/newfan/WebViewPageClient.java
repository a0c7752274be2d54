/*
 * Page client for WebViewActivity. It shows the indeterminate progress indicator while pages other
 * than data:text ones load, and keeps link navigation inside the same WebView.
 */
package com.lanmerex.newfan;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

class WebViewPageClient extends WebViewClient {
	private int loadCount = 0;
	private SharedPreferences prefs = null;
	private Map<String, String> headers;
	final WebViewActivity activity;
	public WebViewPageClient(WebViewActivity activity,
			SharedPreferences preferences, Map headers) {
		super();
		this.activity = activity;
		prefs = preferences;
		this.headers = headers;
	}

	@Override
	public void onPageStarted(WebView view, final String url, Bitmap favicon) {
		// URLs starting with data:text skip both the base call and the indicator.
		if (!url.startsWith("data:text")) {
			super.onPageStarted(view, url, favicon);
			activity.setSupportProgressBarIndeterminateVisibility(true);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		boolean handled = false;
		if (!url.startsWith("data:text")) {
			// Example: a link ending in page%23top loads as page#top, and returning true stops the
			// default handling. data:text URLs return false and load normally.
			view.loadUrl(url.replace("%23", "#"));
			handled = true;
		}
		return handled;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Runs for every URL, data:text ones included, so the indicator is always turned off.
		activity.setSupportProgressBarIndeterminateVisibility(false);
	}
}
