/*
 * Pulls tweets for one celebrity with TwitterFetcher off the main thread, merges them into the
 * activity's newsItems, sorts newest first, and then refreshes the feed on the main thread. It
 * returns the fetched batch, or null when the fetch gives null or throws.
 */
package com.lanmerex.newfan.task;

import android.os.AsyncTask;

import com.lanmerex.newfan.CelebrityActivity;
import com.lanmerex.newfan.CelebNewsFeedFragment;
import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.model.NewsItem;
import com.lanmerex.newfan.services.TwitterFetcher;

import java.util.ArrayList;
import java.util.Collections;

public class NewsRefreshTask extends AsyncTask<Celebrity, Void, ArrayList<NewsItem>> {

	private CelebrityActivity activity;
	private CelebNewsFeedFragment listener;
	private TwitterFetcher twitterFetcher = new TwitterFetcher();
	public boolean loading = false;
	
	public NewsRefreshTask(CelebrityActivity activity, CelebNewsFeedFragment listener) {
		this.activity = activity;
		this.listener = listener;
	}
	
	@Override
	protected ArrayList<NewsItem> doInBackground(Celebrity ... arg0) {
		return refreshNews(arg0);
	}
	
    @Override
    protected void onPostExecute(ArrayList<NewsItem> result) {
    	onNewsRefreshed(result);
    }
	
	protected ArrayList<NewsItem> refreshNews(Celebrity ... params) {
		loading = true;
		try {
			ArrayList<NewsItem> news = twitterFetcher.getTweets(params[0]);
			// A null batch leaves newsItems untouched. Unlike NewsLoadTask, a null newsItems is
			// replaced with an empty list before the copy.
			if (news != null){
				if (activity.newsItems == null){
					activity.newsItems = new ArrayList<NewsItem>();
				}
				// Copies into a new list before adding and sorting, so the activity's list, which
				// the adapter may show, is replaced rather than changed in place off the main thread.
				activity.newsItems = new ArrayList<NewsItem>(activity.newsItems);
				// addAll does not consult NewsItem.equals, so an item already in the feed is added
				// again.
				activity.newsItems.addAll(news);
				Collections.sort(activity.newsItems, new NewsRefreshComparator(this));
				return news;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Refreshes the feed even when nothing was added.
	 */
	protected void onNewsRefreshed(ArrayList<NewsItem> result){
		activity.refreshNewsFeed();
		this.loading = false;
		super.onPostExecute(result);
	}
	

}
