/*
 * Home screen with three tabs (news feed, top celebrities and the user's profile) plus a celebrity
 * search box. onCreate shows a welcome dialog once. Then, only when online, it reads the top and
 * followed celebrity lists from the intent, creates the three fragments and starts two tasks given
 * the followed list. refreshNewsFeed sorts newsItems, saves the first twenty as JSON in this
 * activity's preferences and hands the list to the feed fragment, and readNewsFeed reads that JSON
 * back. The helper methods wrap FavoriteManager, and clearFanData empties it together with the
 * saved feed.
 */
package com.lanmerex.newfan;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanmerex.newfan.cache.FavoriteManager;
import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.model.NewsItem;
import com.lanmerex.newfan.model.NewsList;
import com.lanmerex.newfan.task.CelebrityFetchTask;
import com.lanmerex.newfan.task.CelebrityRefreshTask;
import com.lanmerex.newfan.ui.CelebAutoCompleteAdapter;
import com.lanmerex.newfan.ui.FeedAdapter;
import com.lanmerex.newfan.ui.HomeCelebrityAdapter;
import com.lanmerex.newfan.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;

public class HomeActivity extends BaseFragmentActivity {

	/**
	 * Preference key that records the welcome dialog; it is set as soon as the dialog opens, not
	 * when it is dismissed.
	 */
	final String welcomeScreenKey = "welcomeScreenShown";
	public CelebrityFetchTask userNewsTask;
	public CelebrityRefreshTask userTweetTask;
	public ArrayList<Celebrity> followedCelebs = new ArrayList<Celebrity>();
	/**
	 * Sorted in place by refreshNewsFeed and given to the adapter from createNewsFeedAdapter.
	 */
	public ArrayList<NewsItem> newsItems = new ArrayList<NewsItem>();
	/**
	 * Replaced by the "celebList" extra when online; createTopCelebAdapter passes whichever list
	 * this holds at the time of the call.
	 */
	private ArrayList<Celebrity> topCelebs = new ArrayList<Celebrity>();
	AutoCompleteTextView celebAutoCompleter;
	SharedPreferences prefs;
	public UserProfileFragment userFragment;

	/**
	 * One editor is kept for the activity's whole life and is shared by the welcome flag and
	 * saveNewsFeed; each commit writes all of its pending changes.
	 */
	SharedPreferences.Editor prefsEditor;
	Celebrity selectedCelebrity;


	private NewsFeedFragment newsFeedFragment;
	private TopCelebsFragment topCelebsFragment;

	private TextView newsTabText;
	private TextView celebsTabText;



	private TextView meTabText;
	private ImageView newsTabImage;
	private ImageView celebsTabImage;
	private ImageView meTabImage;


