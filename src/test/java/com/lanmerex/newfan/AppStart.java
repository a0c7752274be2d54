/*
 * Runs the app from its launcher screen to the home feed and prints what each screen shows, as a
 * walk-through rather than a set of assertions. Robolectric does not start the next activity
 * itself, so after each screen nextStarted reads the intent it started and the next screen is
 * built from that intent: splash, fan screen, the entry screen after the log-in tap, then home.
 * The timeouts grow along the way because the later screens wait on network loads.
 */
package com.lanmerex.newfan;

import static com.lanmerex.newfan.TestSupport.nextStarted;
import static com.lanmerex.newfan.TestSupport.texts;
import static com.lanmerex.newfan.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;

import com.lanmerex.newfan.model.NewsItem;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * The start (README): runs SplashActivity, the launcher, under Robolectric and follows the screens
 * it opens through the Facebook log-in to the home screen, printing what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// When no Facebook id is configured, the run gets one with a random eight-character
		// suffix, so repeated runs do not reuse the same id.
		if (System.getProperty("newfan.facebook.id") == null) {
			System.setProperty("newfan.facebook.id", "start" + UUID.randomUUID().toString().substring(0, 8));
		}
		seedCelebrities();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show(splash);
		Intent next = nextStarted(splash, 5000);

		FanActivity fan = (FanActivity) Robolectric.buildActivity(FanActivity.class, next).setup().get();
		show(fan);
		System.out.println("-> tapping the Facebook log-in");
		fan.findViewById(R.id.loginButton).performClick();
		next = nextStarted(fan, 30000);

		Activity entry = Robolectric.buildActivity(SplashScreenActivity.class, next).setup().get();
		show(entry);
		next = nextStarted(entry, 60000);

		final HomeActivity home = (HomeActivity) Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		// The home screen loads news and tweets in two AsyncTasks, and printing before both report
		// FINISHED would show a partial feed.
		waitFor("the home feed", 60000, new Callable<Boolean>() {
			public Boolean call() {
				return home.userNewsTask.getStatus() == android.os.AsyncTask.Status.FINISHED
						&& home.userTweetTask.getStatus() == android.os.AsyncTask.Status.FINISHED;
			}
		});
		show(home);
		System.out.println("Home feed (" + home.newsItems.size() + " items):");
		for (NewsItem item : home.newsItems) {
			System.out.println("  " + item.getCelebrity().getName() + " | " + item.getContent() + " | " + item.getId());
		}
		System.out.println("Top celebrities: " + home.getTopCelebs().size());
	}

	/** Celebrities that other fans follow already, so the top celebrities list has rows. */
	private static void seedCelebrities() throws Exception {
		// Rows are seeded only while the celebrity table is empty, so a second run adds no
		// duplicates.
		if (ParseQuery.getQuery("celebrity").count() > 0) {
			return;
		}
		String[][] celebs = { { "/m/0fszd", "Sachin Tendulkar", "Cricketer" }, { "/m/01my95", "Roger Federer", "Tennis Player" },
				{ "/m/0dl567", "Taylor Swift", "Teen Pop Artist" } };
		for (String[] c : celebs) {
			ParseObject celebrity = new ParseObject("celebrity");
			celebrity.put("cid", c[0]);
			celebrity.put("name", c[1]);
			celebrity.put("type", c[2]);
			// Each seeded row counts one fan and carries a best-fan object, so the top celebrities
			// list has both to show.
			celebrity.put("nf", 1);
			celebrity.put("bf", new JSONObject().put("rank", 1).put("name", "Seed Fan").put("points", 100)
					.put("uid", "seed").put("profilePic", "http://127.0.0.1:1/seed.png"));
			celebrity.save();
		}
	}

	private static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + " shows: "
				+ texts(activity.getWindow().getDecorView()));
	}
}
