/*
 * Robolectric tests of HomeActivity and its tabs against live back ends: a Parse server reached
 * through the newfan.parse.server property, a feeds server reached through newfan.feeds.url, and
 * Facebook posts read back with Request.getPosts. Each test logs in a fresh fan through
 * TestSupport. It then builds HomeActivity with an intent carrying the followed and top celebrity
 * lists, and waits in finished until both feed AsyncTasks end. Fragments are found by tag, and
 * slow results are polled with waitFor under a timeout. Tests that change a system property
 * restore it in a finally block, so later tests reach the normal servers.
 */
package com.lanmerex.newfan;

import static com.lanmerex.newfan.TestSupport.nextStarted;
import static com.lanmerex.newfan.TestSupport.pull;
import static com.lanmerex.newfan.TestSupport.texts;
import static com.lanmerex.newfan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Request;
import com.lanmerex.newfan.cache.FavoriteManager;
import com.lanmerex.newfan.login.LoginActivity;
import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.model.NewsItem;
import com.lanmerex.newfan.model.UserRank;
import com.lanmerex.newfan.services.CelebritySearch;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void feedMergesSavesNewestTwentyAndRefreshes() throws Exception {
		// Built-in list, saved feed at the next start, merge without duplicates, newest 20 saved, pull-to-refresh.
		ParseUser user = logIn("Feed Fan");
		HomeActivity first = home(list(), list());
		// With no follows, the feed is the built-in list, which holds 28 items here.
		assertEquals(28, first.newsItems.size());
		assertNewestFirstAndSaved(first);

		// This second activity is created and started but not resumed, so its adapter must already
		// hold the feed the first activity saved, compared by id with readNewsFeed.
		ActivityController<HomeActivity> next = Robolectric.buildActivity(HomeActivity.class,
				intent(list(celeb("/m/01s0l0", "Salman Khan", 1), celeb(uid(), "Khan", 1)), list())).create().start();
		assertEquals(ids(first.readNewsFeed().getItems()), ids(items(feed(next.get()).feedAdapter)));
		// Resuming lets both tasks run; the two follows merge into 24 items, and
		// assertNewestFirstAndSaved then checks that the saved copy is the newest 20 of them.
		assertEquals(24, finished(next.resume().visible().get()).newsItems.size());
		assertNewestFirstAndSaved(next.get());

		// The two Garros follows give 21 items, one more than are saved, so the check also shows
		// that the item cut off is the oldest one.
		HomeActivity home = home(list(celeb(uid(), "Roland Garros", 1), celeb(uid(), "Garros", 1)), list());
		assertEquals(21, home.newsItems.size());
		assertNewestFirstAndSaved(home);
		NewsFeedFragment feed = feed(home);
		// Messi is added to the fan's follows only on the server, while the intent still lists
		// Garros, so the refresh must read the follows again to find him.
		ParseObject messi = new ParseObject("celebrity");
		messi.put("cid", uid());
		messi.put("name", "Lionel Messi");
		messi.put("nf", 1);
		messi.save();
		user.getRelation("follows").add(messi);
		user.save();
		// The refresh listener is read from the list view's private field and called directly,
		// standing in for a pull gesture.
		ReflectionHelpers.<RefreshListener>getField(feed.listView, "mOnRefreshListener").onRefresh(feed.listView);
		waitFor("the refreshed feed", 20000, () -> feed.feedAdapter.getCount() == 24);
		// followedCelebs holds only Messi after the refresh, so the Garros follows from the intent
		// were replaced, not added to.
		assertEquals(1, home.followedCelebs.size());
		assertEquals(messi.getString("cid"), home.followedCelebs.get(0).getCelebrityId());
		assertTrue(ids(home.newsItems).containsAll(Arrays.asList("Lionel Messi signs new contract with Barcelona",
				"Messi named in Argentina World Cup squad", "Happy to stay at my club for years to come.")));
		assertNewestFirstAndSaved(home);
	}

	@Test
	public void slowFeedsOfEveryFollowAndPullsAfterAFailedOne() throws Exception {
		// With slow feeds the profile tab's sort of the follows loses no celebrity's news; a pull offline,
		// or one whose follows query fails, ends with the list ready, and the next pull reloads the follows.
		logIn("Slow Fan");
		// The local default applies only when the property is unset, and it is kept so that it can
		// be put back afterwards.
		String feeds = System.getProperty("newfan.feeds.url", "http://127.0.0.1:8089");
		HttpServer slow = TestSupport.slowServer(feeds);
		// The property points at the slow server only while the activity is built, since finished
		// waits for both tasks inside home.
		System.setProperty("newfan.feeds.url", "http://127.0.0.1:" + slow.getAddress().getPort());
		HomeActivity home;
		try {
			home = home(list(celeb(uid(), "Lionel Messi", 1), celeb(uid(), "Rafael Nadal", 2), celeb(uid(), "Katy Perry", 3)), list());
		} finally {
			// Restoring the property and stopping the server in finally keeps a failed build from
			// leaving later tests on the slow server.
			System.setProperty("newfan.feeds.url", feeds);
			slow.stop(0);
		}
		// finished has waited for both tasks, so 9 items means no slow feed of the three follows
		// was dropped.
		assertEquals(9, home.newsItems.size());
		NewsFeedFragment feed = feed(home);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes the app see no connection; the pull must show the
		// no_internet_error toast and stop refreshing.
		shadowOf(cm).setActiveNetworkInfo(null);
		pull(feed.listView);
		waitFor("the no-internet message", 5000, () -> home.getString(R.string.no_internet_error).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(feed.listView.isRefreshing());
		// Puts back the network info saved before it was cleared.
		shadowOf(cm).setActiveNetworkInfo(online);
		String parse = System.getProperty("newfan.parse.server", "http://127.0.0.1:1337/parse");
		// No Parse server listens at this address, so the follows query of this pull fails, and
		// the refresh must still end.
		System.setProperty("newfan.parse.server", "http://127.0.0.1:1/parse");
		try {
			pull(feed.listView);
			waitFor("the failed follows query", 10000, () -> !feed.listView.isRefreshing());
		} finally {
			System.setProperty("newfan.parse.server", parse);
		}
		pull(feed.listView);
		// The next pull must query the follows again; this fan follows nobody on the server, so
		// the list ends empty and refreshing stops.
		waitFor("the reloaded follows", 20000, () -> home.followedCelebs.isEmpty() && !feed.listView.isRefreshing());
	}

	@Test
	public void feedRowsOpenLikeAndShare() throws Exception {
		// Title/website open WebViewActivity, picture/name open CelebrityActivity, like gives points, share posts.
		ParseUser user = logIn("Row Fan");
		// The fan and the celebrity_user row both start at 100 points, so the wait below can check
		// that both reach 200.
		user.put("points", 100);
		user.save();
		String cid = uid();
		ParseObject fan = new ParseObject("celebrity_user");
		fan.put("cid", cid);
		fan.put("uid", user.getObjectId());
		fan.put("points", 100);
		fan.save();
		Celebrity messi = celeb(cid, "Lionel Messi", 1);
		HomeActivity home = home(list(messi), list());
		NewsFeedFragment feed = feed(home);
		NewsItem item = feed.feedAdapter.getItem(0);
		// A row built straight from the adapter for item 0, whose click handlers are tested one
		// view at a time.
		View row = feed.feedAdapter.getView(0, null, feed.listView.getRefreshableView());
		for (int id : new int[] { R.id.news_title, R.id.news_website }) {
			row.findViewById(id).performClick();
			Intent web = nextStarted(home, 1000);
			assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
			// The "url" extra carries the item's author value and "website" carries its content.
			assertEquals(item.getAuthor(), web.getStringExtra("url"));
			assertEquals(item.getContent(), web.getStringExtra("website"));
		}
		for (int id : new int[] { R.id.celeb_image, R.id.celeb_name }) {
			row.findViewById(id).performClick();
			Intent open = nextStarted(home, 1000);
			assertEquals(CelebrityActivity.class.getName(), open.getComponent().getClassName());
			// A tap on the picture or the name passes the same Celebrity the intent listed.
			assertEquals(messi, open.getSerializableExtra("celebrity"));
		}
		// The post counts before the clicks, so that the wait below looks only for new posts.
		int likes = Request.getPosts("me/og.likes").size(), shares = Request.getPosts("me/feed").size();
		row.findViewById(R.id.like).performClick();
		row.findViewById(R.id.share).performClick();
		// Polls until both Facebook posts exist and the points on the celebrity_user row and on
		// the _User row have both reached 200.
		waitFor("the like and the share", 10000, () -> Request.getPosts("me/og.likes").size() > likes
				&& Request.getPosts("me/feed").size() > shares
				&& ParseQuery.getQuery("celebrity_user").whereEqualTo("cid", cid).find().get(0).getInt("points") == 200
				&& ParseQuery.getQuery("_User").whereEqualTo("objectId", user.getObjectId()).find().get(0).getInt("points") == 200);
		assertEquals(item.getAuthor(), last(Request.getPosts("me/og.likes")).getString("object"));
		// The share post maps item fields as follows: caption is the celebrity id, message the
		// content, link the author, and name the item id.
		assertEquals(cid, last(Request.getPosts("me/feed")).getString("caption"));
		assertEquals(item.getContent(), last(Request.getPosts("me/feed")).getString("message"));
		assertEquals(item.getAuthor(), last(Request.getPosts("me/feed")).getString("link"));
		assertEquals(item.getId(), last(Request.getPosts("me/feed")).getString("name"));
		assertTrue(ParseQuery.getQuery("_User").whereEqualTo("objectId", user.getObjectId()).find().get(0)
				.getList("likes").contains(item.getAuthor()));
		// A fresh view of the same row shows like_selected and an unclickable like button.
		View liked = feed.feedAdapter.getView(0, null, feed.listView.getRefreshableView());
		assertEquals(R.drawable.like_selected, image(liked, R.id.like_post));
		assertFalse(liked.findViewById(R.id.like).isClickable());
	}

	@Test
	public void topCelebritiesShowOpenAndLoadTheNextTen() throws Exception {
		// Best fan, fans and liked state per row, a tap opens the celebrity, scrolling to the end loads the next 10 once.
		ParseUser user = logIn("Top Fan");
		// Using the current seconds as nf ranks these rows above rows saved by earlier runs, and
		// nf - i puts Top 0 first among them.
		int nf = (int) (System.currentTimeMillis() / 1000);
		String run = uid();
		for (int i = 0; i < 12; i++) {
			ParseObject row = new ParseObject("celebrity");
			row.put("cid", run + i);
			row.put("name", "Top " + i);
			row.put("nf", nf - i);
			// Only Top 0 to Top 9 get a bf; Top 10 gets none, and Top 11 gets its best fan from
			// the celebrity_user row saved below.
			if (i < 10) {
				row.put("bf", new JSONObject().put("rank", 1).put("name", "Fan " + i).put("points", 100).put("uid", "u")
						.put("profilePic", "http://127.0.0.1:1/p.png"));
			}
			row.save();
			// The fan follows Top 5 only on the server; the intent marks only Top 0 as liked, so a
			// liked Top 5 has to come from the follows.
			if (i == 5) {
				user.getRelation("follows").add(row);
				user.save();
			}
		}
		ParseObject best = new ParseObject("celebrity_user");
		best.put("cid", run + 11);
		best.put("uid", user.getObjectId());
		best.put("points", 100);
		best.put("uprofile", new JSONObject().put("name", "Best Eleven").put("profilePic", "http://127.0.0.1:1/b.png"));
		best.save();

		// Builds the first page the way the intent delivers it: every celebrity by nf, highest
		// first, stopping after Top 1. Top 0 and Top 1 are then the last two rows, and Top 2 to
		// Top 11 are left for the next page.
		ParseQuery<ParseObject> ranked = ParseQuery.getQuery("celebrity");
		ranked.addDescendingOrder("nf");
		ranked.setLimit(1000);
		ArrayList<Celebrity> top = list();
		for (ParseObject row : ranked.find()) {
			top.add(celeb(row.getString("cid"), row.getString("name"), row.getInt("nf")));
			last(top).setLiked(row.getString("cid").equals(run + 0));
			if (row.getJSONObject("bf") != null) {
				last(top).setRank(new UserRank());
				last(top).getRank().setName(row.getJSONObject("bf").getString("name"));
			}
			if (row.getString("cid").equals(run + 1)) {
				break;
			}
		}
		// mine is the position of Top 0, the second-last row of the first page.
		int mine = top.size() - 2;
		HomeActivity home = home(list(), top);
		((View) home.findViewById(R.id.celebs_tab_txt).getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The top tab is found by the tag "CelebFanFragment".
		TopCelebsFragment tab = (TopCelebsFragment) home.getSupportFragmentManager().findFragmentByTag("CelebFanFragment");
		assertTrue(tab.isVisible());
		View row0 = tab.adapter.getView(mine, null, tab.listView), row1 = tab.adapter.getView(mine + 1, null, tab.listView);
		// The row shows nf with " FANS" and the best fan's name in capitals.
		assertTrue(texts(row0).containsAll(Arrays.asList("Top 0", nf + " FANS", "BEST FAN: FAN 0")));
		assertEquals(R.drawable.like_selected, image(row0, R.id.top_celeb_liked));
		assertEquals(R.drawable.likes, image(row1, R.id.top_celeb_liked));
		tab.listView.performItemClick(row1, mine + 1, 0);
		assertEquals(top.get(mine + 1), nextStarted(home, 1000).getSerializableExtra("celebrity"));

		// The scroll listener is read from the list's private field and driven by hand, simulating
		// each scroll event.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(tab.listView, "mOnScrollListener");
		// Reaching the end while idle, with no touch scroll before it, must not start a load.
		scroll.onScrollStateChanged(tab.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		scroll.onScroll(tab.listView, 0, top.size(), top.size());
		assertFalse(tab.loadingMore);
		// A touch scroll that reaches the end twice and then goes idle must start exactly one
		// load, of the next 10.
		scroll.onScrollStateChanged(tab.listView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		scroll.onScroll(tab.listView, 0, top.size(), top.size());
		scroll.onScroll(tab.listView, 0, top.size(), top.size());
		scroll.onScrollStateChanged(tab.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor("the next 10", 10000, () -> !tab.loadingMore);
		// The pause and the idle let results posted back to the main thread reach the adapter
		// before it is counted.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		// The first page had mine + 2 rows, and the next 10 (Top 2 to Top 11) make mine + 12.
		assertEquals(mine + 12, tab.adapter.getCount());
		for (int i = 0; i < 12; i++) {
			Celebrity celeb = home.getTopCelebs().get(mine + i);
			assertEquals(run + i, celeb.getCelebrityId());
			// Only Top 0, liked in the intent, and Top 5, followed on the server, are liked.
			assertEquals(i == 0 || i == 5, celeb.isLiked());
		}
		// Top 11 had no bf, so its rank is built from the celebrity_user row: the name from
		// uprofile, 100 points, and this fan's id.
		assertEquals("Best Eleven", home.getTopCelebs().get(mine + 11).getRank().getName());
		assertEquals(100, home.getTopCelebs().get(mine + 11).getRank().getPoints());
		assertEquals(user.getObjectId(), ReflectionHelpers.getField(home.getTopCelebs().get(mine + 11).getRank(), "uid"));
		assertEquals("u", ReflectionHelpers.getField(home.getTopCelebs().get(mine + 2).getRank(), "uid"));
		// Top 10 has neither a bf nor a fan row; it still gets a rank, but the rank's name is
		// null.
		assertNull(home.getTopCelebs().get(mine + 10).getRank().getName());
		assertTrue(texts(tab.adapter.getView(mine + 11, null, tab.listView)).contains("BEST FAN: BEST ELEVEN"));
		// The best fan found for Top 11 is also written back as bf on its celebrity row.
		waitFor("the stored best fan", 10000, () -> ParseQuery.getQuery("celebrity").whereEqualTo("cid", run + 11)
				.find().get(0).getJSONObject("bf") != null);
	}

	@Test
	public void followedStateIsTheCurrentFansAndReadAgainAfterAFailure() throws Exception {
		// The liked state of a loaded page comes from the current fan's follows; a failed query is tried again.
		ParseUser first = logIn("First Fan"), second;
		ParseObject[] rows = new ParseObject[2];
		for (int i = 0; i < 2; i++) {
			rows[i] = new ParseObject("celebrity");
			rows[i].put("cid", uid());
			rows[i].put("nf", 1);
			rows[i].save();
		}
		first.getRelation("follows").add(rows[0]);
		first.save();
		// The first fan follows rows[0], and isFollowedCeleb confirms it for that fan's id.
		assertTrue(topTab(home(list(), list())).isFollowedCeleb(rows[0].getString("cid"), first.getObjectId()));
		second = logIn("Second Fan");
		second.getRelation("follows").add(rows[1]);
		second.save();
		// After the second fan logs in, answers must come from that fan's follows, not from what
		// the first fan's session loaded.
		TopCelebsFragment tab = topTab(home(list(), list()));
		String parse = System.getProperty("newfan.parse.server", "http://127.0.0.1:1337/parse");
		// With no Parse server at this address the query fails and the answer is false.
		System.setProperty("newfan.parse.server", "http://127.0.0.1:1/parse");
		try {
			assertFalse(tab.isFollowedCeleb(rows[1].getString("cid"), second.getObjectId()));
		} finally {
			System.setProperty("newfan.parse.server", parse);
		}
		// The same call, with the server back, must query again and return true, so a failed
		// answer is not kept.
		assertTrue(tab.isFollowedCeleb(rows[1].getString("cid"), second.getObjectId()));
		assertFalse(tab.isFollowedCeleb(rows[0].getString("cid"), second.getObjectId()));
	}

	@Test
	public void offlineTabsSwitchNothing() throws Exception {
		// Home and the celebrity screen offline: no fragments are made, and a tap on any tab leaves the screen as it is.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network stays unset for the rest of the test, so both activities are built and
		// tapped offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent(list(), list())).setup().get();
		CelebrityActivity celebrity = Robolectric.buildActivity(CelebrityActivity.class,
				new Intent().putExtra("celebrity", celeb(uid(), "Offline Star", 1))).setup().get();
		for (int tab : new int[] { R.id.me_tab_txt, R.id.celebs_tab_txt, R.id.news_tab_txt }) {
			((View) home.findViewById(tab).getParent()).performClick();
		}
		for (int tab : new int[] { R.id.about_tab_txt, R.id.celeb_fans_tab_txt, R.id.news_tab_txt }) {
			((View) celebrity.findViewById(tab).getParent()).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		// No UserFragment or CelebAboutFragment exists after the taps, so offline taps create no
		// tab.
		assertNull(home.getSupportFragmentManager().findFragmentByTag("UserFragment"));
		assertNull(celebrity.getSupportFragmentManager().findFragmentByTag("CelebAboutFragment"));
	}

	@Test
	public void meTabShowsTheFanAndItsActions() throws Exception {
		// Picture, name, celebs and points; Celebrities I follow; Feedback dialog (store page, mail); Logout,
		// which leaves no favorites or saved feed for the next fan.
		ParseUser user = logIn("Me Fan");
		user.put("profile", new JSONObject().put("name", "Me Fan").put("profilePic", "http://127.0.0.1:1/me.png"));
		user.put("points", 300);
		user.save();
		// low (nf 5) is listed before high (nf 9), so the order checked later shows a sort rather
		// than the intent's order.
		Celebrity low = celeb(uid(), "Katy Perry", 5), high = celeb(uid(), "Nobody " + uid(), 9);
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent(list(low, high), list())).setup();
		((View) finished(controller.get()).findViewById(R.id.me_tab_txt).getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After a configuration change the retained profile, the only one, shows the fan and acts for the new screen.
		HomeActivity home = finished(controller.recreate().get());
		assertEquals(3, ((android.view.ViewGroup) home.findViewById(R.id.user_fragment_container)).getChildCount());
		View me = home.userFragment.getView();
		assertTrue(home.userFragment.isVisible());
		assertEquals("Me Fan", text(me, R.id.userName));
		assertEquals("300 POINTS", text(me, R.id.mypoints));
		// The celebs count comes from FavoriteManager, the same store that logout must empty.
		assertEquals(FavoriteManager.count() + " CELEBS", text(me, R.id.celebsCountTxt));

		me.findViewById(R.id.celebritiesIFollow).performClick();
		Intent follows = nextStarted(home, 1000);
		assertEquals(CelebrityIFollowActivity.class.getName(), follows.getComponent().getClassName());
		List<?> celebs = (List<?>) follows.getSerializableExtra("celebList");
		// high must come before low in celebList, consistent with an nf-descending sort.
		assertTrue(celebs.indexOf(high) >= 0 && celebs.indexOf(high) < celebs.indexOf(low));

		me.findViewById(R.id.feedback).performClick();
		// The positive button opens the store page; the negative one, tried below, opens a mailto
		// intent and closes the dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent store = nextStarted(home, 1000);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.lanmerex.newfan", store.getDataString());
		me.findViewById(R.id.feedback).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent mail = nextStarted(home, 1000);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertFalse(dialog.isShowing());

		// A saved feed exists before logout, so the null below shows that logout deleted it.
		assertFalse(home.readNewsFeed().getItems().isEmpty());
		me.findViewById(R.id.logout).performClick();
		Intent login = nextStarted(home, 1000);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertNull(ParseUser.getCurrentUser());
		assertEquals(0, FavoriteManager.count());
		assertNull(home.readNewsFeed());

		// A new fan who follows nobody, with an empty favorites store, logs out the same way.
		logIn("Lone Fan");
		// This fan follows nobody, so logout runs here with an empty favorites store and the feed
		// that goes with it.
		HomeActivity lone = home(list(), list());
		((View) lone.findViewById(R.id.me_tab_txt).getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		lone.userFragment.getView().findViewById(R.id.logout).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(lone, 1000).getComponent().getClassName());
		assertNull(ParseUser.getCurrentUser());
		assertNull(lone.readNewsFeed());
	}

	@Test
	public void searchListsCelebritiesAndOpensThePickedOne() throws Exception {
		// "khan" lists two celebrities, picking one opens it; a search without hits lists none and opens nothing.
		logIn("Search Fan");
		HomeActivity home = home(list(), list());
		AutoCompleteTextView field = (AutoCompleteTextView) home.findViewById(R.id.celebrity_autocompleter);
		// The adapter is fetched once, and the waits poll its count as the search fills it.
		ListAdapter found = field.getAdapter();
		// The field has focus before the text is set, so that typing triggers filtering.
		field.requestFocus();
		field.setText("khan");
		waitFor("two celebrities", 10000, () -> found.getCount() == 2);
		Celebrity picked = (Celebrity) found.getItem(1);
		assertEquals(Arrays.asList("Salman Khan", "Shah Rukh Khan"),
				Arrays.asList(((Celebrity) found.getItem(0)).getName(), picked.getName()));
		// The popup is read from the field's private field, so a user's pick of row 1 can be
		// simulated.
		ListPopupWindow popup = ReflectionHelpers.getField(field, "mPopup");
		field.showDropDown();
		shadowOf(Looper.getMainLooper()).idle();
		ListView shown = popup.getListView();
		assertTrue(popup.performItemClick(1));
		Intent open = nextStarted(home, 1000);
		assertEquals(CelebrityActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(picked, open.getSerializableExtra("celebrity"));
		// Picking a row puts the celebrity's name in the field.
		assertEquals("Shah Rukh Khan", field.getText().toString());
		field.setText("zq");
		waitFor("no celebrities", 10000, () -> found.getCount() == 0);
		// With no results, a click at position 0 must start no activity.
		field.getOnItemClickListener().onItemClick(shown, null, 0, 0);
		assertNull(shadowOf(home).getNextStartedActivity());
		// An empty query returns an empty list.
		assertTrue(new CelebritySearch().searchCelebrities("").isEmpty());
	}

	private static ParseUser logIn(String name) throws Exception {
		// TestSupport logs in through a plain Activity that is built and set up just for that.
		return TestSupport.logInNewFan(Robolectric.buildActivity(Activity.class).setup().get(), name);
	}

	private static HomeActivity home(ArrayList<Celebrity> followed, ArrayList<Celebrity> top) throws Exception {
		return finished(Robolectric.buildActivity(HomeActivity.class, intent(followed, top)).setup().get());
	}

	/**
	 * The tests read newsItems and the adapters only after both userNewsTask and userTweetTask are
	 * FINISHED, waiting up to 20 seconds.
	 */
	private static HomeActivity finished(HomeActivity home) throws Exception {
		waitFor("the home feed", 20000, () -> home.userNewsTask.getStatus() == AsyncTask.Status.FINISHED
				&& home.userTweetTask.getStatus() == AsyncTask.Status.FINISHED);
		return home;
	}

	private static Intent intent(ArrayList<Celebrity> followed, ArrayList<Celebrity> top) {
		// HomeActivity reads the followed list from "alreadyFollowed" and the top list from
		// "celebList".
		return new Intent().putExtra("alreadyFollowed", followed).putExtra("celebList", top);
	}

	private static TopCelebsFragment topTab(HomeActivity home) {
		return (TopCelebsFragment) home.getSupportFragmentManager().findFragmentByTag("CelebFanFragment");
	}

	private static NewsFeedFragment feed(HomeActivity home) {
		return (NewsFeedFragment) home.getSupportFragmentManager().findFragmentByTag("UserNewsFeedFragment");
	}

	/**
	 * Checks that dates never rise down the list and that the saved feed equals the first 20 ids;
	 * subList throws if fewer than 20 items are present.
	 */
	private static void assertNewestFirstAndSaved(HomeActivity home) {
		List<NewsItem> items = home.newsItems;
		for (int i = 1; i < items.size(); i++) {
			assertFalse(items.get(i).getDate().after(items.get(i - 1).getDate()));
		}
		assertEquals(ids(items.subList(0, 20)), ids(home.readNewsFeed().getItems()));
	}

	private static List<NewsItem> items(ListAdapter adapter) {
		List<NewsItem> items = new ArrayList<NewsItem>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add((NewsItem) adapter.getItem(i));
		}
		return items;
	}

	private static List<String> ids(List<NewsItem> items) {
		List<String> ids = new ArrayList<String>();
		for (NewsItem item : items) {
			ids.add(item.getId());
		}
		return ids;
	}

	private static Celebrity celeb(String id, String name, int nf) {
		Celebrity celeb = new Celebrity();
		celeb.setCelebrityId(id);
		celeb.setName(name);
		celeb.setType("Actor");
		celeb.setNf(nf);
		return celeb;
	}

	@SafeVarargs
	private static <T> ArrayList<T> list(T... items) {
		return new ArrayList<T>(Arrays.asList(items));
	}

	/**
	 * A random id with the "/m/t" prefix keeps rows from different runs and tests apart on the
	 * shared server.
	 */
	private static String uid() {
		return "/m/t" + UUID.randomUUID();
	}

	private static <T> T last(List<T> items) {
		return items.get(items.size() - 1);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource the drawable was built from, which tells likes apart from
	 * like_selected.
	 */
	private static int image(View view, int id) {
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
