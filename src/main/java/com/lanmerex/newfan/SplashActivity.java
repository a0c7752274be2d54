/*
 * Shows the splash layout and starts a SplashThread that is given this activity. A touch-down sets
 * the shared waiting flag to false, and every touch event is consumed.
 */
package com.lanmerex.newfan;

import android.os.Bundle;
import android.view.MotionEvent;

public class SplashActivity extends BaseActivity {
	protected boolean waiting = true;
	protected int splashDelay = 1500;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.splash_second);
		SplashThread splash = new SplashThread(this);
		splash.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			waiting = false;
		}
		return true;
	}
}
