/*
 * Tests SplashScreenActivity, the screen after log-in. It stores the fan's profile, points and
 * Facebook id, loads the followed celebrities and the top ten, and opens HomeActivity with both
 * lists. Other tests cover a closed session, no network and a session closed mid-load. Each test
 * instance makes its own id prefix in run and keeps every row it saves in rows, so the cleanup can
 * delete them and wait until no celebrity row with that prefix remains.
 */
package com.lanmerex.newfan;

import static com.lanmerex.newfan.TestSupport.logInNewFan;
import static com.lanmerex.newfan.TestSupport.nextStarted;
import static com.lanmerex.newfan.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.facebook.Session;
import com.lanmerex.newfan.cache.FavoriteManager;
import com.lanmerex.newfan.login.LoginActivity;
import com.lanmerex.newfan.model.Celebrity;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {
	private final String run = "/m/t" + UUID.randomUUID();
	private final List<ParseObject> rows = new ArrayList<ParseObject>();

	/**
	 * Running before and after each test, this closes any Facebook session left open, lets queued
	 * main-thread work finish, and removes the saved rows so they do not show up in later queries.
	 */
	@Before
	@After
	public void closeSession() throws Exception {
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		shadowOf(Looper.getMainLooper()).idle();
		for (ParseObject row : rows) {
			row.deleteEventually();
		}
		waitFor("the rows deleted", 10000, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ParseQuery.getQuery("celebrity").whereContains("cid", run).count() == 0;
			}
		});
	}

	// Profile, points and fid stored, follows and top 10 (with best fan) loaded, HomeActivity opened with both.
	@Test
	public void storesTheProfileAndOpensHomeWithBothLists() throws Exception {
		final ParseUser user = logInNewFan(Robolectric.buildActivity(LoginActivity.class).setup().get(), "Entry Fan");
		String fid = System.getProperty("newfan.facebook.id");
		// Cached query results are dropped so that the entry screen's queries see the rows saved
		// below.
		ParseQuery.clearAllCachedResults();
		// Fan counts near Integer.MAX_VALUE put these rows above any other celebrity in the
		// ranking, while the largest, nf + 10, stays below the int limit.
		int nf = Integer.MAX_VALUE - 20;
		final ParseObject top = celebrity(nf + 10, null);
		ParseObject fan = new ParseObject("celebrity_user");
		fan.put("cid", top.getString("cid"));
		fan.put("points", 300);
		fan.put("uid", "u1");
		fan.put("uprofile", new JSONObject().put("name", "Best Fan").put("profilePic", "http://127.0.0.1:1/b.png"));
		fan.save();
		rows.add(fan);
		ParseObject followed = null;
		// The loop makes nine rows with counts nf to nf + 8, each with a best fan, and only the
		// last one, nf + 8, is followed. With fanless at nf + 9 and top at nf + 10, the top ten by
		// count are top, fanless, followed, then nf + 7 down to nf + 1, as the assertions below
		// check.
		for (int i = 0; i < 9; i++) {
			followed = celebrity(nf + i, new JSONObject().put("name", "Top Fan").put("profilePic", "http://127.0.0.1:1/t.png"));
		}
		user.getRelation("follows").add(followed);
		user.save();
		ParseObject fanless = celebrity(nf + 9, null);
		// Clearing fid lets the test see the entry screen write it again.
		ParseInstallation.getCurrentInstallation().put("fid", null);

		Activity entry = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent home = nextStarted(entry, 20000);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		ArrayList<Celebrity> follows = (ArrayList<Celebrity>) home.getSerializableExtra("alreadyFollowed");
		assertEquals(1, follows.size());
		assertEquals(followed.getString("cid"), follows.get(0).getCelebrityId());
		ArrayList<Celebrity> top10 = (ArrayList<Celebrity>) home.getSerializableExtra("celebList");
		assertEquals(10, top10.size());
		assertEquals(top.getString("cid"), top10.get(0).getCelebrityId());
		assertEquals("Best Fan", top10.get(0).getRank().getName());
		assertEquals("http://127.0.0.1:1/b.png", top10.get(0).getRank().getProfilePic());
		assertEquals(100, top10.get(0).getRank().getPoints());
		assertEquals("u1", ReflectionHelpers.getField(top10.get(0).getRank(), "uid"));
		assertEquals(fanless.getString("cid"), top10.get(1).getCelebrityId());
		// A celebrity without a best fan still gets a rank object, but its name is null.
		assertNull(top10.get(1).getRank().getName());
		assertEquals(followed.getString("cid"), top10.get(2).getCelebrityId());
		assertEquals("Top Fan", top10.get(2).getRank().getName());

		final ParseObject[] saved = new ParseObject[1];
		// The profile, the installation and the top row's best fan are saved in the background, so
		// the server is polled for all three.
		waitFor("the profile on the server", 10000, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				saved[0] = ParseQuery.getQuery("_User").whereEqualTo("objectId", user.getObjectId()).find().get(0);
				return saved[0].get("profile") != null && ParseInstallation.getCurrentInstallation().getObjectId() != null
						&& top.fetch().getJSONObject("bf") != null;
			}
		});
		JSONObject profile = saved[0].getJSONObject("profile");
		assertEquals(fid, profile.getString("facebookId"));
		assertEquals("Entry Fan", profile.getString("name"));
		// The profile picture is the Graph API picture URL for the Facebook id.
		assertEquals("https://graph.facebook.com/" + fid + "/picture", profile.getString("profilePic"));
		assertEquals(100, saved[0].getInt("points"));
		assertEquals(fid, ParseInstallation.getCurrentInstallation().fetch().getString("fid"));
		assertEquals("Best Fan", top.getJSONObject("bf").getString("name"));
		assertEquals(nf + 10, top.getInt("nf"));

		// On a second entry with fid cleared again, the id is restored during setup itself, before
		// anything opens.
		ParseInstallation.getCurrentInstallation().put("fid", null);
		entry = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertEquals(fid, ParseInstallation.getCurrentInstallation().getString("fid"));
		assertEquals(HomeActivity.class.getName(), nextStarted(entry, 20000).getComponent().getClassName());
	}

	// A fan with no stored profile whose Facebook session is closed still reaches the home screen.
	@Test
	public void withoutProfileOrSessionOpensHome() throws Exception {
		logInNewFan(Robolectric.buildActivity(LoginActivity.class).setup().get(), "Closed Fan");
		// Closing the session after log-in leaves the Parse user logged in but no open Facebook
		// session.
		Session.getActiveSession().closeAndClearTokenInformation();
		ParseInstallation.getCurrentInstallation().put("fid", null);
		Activity entry = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertEquals(HomeActivity.class.getName(), nextStarted(entry, 20000).getComponent().getClassName());
	}

	// Offline the entry screen shows the no-internet message and opens nothing.
	@Test
	public void offlineShowsTheNoInternetMessage() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the network check report no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity entry = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertEquals(entry.getString(R.string.no_internet_error), ShadowToast.getTextOfLatestToast());
		// The pause and the idle let any delayed start run, so a null here means no start was
		// scheduled.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(entry).getNextStartedActivity());
	}

	// A session closed before the /me answer logs out to LoginActivity alone, even once the lists are
	// loaded, and leaves no favorites or saved feed for the next fan.
	@Test
	public void invalidatedSessionLogsOut() throws Exception {
		logInNewFan(Robolectric.buildActivity(LoginActivity.class).setup().get(), "Gone Fan");
		// Only create() runs, which leaves the test free to plant a favorite and a saved feed
		// before the session is closed.
		final ActivityController<SplashScreenActivity> entry = Robolectric.buildActivity(SplashScreenActivity.class).create();
		Celebrity favorite = new Celebrity();
		favorite.setCelebrityId(run);
		favorite.setName("Gone Favorite");
		FavoriteManager.add(favorite);
		entry.get().getSharedPreferences("HomeActivity", Context.MODE_PRIVATE).edit().putString("newsFeedList", "{}").commit();
		Session.getActiveSession().closeAndClearTokenInformation();
		CountDownLatch loaded = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs its tasks in order, so once this one counts down, every task queued
		// on it before this one has finished its background part. Idling the main looper then
		// delivers their results.
		AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
		assertTrue(loaded.await(20, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		List<String> started = new ArrayList<String>();
		// Every started intent is drained, so a second start, such as HomeActivity after the lists
		// load, would show up in the list.
		for (Intent next; (next = shadowOf(entry.get()).getNextStartedActivity()) != null;) {
			started.add(next.getComponent().getClassName());
		}
		assertEquals(Arrays.asList(LoginActivity.class.getName()), started);
		assertNull(ParseUser.getCurrentUser());
		assertEquals(0, FavoriteManager.count());
		assertFalse(entry.get().getSharedPreferences("HomeActivity", Context.MODE_PRIVATE).contains("newsFeedList"));
	}

	private ParseObject celebrity(int nf, JSONObject bestFan) throws Exception {
		ParseObject row = new ParseObject("celebrity");
		// The cid joins the run prefix with the number of rows saved so far, so ids are unique
		// within the test and the cleanup's contains query finds them.
		row.put("cid", run + rows.size());
		row.put("name", "Entry Celebrity");
		row.put("nf", nf);
		if (bestFan != null) {
			row.put("bf", bestFan);
		}
		row.save();
		rows.add(row);
		return row;
	}
}
