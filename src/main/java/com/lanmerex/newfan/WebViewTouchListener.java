/*
 * Touch listener that gives its view focus on press and on release whenever the view does not
 * already have it.
 */
package com.lanmerex.newfan;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener {
    final  WebViewActivity activity;

	WebViewTouchListener( WebViewActivity webViewActivity) {
		this.activity = webViewActivity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus()) {
				v.requestFocus();
			}
			break;
		}
		// Returning false leaves the event to the view's own handling, such as scrolling.
		return false;
	}
}
