/*
 * Switches between a log-in fragment and a fan fragment, both declared in the layout, according to
 * the Facebook session. UiLifecycleHelper receives each lifecycle call and onActivityResult, and
 * statusCallback is its status listener. onResumeFragments picks the fragment from the active
 * session whenever fragments resume. onSessionStateChanged applies a new session state only while
 * the activity is resumed.
 */
package com.lanmerex.newfan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;

public class FanActivity extends BaseFragmentActivity {
	private UiLifecycleHelper uiHelper;
	private Fragment[] fragments = new Fragment[2];
	/**
	 * True between onResume and onPause. onSessionStateChanged ignores states outside that window,
	 * and onResumeFragments then catches up from the active session.
	 */
	private boolean resumed = false;
	private Session.StatusCallback statusCallback = new FacebookSessionCallback(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		uiHelper = new UiLifecycleHelper(this, statusCallback);
		uiHelper.onCreate(savedInstanceState);
		setContentView(R.layout.i_am_fan);
		FragmentManager fm = getSupportFragmentManager();
		// Both slots hold fragments declared in the layout: 0 for log-in, 1 for an open session.
		fragments[0] = fm.findFragmentById(R.id.loginFragment);
		fragments[1] = fm.findFragmentById(R.id.fanFragment);
		// Both start hidden, so nothing shows until onResumeFragments chooses one.
		FragmentTransaction transaction = fm.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			transaction.hide(fragments[i]);
		}
		transaction.commit();
	}

	final void onSessionStateChanged(Session session, SessionState state,
			Exception exception) {
		if (resumed) {
			FragmentManager manager = getSupportFragmentManager();
			// The count is read once and each popBackStack queues one pop, so every entry present
			// now is removed.
			int backStackSize = manager.getBackStackEntryCount();
			for (int i = 0; i < backStackSize; i++) {
				manager.popBackStack();
			}
			// Any state that is neither OPENED nor closed leaves the current fragment as it is.
			if (state.equals(SessionState.OPENED)) {
				showFragment(1, false);
			} else if (state.isClosed()) {
				showFragment(0, false);
			}
		}
	}

	/**
	 * Shows fragments[index] and hides the other one; an index outside 0..1 hides both.
	 */
	private void showFragment(int index, boolean addToBackStack) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i == index) {
				transaction.show(fragments[i]);
			} else {
				transaction.hide(fragments[i]);
			}
		}
		// Every caller here passes false, so no back stack entry is ever added.
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}

		transaction.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
		resumed = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
		resumed = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		Session session = Session.getActiveSession();

		// With no session, or with a session that is not open, the log-in fragment is shown.
		if (session != null && session.isOpened()) {
			showFragment(1, false);
		} else {
			showFragment(0, false);
		}
	}

}
