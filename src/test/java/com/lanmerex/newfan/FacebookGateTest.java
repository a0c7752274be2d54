/*
 * Checks that FanActivity shows a log-in fragment or a fan fragment according to the state of the
 * Facebook Session. The shared before-and-after hook closes any active session and drains the main
 * looper, so each run starts and ends signed out. The test opens and closes sessions, idles the
 * looper so state callbacks run, and uses assertShows to check that one fragment is visible and
 * the other hidden.
 */
package com.lanmerex.newfan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.facebook.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FacebookGateTest {

	/**
	 * Running both before and after each test stops a session left open by this test or another
	 * from changing which fragment shows first.
	 */
	@Before
	@After
	public void closeSession() {
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		// Idling lets the callbacks posted by the close run before the test body reads fragment
		// state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Log-in fragment without an open session, fanFragment with one, switching while resumed and on return.
	@Test
	public void showsTheFragmentOfTheSessionState() throws Exception {
		ActivityController<FanActivity> controller = Robolectric.buildActivity(FanActivity.class).setup();
		FanActivity fan = controller.get();
		assertShows(fan, R.id.loginFragment, R.id.fanFragment);

		Session.openActiveSession(fan, true, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertShows(fan, R.id.fanFragment, R.id.loginFragment);
		Session.getActiveSession().closeAndClearTokenInformation();
		shadowOf(Looper.getMainLooper()).idle();
		assertShows(fan, R.id.loginFragment, R.id.fanFragment);

		// Opening while paused must leave the log-in fragment up; the switch comes only after
		// resume and another idle.
		controller.pause();
		Session.openActiveSession(fan, true, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertShows(fan, R.id.loginFragment, R.id.fanFragment);
		controller.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertShows(fan, R.id.fanFragment, R.id.loginFragment);
		controller.pause().stop().destroy();
	}

	/**
	 * Both ids must name fragments in the layout, because a missing one fails with a
	 * NullPointerException rather than an assertion message.
	 */
	private static void assertShows(FanActivity fan, int shown, int hidden) {
		FragmentManager fm = fan.getSupportFragmentManager();
		assertFalse(fm.findFragmentById(shown).isHidden());
		assertTrue(fm.findFragmentById(hidden).isHidden());
	}
}
