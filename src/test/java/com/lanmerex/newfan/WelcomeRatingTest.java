/*
 * Checks two startup rules. The first covers HomeActivity: it shows a welcome dialog only on its
 * first start after a log-in and counts each start in the "apprater" preferences. With no network
 * it shows the no-internet toast instead of creating its news task. The second covers
 * AppRater.promptRatingIfDue: it counts launches, prompts only once there are at least 7 launches
 * and 3 days have passed since the first, and obeys each button of its dialog. Both tests rely on
 * Robolectric's latest-dialog record and first close any open Facebook session.
 */
package com.lanmerex.newfan;

import static com.lanmerex.newfan.TestSupport.logInNewFan;
import static com.lanmerex.newfan.TestSupport.nextStarted;
import static com.lanmerex.newfan.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.format.DateUtils;
import android.widget.Button;

import com.facebook.Session;
import com.lanmerex.newfan.login.LoginActivity;
import com.lanmerex.newfan.model.Celebrity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WelcomeRatingTest {

	// The welcome dialog shows on the first home start only; each start counts one launch; offline home shows the message.
	@Test
	public void welcomeShowsOnce() throws Exception {
		// Closing a session left open by an earlier test makes the log-in below start fresh.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		// logInNewFan signs up a new account each time, so HomeActivity sees a first start.
		logInNewFan(Robolectric.buildActivity(LoginActivity.class).setup().get(), "Welcome Fan");
		Celebrity nobody = new Celebrity();
		nobody.setCelebrityId("/m/t" + UUID.randomUUID());
		nobody.setName("Nobody Known");
		ArrayList<Celebrity> follows = new ArrayList<Celebrity>();
		follows.add(nobody);
		// The extras are an empty celebrity list and one followed celebrity with a random id.
		Intent intent = new Intent().putExtra("celebList", new ArrayList<Celebrity>()).putExtra("alreadyFollowed", follows);
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		Dialog welcome = ShadowDialog.getLatestDialog();
		assertTrue(welcome.isShowing());
		// Clicking the welcome view dismisses the dialog.
		welcome.findViewById(R.id.welcom_screen).performClick();
		assertFalse(welcome.isShowing());
		// The test waits for both AsyncTasks to finish before it turns the network off.
		waitFor("the home tasks", 30000, new Callable<Boolean>() {
			public Boolean call() {
				return home.userNewsTask.getStatus() == AsyncTask.Status.FINISHED
						&& home.userTweetTask.getStatus() == AsyncTask.Status.FINISHED;
			}
		});

		// A null active network makes the app see no connection.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		// No new dialog appears, so the latest one is still the welcome dialog.
		assertSame(welcome, ShadowDialog.getLatestDialog());
		assertEquals(again.getString(R.string.no_internet_error), ShadowToast.getTextOfLatestToast());
		assertNull(again.userNewsTask);
		// Two starts of HomeActivity have counted two launches.
		assertEquals(2, again.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
	}

	// AppRater counts launches from the first date, prompts from the 7th once 3 days passed; Rate, Remind me later, No thanks.
	@Test
	public void ratingPromptRules() throws Exception {
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		Activity context = Robolectric.buildActivity(LoginActivity.class).setup().get();
		SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
		long before = System.currentTimeMillis();
		// The first call sets the count to 1 and records a first-launch time between before and
		// now.
		AppRater.promptRatingIfDue(context);
		assertEquals(1, prefs.getLong("launch_count", 0));
		long first = prefs.getLong("date_firstlaunch", 0);
		assertTrue(first >= before && first <= System.currentTimeMillis());

		// Moving the first launch back 3 days and a minute makes the day rule pass, so only the
		// count decides.
		prefs.edit().putLong("date_firstlaunch", before - 3 * DateUtils.DAY_IN_MILLIS - 60000).commit();
		for (int i = 2; i <= 6; i++) {
			AppRater.promptRatingIfDue(context);
		}
		// Calls 2 to 6 show nothing because the count is still below 7.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(before - 3 * DateUtils.DAY_IN_MILLIS - 60000, prefs.getLong("date_firstlaunch", 0));
		// The seventh call prompts; "Remind me later" closes the dialog without setting
		// dontshowagain.
		click(prompt(context), "Remind me later");
		assertFalse(prefs.getBoolean("dontshowagain", false));

		// With the count at 6 and the first launch only 3 days minus an hour ago, the next call
		// makes 7 launches but fails the day rule, so no dialog appears.
		prefs.edit().putLong("launch_count", 6).putLong("date_firstlaunch", before - 3 * DateUtils.DAY_IN_MILLIS + 3600000).commit();
		Dialog last = ShadowDialog.getLatestDialog();
		AppRater.promptRatingIfDue(context);
		assertSame(last, ShadowDialog.getLatestDialog());

		prefs.edit().putLong("date_firstlaunch", before - 3 * DateUtils.DAY_IN_MILLIS - 60000).commit();
		// Rate opens the store listing through a market: url.
		click(prompt(context), "Rate I AM FAN");
		Intent store = nextStarted(context, 1000);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.lanmerex.newfan", store.getDataString());

		click(prompt(context), "No, thanks");
		assertTrue(prefs.getBoolean("dontshowagain", false));
		last = ShadowDialog.getLatestDialog();
		AppRater.promptRatingIfDue(context);
		assertSame(last, ShadowDialog.getLatestDialog());
		// After the reset to 6, the calls make the count 7 (no prompt), 8 (Rate) and 9 (No
		// thanks); the last call adds nothing once dontshowagain is set, so the count stays 9.
		assertEquals(9, prefs.getLong("launch_count", 0));
	}

	/**
	 * Fails unless this call showed a new dialog.
	 */
	private static Dialog prompt(Context context) {
		Dialog last = ShadowDialog.getLatestDialog();
		AppRater.promptRatingIfDue(context);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotSame(last, dialog);
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/**
	 * Clicks every Button found under the text in the dialog, drains the looper, and requires the
	 * dialog to be closed.
	 */
	private static void click(Dialog dialog, String text) {
		ArrayList<android.view.View> found = new ArrayList<android.view.View>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
		for (android.view.View view : found) {
			if (view instanceof Button) {
				view.performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
