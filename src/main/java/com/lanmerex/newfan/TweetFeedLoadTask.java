/*
 * Runs after a refresh alongside NewsFeedLoadTask, and both get the same followed list. It adds
 * each celebrity's tweets to the activity's newsItems, then dedups, sorts newest first, saves at
 * most 20 items and returns the whole merged list. onFeedLoaded shows that list and ends the
 * pull-to-refresh on the main thread.
 */
package com.lanmerex.newfan;

import android.os.AsyncTask;

import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.model.NewsItem;
import com.lanmerex.newfan.model.NewsList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * Same merge as NewsFeedLoadTask, but it fetches tweets from twitterFetcher for each followed
 * celebrity.
 */
class TweetFeedLoadTask extends AsyncTask<ArrayList<Celebrity>, Void, ArrayList<NewsItem>> {
final  NewsFeedFragment fragment;

TweetFeedLoadTask(NewsFeedFragment newsFeedFragment) {
	this.fragment = newsFeedFragment;
}
@Override
protected ArrayList<NewsItem> doInBackground(ArrayList<Celebrity>... params) {
	return loadFeed(params);
}

protected ArrayList<NewsItem> loadFeed(ArrayList<Celebrity>... params) {
	if (!isCancelled()) {
		try {
			// The one-second pause comes before any fetch; an interrupt just ends the pause early.
			Thread.sleep(1000);
		} catch (InterruptedException e) {}
		  for (Celebrity celeb: params[0]) {
	System.out.println(celeb.getName());
	ArrayList<NewsItem> items = fragment.twitterFetcher.getTweets(celeb);
	// A null result for one celebrity is skipped instead of being added.
	if (items != null) {
	fragment.activity.newsItems.addAll(items);
	}
		  }
		  HashSet<NewsItem> hs = new HashSet<NewsItem>();
		  hs.addAll(fragment.activity.newsItems);
		  // The deduplicated list replaces the shared field, which the news task also reads and
		  // replaces.
		  fragment.activity.newsItems = new ArrayList<NewsItem>(hs);
		  Collections.sort(fragment.activity.newsItems, new TweetFeedDateComparator(this));  
		  NewsList list = new NewsList();
		  ArrayList<NewsItem> top = new ArrayList<NewsItem>();
		  // Keep only the 20 newest items for the saved feed
		  for(int i = 0;i<fragment.activity.newsItems.size();i++) {
			  top.add(fragment.activity.newsItems.get(i));
			  // Example: with 12 items the loop ends at the size and saves all 12; with 40 items
			  // it breaks after index 19.
			  if(i==19) {
				  break;
			  } 
		  }
		  list.setItems(top);
		  fragment.activity.saveNewsFeed(list);
		return fragment.activity.newsItems;
	}
	return null;
}

protected void onFeedLoaded(ArrayList<NewsItem> result) {
	fragment.setFeed(result);
	// Called from onPostExecute, so the list view and the adapter are touched on the main thread.
	fragment.listView.onRefreshComplete();
	super.onPostExecute(result);
}

@Override  
protected void onPostExecute(ArrayList<NewsItem> result) {
	onFeedLoaded(result);
}

@Override
protected void onCancelled() {
}
}
