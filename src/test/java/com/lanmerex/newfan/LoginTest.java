/*
 * Checks that both log-in paths, LoginActivity's button and the log-in fragment in FanActivity,
 * sign in through Facebook and Parse and then start SplashScreenActivity. The shared
 * before-and-after hook closes any Facebook session, logs out the Parse user and drains the main
 * looper, so each run starts signed out. A random newfan.facebook.id gives a fresh Facebook
 * identity. The property stays set for the rest of the test, so the fragment's log-in signs in as
 * the same identity, and the test checks that the Parse user has the same objectId.
 */
package com.lanmerex.newfan;

import static com.lanmerex.newfan.TestSupport.nextStarted;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.Session;
import com.lanmerex.newfan.login.LoginActivity;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	@After
	public void closeSession() {
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		ParseUser.logOut();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Both log-in buttons log in and open SplashScreenActivity; LoginActivity skips itself only for a user with an open session.
	@Test
	public void logsInThenGoesOnToTheEntryScreen() throws Exception {
		System.setProperty("newfan.facebook.id", "t" + UUID.randomUUID());
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The log-in goes over the network, so nextStarted waits up to 20 seconds for the next
		// intent.
		login.findViewById(R.id.loginButton).performClick();
		assertEntry(nextStarted(login, 20000));
		ParseUser user = ParseUser.getCurrentUser();
		assertNotNull(user.getSessionToken());
		assertTrue(Session.getActiveSession().isOpened());

		// With the session still open, a new LoginActivity forwards to the entry screen at once
		// and finishes itself.
		Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEntry(shadowOf(again).getNextStartedActivity());
		assertTrue(again.isFinishing());

		// Once the session is closed, LoginActivity starts nothing and keeps its log-in button on
		// screen.
		Session.getActiveSession().closeAndClearTokenInformation();
		Activity closed = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNull(shadowOf(closed).getNextStartedActivity());
		assertNotNull(closed.findViewById(R.id.loginButton));

		ActivityController<FanActivity> controller = Robolectric.buildActivity(FanActivity.class).setup();
		FanActivity fan = controller.get();
		fan.getSupportFragmentManager().findFragmentById(R.id.loginFragment).getView()
				.findViewById(R.id.loginButton).performClick();
		assertEntry(nextStarted(fan, 20000));
		assertEquals(user.getObjectId(), ParseUser.getCurrentUser().getObjectId());
		controller.pause().stop().destroy();
	}

	/**
	 * The entry screen is identified only by the class name of the started component.
	 */
	private static void assertEntry(Intent next) {
		assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
	}
}