	private CelebAutoCompleteAdapter autoCompleteAdapter;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.home);
		prefs = getPreferences(MODE_PRIVATE);
		prefsEditor = prefs.edit();
		AppRater.promptRatingIfDue(HomeActivity.this);
		Boolean welcomeScreenShown = prefs.getBoolean(this.welcomeScreenKey,
				false);
		if (!welcomeScreenShown) {
			final Dialog dialog = new Dialog(HomeActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.welcome_screen);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.BLACK));
			ImageView image = (ImageView) dialog
					.findViewById(R.id.welcom_screen);

			image.setOnClickListener(new DismissDialogListener(HomeActivity.this,dialog));
			dialog.show();
			prefsEditor.putBoolean(this.welcomeScreenKey, true);
			prefsEditor.commit();
		}

		autoCompleteAdapter = new CelebAutoCompleteAdapter(HomeActivity.this,
				R.layout.celeb_autocomp, CommonUtils.getTypeface(HomeActivity.this));

		// Offline, the lists keep their empty defaults and no fragments or tasks exist; the tab
		// handlers check userFragment for this.
		if (CommonUtils.isNetworkAvailable(HomeActivity.this)) {

			topCelebs = (ArrayList<Celebrity>) getIntent().getSerializableExtra(
					"celebList");
			followedCelebs = (ArrayList<Celebrity>) getIntent().getSerializableExtra(
					"alreadyFollowed");

			// The fragments are created first because both tasks are handed newsFeedFragment.
			setupFragments(followedCelebs);
			userNewsTask = new CelebrityFetchTask(HomeActivity.this,
					newsFeedFragment);
			// Each task gets the followed list wrapped in a one-element array as its varargs
			// argument.
			userNewsTask.execute(new ArrayList[]{followedCelebs});
			userTweetTask = new CelebrityRefreshTask(HomeActivity.this,
					newsFeedFragment);
			userTweetTask.execute(new ArrayList[]{followedCelebs});
		} else {
			CommonUtils.showNoInternetError(HomeActivity.this);
		}

		// Must come before the autocompleter setup below, because initTabs is where
		// celebAutoCompleter is looked up.
		initTabs();

		celebAutoCompleter.setTypeface(CommonUtils.getTypeface(HomeActivity.this));
		celebAutoCompleter.setAdapter(autoCompleteAdapter);
		celebAutoCompleter.setOnItemClickListener(new HomeItemClickListener(HomeActivity.this));

		FavoriteManager.init(getApplicationContext());
	}

	private void initTabs() {

		newsTabText = (TextView) findViewById(R.id.news_tab_txt);
		newsTabText.setTypeface(CommonUtils.getTypeface(HomeActivity.this));
		celebsTabText = (TextView) findViewById(R.id.celebs_tab_txt);
		celebsTabText.setTypeface(CommonUtils.getTypeface(HomeActivity.this));
		meTabText = (TextView) findViewById(R.id.me_tab_txt);
		meTabText.setTypeface(CommonUtils.getTypeface(HomeActivity.this));
		newsTabImage = (ImageView)findViewById(R.id.news_tab_image);
		celebsTabImage = (ImageView)findViewById(R.id.celebs_tab_image);
		meTabImage = (ImageView)findViewById(R.id.me_tab_image);
		celebAutoCompleter = (AutoCompleteTextView) findViewById(R.id.celebrity_autocompleter);
	}

	public void addCelebrity(Celebrity celebrity) {
		FavoriteManager.add(celebrity);
	}

	public Celebrity findCelebrity(String id) {
		return FavoriteManager.find(id);
	}

	public int getFollowCount() {
		return FavoriteManager.count();
	}

	public ArrayList<Celebrity> getFollowedCelebs() {
		return FavoriteManager.getAll();
	}


	private void setupFragments(ArrayList<Celebrity> followedCelebrities) {
		// After a configuration change the restored fragments are used again.
		newsFeedFragment = (NewsFeedFragment) getSupportFragmentManager().findFragmentByTag("UserNewsFeedFragment");
		topCelebsFragment = (TopCelebsFragment) getSupportFragmentManager().findFragmentByTag("CelebFanFragment");
		userFragment = (UserProfileFragment) getSupportFragmentManager().findFragmentByTag("UserFragment");
		if (userFragment != null) return;
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		newsFeedFragment = new NewsFeedFragment();
		transaction.add(R.id.user_fragment_container, newsFeedFragment,
				"UserNewsFeedFragment");
		topCelebsFragment = new TopCelebsFragment();
		transaction.add(R.id.user_fragment_container, topCelebsFragment,
				"CelebFanFragment");
		// The profile fragment gets its own copy of the list from the extras, not the one held by
		// FavoriteManager: it sorts that copy while the feed tasks still loop over the list.
		userFragment = new UserProfileFragment(new ArrayList<Celebrity>(followedCelebrities));
		transaction.add(R.id.user_fragment_container, userFragment,
				"UserFragment");
		transaction.show(newsFeedFragment);
		transaction.hide(topCelebsFragment);
		transaction.hide(userFragment);
		transaction.commit();
	}

	public void me(View v){
		// Offline, setupFragments never ran and there is nothing to switch.
		if (userFragment == null) return;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.hide(newsFeedFragment);
		transaction.hide(topCelebsFragment);
		userFragment.refreshCelebCount();
		transaction.show(userFragment);
		transaction.commit();
		// Each tab handler sets all three tab icons, giving the shown tab its selected drawable.
		meTabImage.setImageResource(R.drawable.me_tab_selected);
		celebsTabImage.setImageResource(R.drawable.celebs_tab);
		newsTabImage.setImageResource(R.drawable.news_tab);

	}

	public void topCelebs(View v){
		if (userFragment == null) return;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.hide(newsFeedFragment);
		transaction.hide(userFragment);
		transaction.show(topCelebsFragment);
		transaction.commit();
		meTabImage.setImageResource(R.drawable.me_tab);
		celebsTabImage.setImageResource(R.drawable.celebs_tab_selected);
		newsTabImage.setImageResource(R.drawable.news_tab);

	}


	public void newsFeed(View v){
		if (userFragment == null) return;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.hide(topCelebsFragment);
		transaction.hide(userFragment);
		transaction.show(newsFeedFragment);
		transaction.commit();
		meTabImage.setImageResource(R.drawable.me_tab);
		celebsTabImage.setImageResource(R.drawable.celebs_tab);
		newsTabImage.setImageResource(R.drawable.news_tab_selected);

	}

	/**
	 * Sorts newsItems in place by HomeItemDateComparator. An empty list saves nothing and leaves
	 * the feed unchanged.
	 */
	public void refreshNewsFeed() {

		if (newsItems.size() > 0) {
			Collections.sort(newsItems, new HomeItemDateComparator(
					HomeActivity.this));

			// Only the first 20 sorted items are stored in the preferences
			NewsList feeds = new NewsList();
			ArrayList<NewsItem> list = new ArrayList<NewsItem>();
			for (int i = 0; i < newsItems.size(); i++) {
				list.add(newsItems.get(i));
				if (i == 19) {
					break;
				}
			}
			feeds.setItems(list);
			saveNewsFeed(feeds);
			// The fragment gets the whole sorted list; only the saved copy is trimmed to twenty.
			newsFeedFragment.setFeed(newsItems);
			newsFeedFragment.hideProgress();
		}
	}

	@Override
	protected void onResume() {
		hideKeyboard();
		super.onResume();
	}

	public FeedAdapter createNewsFeedAdapter() {
		return new FeedAdapter(HomeActivity.this, R.layout.news_feeds_row_final,
				newsItems, CommonUtils.getTypeface(HomeActivity.this));
	}

	public HomeCelebrityAdapter createTopCelebAdapter() {
		return new HomeCelebrityAdapter(
				HomeActivity.this,
				R.layout.top_celeb_row_final,
				this.topCelebs,
				CommonUtils.getTypeface(HomeActivity.this));
	}

	public ArrayList<Celebrity> getTopCelebs(){
		return topCelebs;
	}

	final void hideKeyboard() {
		try {
			InputMethodManager ipm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus is null when no view has focus. The exception that results, like any
			// other, is swallowed, and the keyboard is simply left as it is.
			ipm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {

		}
	}

	public NewsList readNewsFeed() {
		// When nothing is saved the default is an empty string, for which Gson returns null, so
		// callers get null rather than an empty NewsList.
		String data = prefs.getString("newsFeedList", "");
		Gson gson = new Gson();
		return gson.fromJson(data,
				NewsList.class);
	}

	/**
	 * Empties the favorites and the saved feed, the local data of the fan who logs out. The
	 * preferences are the ones that getPreferences gives this activity.
	 */
	static void clearFanData(Context context) {
		ArrayList<Celebrity> favorites = FavoriteManager.getAll();
		// An empty store gives null: it has nothing to remove.
		for (Celebrity celebrity : favorites == null ? new ArrayList<Celebrity>() : favorites) {
			FavoriteManager.remove(celebrity);
		}
		// Only the feed key is removed; the welcome flag stays, so the dialog does not come back.
		context.getSharedPreferences("HomeActivity", MODE_PRIVATE).edit().remove("newsFeedList").commit();
	}

	/**
	 * Overwrites any earlier feed under the same key, and readNewsFeed reads it back with the same
	 * Gson mapping.
	 */
	public void saveNewsFeed(NewsList list) {
		Gson gson = new Gson();
		String json = gson.toJson(list);
		prefsEditor.putString("newsFeedList", json);
		prefsEditor.commit();
	}
}
