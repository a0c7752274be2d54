/*
 * Shows one celebrity, passed in as the "celebrity" intent extra, with a header, follow and fan
 * buttons, and three tabs: news feed, about and fans. onCreate first draws the header. Then, only
 * when a network is reported, it checks the follow state with a blocking Parse count, creates the
 * three fragments and starts four background tasks that are each handed one of them. Offline, the
 * fragments and tasks stay null, which the tab handlers and cancelTasks check. The tab handlers
 * switch fragments by hiding and showing them in one shared container, and onDestroy cancels
 * whatever tasks exist.
 */
package com.lanmerex.newfan;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.lanmerex.newfan.cache.FavoriteManager;
import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.model.NewsItem;
import com.lanmerex.newfan.model.NewsList;
import com.lanmerex.newfan.model.UserRank;
import com.lanmerex.newfan.task.CelebrityRankTask;
import com.lanmerex.newfan.task.NewsLoadTask;
import com.lanmerex.newfan.task.NewsRefreshTask;
import com.lanmerex.newfan.task.UserRankTask;
import com.lanmerex.newfan.ui.CircleTransform;
import com.lanmerex.newfan.ui.FanAdapter;
import com.lanmerex.newfan.ui.NewsFeedAdapter;
import com.lanmerex.newfan.util.CommonUtils;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class CelebrityActivity extends BaseFragmentActivity {
	/**
	 * Taken from the "celebrity" intent extra in onCreate and dereferenced there without a null
	 * check, so the extra is required.
	 */
	Celebrity celebrity;
	public ArrayList<UserRank> fans = new ArrayList<UserRank>();
	public ArrayList<NewsItem> newsItems = new ArrayList<NewsItem>();
	/**
	 * isFollowing calls setFan(true) on a match; a false result leaves the value as it was.
	 */
	public boolean isFan = false;
	private UserRank selectedFan;
	public ImageButton followButton;
	public ImageButton fanButton;
	/**
	 * The current Parse user's "profile" JSON, or null when there is no user or no profile; it is
	 * passed on to isFollowing and applyFollowState.
	 */
	public JSONObject userProfile;
	CelebrityRankTask fanListTask;
	UserRankTask celebInfoTask;
	NewsLoadTask newsFeedTask;
	NewsRefreshTask tweetFeedTask;
	private int position;

	private CelebNewsFeedFragment newsFeedFragment;
	private CelebAboutFragment aboutFragment;
	private CelebFanListFragment fanFragment;
	private TextView newsTabText;
	private TextView aboutTabText;
	private TextView fansTabText;
	private ImageView newsTabImage;
	private ImageView aboutTabImage;
	private ImageView fansTabImage;


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		final ParseUser user = ParseUser.getCurrentUser();
		// Without a logged-in user, or with no "profile" value, userProfile stays null.
		if(user!=null){
			if(user.get("profile") != null){
				userProfile = user.getJSONObject("profile");
			}
		}
		celebrity = (Celebrity) getIntent().getSerializableExtra("celebrity");
		setContentView(R.layout.celebrity);

		ImageView celebProfileImage = (ImageView)findViewById(R.id.celeb_image_view);
		// Uses the celebrity's own picture when it has one, otherwise a URL built from its id; the
		// default profile drawable shows while loading and on failure, and CircleTransform is
		// applied to the result.
		Picasso.with(this).load(celebrity.getProfilePic()!=null?celebrity.getProfilePic():buildImageUrl(celebrity.getCelebrityId())).placeholder(R.drawable.profile_pic).error(R.drawable.profile_pic).transform(new CircleTransform()).into(celebProfileImage);

		TextView name = (TextView) findViewById(R.id.celeb_name);
		name.setText(celebrity.getName());
		name.setTypeface(CommonUtils.getTypeface(this));

		TextView type = (TextView) findViewById(R.id.celeb_type);
		// A null type shows as empty text instead of throwing on toUpperCase.
		type.setText(celebrity.getType()!=null?celebrity.getType().toUpperCase():"");
		type.setTypeface(CommonUtils.getTypeface(this));
		followButton = (ImageButton)findViewById(R.id.follow_button);
		fanButton = (ImageButton)findViewById(R.id.fan_button);
		// Hidden on every create, whether online or not.
		findViewById(R.id.biggest_fan).setVisibility(View.GONE);

		// Everything that needs the server runs only here; offline, the buttons keep the
		// visibility the layout gives them and no fragments or tasks are created.
		if (CommonUtils.isNetworkAvailable(CelebrityActivity.this)) {
			// isFollowing runs its Parse count on the UI thread, so onCreate waits for the
			// server's answer.
			boolean isFollow = isFollowing(celebrity,userProfile);
			// A follower sees the fan button, which gets the unfollow listener; anyone else sees
			// the follow button.
			if(isFollow){
				followButton.setVisibility(View.GONE);
				fanButton.setVisibility(View.VISIBLE);
			}else{
				followButton.setVisibility(View.VISIBLE);
				fanButton.setVisibility(View.GONE);
			}
			fanButton.setOnClickListener(new UnfollowClickListener(this));
			followButton.setOnClickListener(new FollowClickListener(this));

			// Must run before the tasks below, because each task is handed a fragment field that
			// is null until setupFragments sets it.
			setupFragments();
			// The fans and about tasks take the celebrity id; the two news tasks take the whole
			// Celebrity, and both of them target newsFeedFragment.
			fanListTask = new CelebrityRankTask(CelebrityActivity.this,fanFragment);
			fanListTask.execute(celebrity.getCelebrityId());

			celebInfoTask= new UserRankTask(CelebrityActivity.this,aboutFragment);
			celebInfoTask.execute(celebrity.getCelebrityId());

			newsFeedTask= new NewsLoadTask(CelebrityActivity.this,newsFeedFragment);
			newsFeedTask.execute(celebrity);

			tweetFeedTask = new NewsRefreshTask(CelebrityActivity.this,newsFeedFragment);
			tweetFeedTask.execute(celebrity);
		}

		else {
			CommonUtils.showNoInternetError(CelebrityActivity.this);
		}

		// Runs online or offline, because the tab views come from the layout itself.
		initTabs();


		FavoriteManager.init(getApplicationContext());
	}

	/**
	 * Only looks up the tab views and sets the tab font; the tab handlers swap icons on the image
	 * fields found here.
	 */
	private void initTabs(){
		newsTabText = (TextView)findViewById(R.id.news_tab_txt);
		newsTabText.setTypeface(CommonUtils.getTypeface(this));

		aboutTabText = (TextView)findViewById(R.id.about_tab_txt);
		aboutTabText.setTypeface(CommonUtils.getTypeface(this));

		fansTabText = (TextView)findViewById(R.id.celeb_fans_tab_txt);
		fansTabText.setTypeface(CommonUtils.getTypeface(this));

		newsTabImage = (ImageView)findViewById(R.id.news_tab_image);
		aboutTabImage = (ImageView)findViewById(R.id.about_tab_image);
		fansTabImage = (ImageView)findViewById(R.id.celeb_fan_tab_image);

	}

	public void followCelebrity(Celebrity celeb) {
		FavoriteManager.add(celeb);
	}

	public void unfollowCelebrity(Celebrity celeb) {
		FavoriteManager.remove(celeb);
	}

	/**
	 * Sorts newsItems in place by CelebrityItemDateComparator. An empty list still ends the
	 * spinner and shows the empty feed.
	 */
	public void refreshNewsFeed() {
		if(newsItems.size()>0){
			Collections.sort(newsItems, new CelebrityItemDateComparator(CelebrityActivity.this));
			NewsList feeds = new NewsList();
			ArrayList<NewsItem> list = new ArrayList<NewsItem>();
			for (int i = 0; i < newsItems.size(); i++) {
				list.add(newsItems.get(i));
				if(i == 19){
					break;
				}
			}
			feeds.setItems(list);
		}
		newsFeedFragment.replaceItems(newsItems);
		newsFeedFragment.showFeed();
	}

	/**
	 * Button visibility changes at once. The "celebrity" row with this cid is then looked up in
	 * the background, and FollowToggleCallback gets the requested state there too, since it runs
	 * more blocking queries.
	 */
	protected void applyFollowState(Celebrity celebrity,JSONObject user,boolean isFollowing) {
		if(isFollowing){
			followButton.setVisibility(View.VISIBLE);
			fanButton.setVisibility(View.GONE);
		}else{
			followButton.setVisibility(View.GONE);
			fanButton.setVisibility(View.VISIBLE);
		}

		final ParseQuery query = ParseQuery.getQuery("celebrity");
		query.whereEqualTo("cid", celebrity.getCelebrityId());
		final FollowToggleCallback callback = new FollowToggleCallback( this,  isFollowing, celebrity,user);
		// query.find blocks, so it runs with the callback on a new plain thread. done gets either
		// the results and a null exception or null and the caught ParseException, and it must not
		// touch views because it is off the UI thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					callback.done(query.find(), null);
				} catch (ParseException e) {
					callback.done(null, e);
				}
			}
		}).start();

	}

	/**
	 * Counts "celebrity_user" rows that have this celebrity's cid and whose uid contains the
	 * current user's object id. Any count above zero sets isFan and returns true.
	 */
	protected boolean isFollowing(Celebrity celebrity,JSONObject user) {
		try {
			ParseQuery countQuery = ParseQuery.getQuery("celebrity_user");
			countQuery.whereEqualTo("cid", celebrity.getCelebrityId());
			countQuery.whereContains("uid", ParseUser.getCurrentUser().getObjectId());
			int count = countQuery.count();
			if(count >  0){
				setFan(true);
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}


	/**
	 * All three fragments go into the same container under distinct tags; only the news feed is
	 * visible at first. After a configuration change the restored fragments are used again.
	 */
	private void setupFragments() {
		newsFeedFragment = (CelebNewsFeedFragment) getSupportFragmentManager().findFragmentByTag("CelebNewsFeedFragment");
		aboutFragment = (CelebAboutFragment) getSupportFragmentManager().findFragmentByTag("CelebAboutFragment");
		fanFragment = (CelebFanListFragment) getSupportFragmentManager().findFragmentByTag("CelebFanFragment");
		// Only the news fragment's tag is checked, because all three fragments are added in one
		// transaction.
		if (newsFeedFragment != null) return;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		newsFeedFragment = new CelebNewsFeedFragment();
		// These tags must match the lookups above, or a configuration change would add a second
		// set of fragments to the container.
		transaction.add(R.id.celeb_fragment_container, newsFeedFragment, "CelebNewsFeedFragment");

		aboutFragment = new CelebAboutFragment();
		transaction.add(R.id.celeb_fragment_container, aboutFragment, "CelebAboutFragment");

		fanFragment = new CelebFanListFragment();
		transaction.add(R.id.celeb_fragment_container, fanFragment, "CelebFanFragment");
		transaction.show(newsFeedFragment);
		transaction.hide(aboutFragment);
		transaction.hide(fanFragment);
		transaction.commit();
	}

	public void newsFeed(View v){
		// Offline, setupFragments never ran and there is nothing to switch.
		if (newsFeedFragment == null) return;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.hide(aboutFragment);
		transaction.hide(fanFragment);
		transaction.show(newsFeedFragment);
		transaction.commit();
		// Each tab handler sets all three tab icons, giving the shown tab its selected drawable.
		aboutTabImage.setImageResource(R.drawable.about);
		fansTabImage.setImageResource(R.drawable.fans);
		newsTabImage.setImageResource(R.drawable.news_tab_selected);

	}


	public void celebOverView(View v){
		if (newsFeedFragment == null) return;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.hide(newsFeedFragment);
		transaction.hide(fanFragment);
		transaction.show(aboutFragment);
		transaction.commit();
		fansTabImage.setImageResource(R.drawable.fans);
		aboutTabImage.setImageResource(R.drawable.about_selected);
		newsTabImage.setImageResource(R.drawable.news_tab);

	}


	public void celebFans(View v){
		if (newsFeedFragment == null) return;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.hide(newsFeedFragment);
		transaction.hide(aboutFragment);
		transaction.show(fanFragment);
		transaction.commit();
		fansTabImage.setImageResource(R.drawable.fans_selected);
		aboutTabImage.setImageResource(R.drawable.about);
		newsTabImage.setImageResource(R.drawable.news_tab);

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		// The action bar's home button closes this activity.
		case android.R.id.home:
			finish();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	public FanAdapter createFanAdapter(){
		return new FanAdapter(CelebrityActivity.this, R.layout.fan_row_final, fans,
				CommonUtils.getTypeface(CelebrityActivity.this));
	}


	public NewsFeedAdapter createNewsFeedAdapter(){
		return new NewsFeedAdapter(CelebrityActivity.this, R.layout.news_feeds_row_final, newsItems,
				celebrity,CommonUtils.getTypeface(CelebrityActivity.this));
	}

	public Celebrity getCelebrity(){
		return celebrity;
	}

	@Override
	protected void onDestroy() {
		// Cancelled before super.onDestroy. The fields are null when the activity started offline.
		cancelTasks();
		super.onDestroy();
	}

	private void cancelTasks() {
		if (fanListTask != null)
			fanListTask.cancel(true);
		if (celebInfoTask != null)
			celebInfoTask.cancel(true);
		if (newsFeedTask != null)
			newsFeedTask.cancel(true);
		if (tweetFeedTask != null)
			tweetFeedTask.cancel(true);
	}

	public UserRank getSelectedFan() {
		return selectedFan;
	}

	public void setSelectedFan(UserRank selectedFan) {
		this.selectedFan = selectedFan;
	}

	public void setPosition(int pos) {
		this.position = pos;
	}

	public void setFan(boolean isFan) {
		this.isFan = isFan;
	}

	/**
	 * Builds a Freebase image URL for the id, limited to a width of 100; it is used only when the
	 * celebrity has no profile picture.
	 */
	private String buildImageUrl(String celebId) {
		StringBuffer sb = new StringBuffer();
		sb.append("https://www.googleapis.com/freebase/v1/image/");
		sb.append(celebId);
		sb.append("?maxwidth=100&key=YOUR_API_KEY");
		return sb.toString();
	}
}
