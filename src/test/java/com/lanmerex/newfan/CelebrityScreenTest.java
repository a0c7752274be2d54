/*
 * Drives CelebrityActivity against a Parse server: the follow toggle, the news, about and fans
 * tabs, and a celebrity with no data. Each test logs in a fresh fan with 100 points and opens the
 * screen for a celebrity with a random id. Because the screen's writes happen in background tasks,
 * the tests poll the server with waitFor until the rows appear. Helpers read the celebrity and
 * celebrity_user tables and the user's follows relation to see what the screen stored.
 */
package com.lanmerex.newfan;

import static com.lanmerex.newfan.TestSupport.nextStarted;
import static com.lanmerex.newfan.TestSupport.pull;
import static com.lanmerex.newfan.TestSupport.texts;
import static com.lanmerex.newfan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Request;
import com.lanmerex.newfan.cache.FavoriteManager;
import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.model.NewsItem;
import com.lanmerex.newfan.model.UserRank;
import com.lanmerex.newfan.task.CelebrityRankTask;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CelebrityScreenTest {

	/**
	 * Every image URI Picasso is asked to load, recorded by the transformer installed in logIn so
	 * tests can check which pictures a screen requested.
	 */
	private final List<String> pictures = Collections.synchronizedList(new ArrayList<String>());
	private ParseUser me;

	@Before
	public void logIn() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		me = TestSupport.logInNewFan(host, "Celeb Fan");
		me.put("profile", new JSONObject().put("facebookId", "f1").put("name", "Celeb Fan").put("profilePic", "http://127.0.0.1:1/p.png"));
		me.put("points", 100);
		me.save();
		// Picasso keeps its instance in a private static field, so reflection replaces it with one
		// whose request transformer logs each request's URI and passes the request on unchanged.
		Field singleton = Picasso.class.getDeclaredField("singleton");
		singleton.setAccessible(true);
		singleton.set(null, new Picasso.Builder(host.getApplication()).requestTransformer(r -> {
			pictures.add(String.valueOf(r.uri));
			return r;
		}).build());
	}

	// The follow toggle both ways: follow creates/increments the rows, relation and favorite; unfollow undoes them.
	@Test
	public void followAndUnfollow() throws Exception {
		// No profile picture is given, so the screen is expected to request the image service's
		// picture for this id instead.
		Celebrity c = celebrity("Follow Me", null);
		String cid = c.getCelebrityId();
		CelebrityActivity a = open(c);
		assertTrue(pictures.contains("https://www.googleapis.com/freebase/v1/image/" + cid + "?maxwidth=100&key=YOUR_API_KEY"));
		assertEquals("Follow Me", ((TextView) a.findViewById(R.id.celeb_name)).getText().toString());
		assertEquals("ACTOR", ((TextView) a.findViewById(R.id.celeb_type)).getText().toString());
		assertEquals(View.VISIBLE, a.followButton.getVisibility());
		assertEquals(View.GONE, a.fanButton.getVisibility());
		// The buttons switch at once on the click, before the server work is done, which the
		// waitFor below then polls for.
		a.findViewById(R.id.follow_button).performClick();
		assertEquals(View.VISIBLE, a.fanButton.getVisibility());
		// After a follow, the celebrity row counts one fan, the fan row carries the user's 100
		// points, the follows relation holds the id and the favorite is cached.
		waitFor("the follow", 10000, () -> nf(cid) == 1 && myFanPoints(cid) == 100 && follows().contains(cid)
				&& FavoriteManager.find(cid) != null);

		// A second screen for the same celebrity must start in the followed state, because the
		// follow is now stored.
		CelebrityActivity again = open(c);
		assertEquals(View.VISIBLE, again.fanButton.getVisibility());
		assertEquals(View.GONE, again.followButton.getVisibility());
		again.findViewById(R.id.fan_button).performClick();
		assertEquals(View.VISIBLE, again.followButton.getVisibility());
		// Unfollowing brings the count back to 0 and removes the fan row, which myFanPoints
		// reports as -1.
		waitFor("the unfollow", 10000, () -> nf(cid) == 0 && myFanPoints(cid) == -1 && !follows().contains(cid)
				&& FavoriteManager.find(cid) == null);

		// This celebrity row already exists with one fan, and a fan with 500 points is added.
		// Following must therefore raise the count to 2 rather than create a row, and the best fan
		// stays the 500-point fan instead of this user with 100.
		Celebrity known = celebrity("Known Star", "http://127.0.0.1:1/k.png");
		ParseObject row = new ParseObject("celebrity");
		row.put("cid", known.getCelebrityId());
		row.put("nf", 1);
		row.save();
		fan(known.getCelebrityId(), "Top Fan", 500);
		open(known).findViewById(R.id.follow_button).performClick();
		waitFor("the second fan", 10000, () -> nf(known.getCelebrityId()) == 2 && myFanPoints(known.getCelebrityId()) == 100
				&& follows().contains(known.getCelebrityId())
				&& "Top Fan".equals(rows("celebrity", known.getCelebrityId()).get(0).getJSONObject("bf").getString("name")));

		// A new celebrity row that fails to save is not linked, so the fan's later saves still go through.
		new FollowSaveCallback(null, new ParseObject("celebrity")).done(new ParseException(ParseException.CONNECTION_FAILED, "offline"));
		// The user is saved again with new points; an exception from me.save() would fail the test
		// here.
		me.put("points", 150);
		me.save();

		// On a slow network the toggle's queries run in the background, and the main thread stays free.
		Celebrity slow = celebrity("Slow Star", null);
		CelebrityActivity slowScreen = open(slow);
		// The screen's own load tasks must finish first, so that only the toggle's queries meet
		// the slow server below.
		settle(slowScreen);
		String parse = System.getProperty("newfan.parse.server", "http://127.0.0.1:1337/parse");
		// The slow server gets the base URL without the "/parse" path. The property points at it
		// only inside the try, and the finally block restores it even if the click throws.
		HttpServer server = TestSupport.slowServer(parse.substring(0, parse.lastIndexOf("/parse")));
		System.setProperty("newfan.parse.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/parse");
		long longest = 0;
		try {
			slowScreen.findViewById(R.id.follow_button).performClick();
			// Each pass idles the main looper once and keeps the longest idle; the loop ends when
			// the favorite appears or after 20 seconds.
			for (long end = System.currentTimeMillis() + 20000; FavoriteManager.find(slow.getCelebrityId()) == null
					&& System.currentTimeMillis() < end; Thread.sleep(20)) {
				long start = System.nanoTime();
				shadowOf(Looper.getMainLooper()).idle();
				longest = Math.max(longest, System.nanoTime() - start);
			}
		} finally {
			System.setProperty("newfan.parse.server", parse);
			server.stop(0);
		}
		assertNotNull(FavoriteManager.find(slow.getCelebrityId()));
		// 350000000 ns is 350 ms, so any single main-thread idle longer than that fails the test
		// and reports the measured time.
		assertTrue("the main thread was held " + longest / 1000000 + " ms", longest < 350000000L);
	}

	// News and tweets newest first, pull-to-refresh refills the shown list, rows open, like and share.
	@Test
	public void newsTab() throws Exception {
		Celebrity c = celebrity("Roger Federer", "http://127.0.0.1:1/rf.png");
		final CelebrityActivity a = open(c);
		final CelebNewsFeedFragment f = (CelebNewsFeedFragment) a.getSupportFragmentManager().findFragmentByTag("CelebNewsFeedFragment");
		// The expected ids mix tweets and news items, so the adapter must merge both feeds into
		// one order.
		final List<String> newest = Arrays.asList("Back on the practice court. Feeling good!",
				"Roger Federer returns to training before Roland Garros", "Thanks to all the fans in Rome for the support.",
				"Federer: I still feel I can win majors", "Roger Federer confirms Halle appearance");
		// shown leaves out header and footer views, so 5 means every item has a row.
		waitFor("the news and tweets", 10000, () -> ids(f).equals(newest) && shown(f.listView.getRefreshableView()) == 5);
		assertEquals(View.GONE, f.getView().findViewById(R.id.progress).getVisibility());

		// Each refresh path runs after item 1 has been removed: the load task, the refresh task
		// and a pull gesture. Each must bring back all five items in the same order, which rules
		// out both gaps and duplicates.
		for (Runnable refresh : Arrays.<Runnable>asList(() -> new LoadNewsFeedTask(f).execute(c), () -> new RefreshNewsFeedTask(f).execute(c),
				() -> pull(f.listView))) {
			f.adapter.remove(f.adapter.getItem(1));
			refresh.run();
			waitFor("the refreshed news", 10000, () -> ids(f).equals(newest) && shown(f.listView.getRefreshableView()) == 5);
		}

		ListView list = f.listView.getRefreshableView();
		// Tapping row 0's title opens the web view on the post's URL, with the account handle
		// passed as the site name.
		f.adapter.getView(0, null, list).findViewById(R.id.news_title).performClick();
		Intent open = nextStarted(a, 1000);
		assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("https://twitter.com/rogerfederer/status/468300000000000003", open.getStringExtra("url"));
		assertEquals("@rogerfederer", open.getStringExtra("website"));
		View row = f.adapter.getView(1, null, list);
		// For a news row, the website label opens the article URL and passes the site's name.
		row.findViewById(R.id.news_website).performClick();
		final String url = "http://www.atpworldtour.com/news/federer-training-roland-garros";
		open = nextStarted(a, 1000);
		assertEquals(url, open.getStringExtra("url"));
		assertEquals("ATP World Tour", open.getStringExtra("website"));

		// Like and share switch their icons to the selected pictures at once, and the like control
		// stops taking clicks.
		row.findViewById(R.id.like).performClick();
		row.findViewById(R.id.share).performClick();
		assertEquals(R.drawable.like_selected, picture(row, R.id.like_post));
		assertEquals(R.drawable.share_selected, picture(row, R.id.share_post));
		assertFalse(row.findViewById(R.id.like).isClickable());
		// This polls the user row until "likes" holds the URL and the points have risen from 100
		// to 200 with the like and the share together. The recorded feed posts must also include
		// one captioned with the celebrity id.
		waitFor("the like and the share", 10000, () -> {
			ParseQuery<ParseObject> q = ParseQuery.getQuery("_User");
			q.whereEqualTo("objectId", me.getObjectId());
			ParseObject user = q.find().get(0);
			boolean shared = false;
			for (android.os.Bundle post : Request.getPosts("me/feed")) {
				shared |= c.getCelebrityId().equals(post.getString("caption")) && "ATP World Tour".equals(post.getString("message"));
			}
			return shared && user.getList("likes") != null && user.getList("likes").contains(url) && user.getInt("points") == 200;
		});
		// A newly built view for the same item still shows the like, so the liked state is held in
		// the item, not only in the first view.
		View liked = f.adapter.getView(1, null, list);
		assertEquals(R.drawable.like_selected, picture(liked, R.id.like_post));
		assertFalse(liked.findViewById(R.id.like).isClickable());
	}

	// The description and the top fan's name.
	@Test
	public void aboutTab() throws Exception {
		Celebrity c = celebrity("About Star", null);
		c.setDescription("Plays well.");
		// Fan B has more points, so Fan B is the one the about tab must show as top fan.
		fan(c.getCelebrityId(), "Fan A", 300);
		fan(c.getCelebrityId(), "Fan B", 700);
		ActivityController<CelebrityActivity> controller = Robolectric.buildActivity(CelebrityActivity.class,
				new Intent().putExtra("celebrity", c)).setup();
		((View) controller.get().findViewById(R.id.about_tab_txt).getParent()).performClick();
		// After a configuration change the restored fragments, one of each, serve the new screen.
		final CelebrityActivity a = controller.recreate().get();
		// A count of 3 shows that the recreated screen reused the restored fragments instead of
		// adding a second set.
		assertEquals(3, ((ViewGroup) a.findViewById(R.id.celeb_fragment_container)).getChildCount());
		// The about fragment's activity field must point at the recreated activity, not the
		// destroyed one.
		assertSame(a, ReflectionHelpers.getField(a.getSupportFragmentManager().findFragmentByTag("CelebAboutFragment"), "activity"));
		assertEquals("Plays well.", ((TextView) a.findViewById(R.id.celeb_description)).getText().toString());
		// The top fan's name appears in upper case, and the fan's profile picture is requested
		// through Picasso.
		waitFor("the top fan", 10000, () -> "FAN B".equals(((TextView) a.findViewById(R.id.fan_name)).getText().toString()));
		assertTrue(pictures.contains("http://127.0.0.1:1/f.png"));
	}

	// Ranked fans (list told of them), more on scrolling to the end in the same order, pull-to-refresh with a new fan and new points.
	@Test
	public void fansTab() throws Exception {
		Celebrity c = celebrity("Fans Star", null);
		String cid = c.getCelebrityId();
		final CelebrityActivity a = open(c);
		((View) a.findViewById(R.id.celeb_fans_tab_txt).getParent()).performClick();
		final CelebFanListFragment f = (CelebFanListFragment) a.getSupportFragmentManager().findFragmentByTag("CelebFanFragment");
		final ListView list = f.listView.getRefreshableView();
		// Waiting for the screen's own empty load first keeps its change notices out of the
		// observer registered next.
		settle(a);
		// Each onChanged records the adapter's count at that moment, so later waits can tell which
		// load has reached the list.
		final List<Integer> told = new ArrayList<Integer>();
		f.adapter.registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				told.add(f.adapter.getCount());
			}
		});
		ParseObject fanA = fan(cid, "Fan A", 300);
		fan(cid, "Fan B", 700);
		// The rank task is run by hand for this id after both fans exist, and must notify the
		// adapter once it holds both.
		new CelebrityRankTask(a, f).execute(cid);
		waitFor("the ranked fans", 10000, () -> told.contains(2));
		// Row 0 shows rank, upper-cased name and points; with 700 against 300, Fan B ranks first.
		assertEquals(Arrays.asList("#1", "FAN B", "700 points"), texts(f.adapter.getView(0, null, list)));
		assertEquals("#2", texts(f.adapter.getView(1, null, list)).get(0));

		fan(cid, "Fan C", 100);
		fan(cid, "Fan E", 150);
		// A touch scroll, then a scroll that shows every row (first 0, visible count equal to the
		// total), then idle, is the sequence expected to load the next page at the end of the
		// list.
		f.listView.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		f.listView.onScroll(list, 0, list.getCount(), list.getCount());
		f.listView.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor("more fans", 10000, () -> told.contains(4) && f.loadingView.getVisibility() == View.GONE);
		// The next page joins the first in points order, B 700, A 300, E 150, C 100, even though C
		// was saved before E.
		assertEquals(Arrays.asList("#1 Fan B 700", "#2 Fan A 300", "#3 Fan E 150", "#4 Fan C 100"), ranks(a));

		fan(cid, "Fan D", 50);
		fanA.put("points", 800);
		fanA.save();
		// After Fan D joins with 50 and Fan A moves from 300 to 800, the pull reloads from the
		// start: five rows, with A first and D last.
		pull(f.listView);
		waitFor("the refreshed fans", 10000, () -> told.contains(5) && f.adapter.getCount() == 5);
		assertEquals(Arrays.asList("#1 Fan A 800", "#2 Fan B 700", "#3 Fan E 150", "#4 Fan C 100", "#5 Fan D 50"), ranks(a));
	}

	// A celebrity with no news, tweets or fans: the lists stay empty and no top fan shows.
	@Test
	public void celebrityWithNothing() throws Exception {
		// A random id and name keep this celebrity free of any news, tweets or fans on the server.
		CelebrityActivity a = open(celebrity("Nobody " + UUID.randomUUID(), null));
		settle(a);
		CelebNewsFeedFragment news = (CelebNewsFeedFragment) a.getSupportFragmentManager().findFragmentByTag("CelebNewsFeedFragment");
		CelebFanListFragment fans = (CelebFanListFragment) a.getSupportFragmentManager().findFragmentByTag("CelebFanFragment");
		assertEquals(0, news.adapter.getCount());
		assertEquals(View.GONE, news.getView().findViewById(R.id.progress).getVisibility());
		assertEquals(0, fans.adapter.getCount());
		assertEquals("", ((TextView) a.findViewById(R.id.fan_name)).getText().toString());
	}

	private static void settle(CelebrityActivity a) throws Exception {
		// The wait always lasts at least 1.5 s, even when all three tasks are already FINISHED on
		// the first poll.
		long end = System.currentTimeMillis() + 1500;
		waitFor("the tasks", 10000, () -> System.currentTimeMillis() > end && a.newsFeedTask.getStatus() == AsyncTask.Status.FINISHED
				&& a.tweetFeedTask.getStatus() == AsyncTask.Status.FINISHED && a.fanListTask.getStatus() == AsyncTask.Status.FINISHED);
	}

	private static Celebrity celebrity(String name, String picture) {
		Celebrity c = new Celebrity();
		// A random id per celebrity keeps each test's rows apart from rows that other runs left on
		// the server.
		c.setCelebrityId("/m/t" + UUID.randomUUID());
		c.setName(name);
		c.setType("Actor");
		c.setProfilePic(picture);
		return c;
	}

	private static CelebrityActivity open(Celebrity c) {
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CelebrityActivity.class).putExtra("celebrity", c);
		return Robolectric.buildActivity(CelebrityActivity.class, i).setup().get();
	}

	/**
	 * Adds a fan row directly on the server with its own random uid, so it never matches the
	 * logged-in user.
	 */
	private static ParseObject fan(String cid, String name, int points) throws Exception {
		ParseObject o = new ParseObject("celebrity_user");
		o.put("cid", cid);
		o.put("uid", "u" + UUID.randomUUID());
		o.put("points", points);
		o.put("uprofile", new JSONObject().put("name", name).put("profilePic", "http://127.0.0.1:1/f.png"));
		o.save();
		return o;
	}

	private static List<String> ranks(CelebrityActivity a) {
		List<String> ranks = new ArrayList<String>();
		for (UserRank fan : a.fans) {
			ranks.add("#" + fan.getRank() + " " + fan.getName() + " " + fan.getPoints());
		}
		return ranks;
	}

	private static List<ParseObject> rows(String table, String cid) throws Exception {
		ParseQuery<ParseObject> q = ParseQuery.getQuery(table);
		q.whereEqualTo("cid", cid);
		return q.find();
	}

	private static int nf(String cid) throws Exception {
		List<ParseObject> r = rows("celebrity", cid);
		// -1 stands for no celebrity row at all, which is distinct from a row with 0 fans.
		return r.isEmpty() ? -1 : r.get(0).getInt("nf");
	}

	private int myFanPoints(String cid) throws Exception {
		for (ParseObject r : rows("celebrity_user", cid)) {
			// The user's row is matched by its uid and by the profile name set in logIn; the -1
			// below means the user is not a fan.
			if (me.getObjectId().equals(r.getString("uid")) && "Celeb Fan".equals(r.getJSONObject("uprofile").getString("name"))) {
				return r.getInt("points");
			}
		}
		return -1;
	}

	private static List<String> follows() throws Exception {
		List<String> cids = new ArrayList<String>();
		for (ParseObject r : ParseUser.getCurrentUser().getRelation("follows").getQuery().find()) {
			cids.add(r.getString("cid"));
		}
		return cids;
	}

	private static List<String> ids(CelebNewsFeedFragment f) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < f.adapter.getCount(); i++) {
			ids.add(((NewsItem) f.adapter.getItem(i)).getId());
		}
		return ids;
	}

	private static int shown(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static int picture(View row, int id) {
		// Returns the resource id the drawable was created from, so icons are compared by resource
		// rather than by image.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
