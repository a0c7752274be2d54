/*
 * Fetches news for one celebrity with NewsFetcher off the main thread, merges it into the
 * activity's newsItems, sorts that list newest first, then refreshes the feed on the main thread.
 * The task's result is only the fetched batch, or null on failure.
 */
package com.lanmerex.newfan.task;

import android.os.AsyncTask;

import com.lanmerex.newfan.CelebrityActivity;
import com.lanmerex.newfan.CelebNewsFeedFragment;
import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.model.NewsItem;
import com.lanmerex.newfan.services.NewsFetcher;

import java.util.ArrayList;
import java.util.Collections;

public class NewsLoadTask extends AsyncTask<Celebrity, Void, ArrayList<NewsItem>> {

	private CelebrityActivity activity;
	private CelebNewsFeedFragment listener;
	private NewsFetcher newsFetcher = new NewsFetcher();
	public boolean loading = false;
	
	public NewsLoadTask(CelebrityActivity activity, CelebNewsFeedFragment listener) {
		this.activity = activity;
		this.listener = listener;
	}
	
	@Override
	protected ArrayList<NewsItem> doInBackground(Celebrity ... arg0) {
		return loadNews(arg0);
	}
	
    @Override
    protected void onPostExecute(ArrayList<NewsItem> result) {
    	onNewsLoaded(result);
    }
	
	protected ArrayList<NewsItem> loadNews(Celebrity ... params) {
		loading = true;
		ArrayList<NewsItem> news = null;
		try {
			// If activity.newsItems is null, the copy below throws, the catch returns null and the
			// activity's list is left as it was.
			news = newsFetcher.getNews(params[0]);
			// Copies into a new list before adding and sorting, so the activity's list, which the
			// adapter may show, is replaced rather than changed in place off the main thread.
			activity.newsItems = new ArrayList<NewsItem>(activity.newsItems);
			if (news != null){
				activity.newsItems.addAll(news);
			}
			
			Collections.sort(activity.newsItems, new NewsDateComparator(this));
		} catch (Exception e) {
			e.printStackTrace();
			news = null;
		}
		return news;
	}
	
	/**
	 * Refreshes the feed whether or not the load succeeded; the result is not read.
	 */
	protected void onNewsLoaded(ArrayList<NewsItem> result){
		activity.refreshNewsFeed();
		this.loading = false;
		super.onPostExecute(result);
	}
}
