/*
 * Fetches news for every followed celebrity and merges it into the activity's newsItems. It then
 * removes duplicates, sorts newest first and saves the newest 20 as the stored feed. The merged
 * list is shown through fragment.setFeed, which also ends the refresh. TweetFeedLoadTask reads and
 * replaces the same newsItems list.
 */
package com.lanmerex.newfan;

import android.os.AsyncTask;

import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.model.NewsItem;
import com.lanmerex.newfan.model.NewsList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

class NewsFeedLoadTask extends AsyncTask<ArrayList<Celebrity>, Void, ArrayList<NewsItem>> {
final  NewsFeedFragment fragment;

NewsFeedLoadTask(NewsFeedFragment newsFeedFragment) {
	this.fragment = newsFeedFragment;
}
@Override
protected ArrayList<NewsItem> doInBackground(ArrayList<Celebrity>... params) {
	return loadFeed(params);
}

protected ArrayList<NewsItem> loadFeed(ArrayList<Celebrity>... params) {
	if (!isCancelled()) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {}
		  for (Celebrity celeb: params[0]) {
	System.out.println(celeb.getName());
	ArrayList<NewsItem> items = fragment.newsFetcher.getNews(celeb);
	fragment.activity.newsItems.addAll(items);
		  }
		  // The HashSet drops duplicates by NewsItem's equals and hashCode and loses the order,
		  // which the sort then restores.
		  HashSet<NewsItem> hs = new HashSet<NewsItem>();
		  hs.addAll(fragment.activity.newsItems);
		  fragment.activity.newsItems = new ArrayList<NewsItem>(hs);
		  Collections.sort(fragment.activity.newsItems, new FeedDateComparator(this));  
		  NewsList list = new NewsList();
		  ArrayList<NewsItem> top = new ArrayList<NewsItem>();
		  // Keep only the 20 newest items for the saved feed
		  for(int i = 0;i<fragment.activity.newsItems.size();i++) {
			  top.add(fragment.activity.newsItems.get(i));
			  // Example: 35 items stop after index 19, giving 20; 7 items are all kept.
			  if(i==19) {
				  break;
			  } 
		  }
		  list.setItems(top);
		  // Only the first 20 items are saved, while the full merged list is returned for display.
		  fragment.activity.saveNewsFeed(list);
		return fragment.activity.newsItems;
	}
	return null;
}

protected void onFeedLoaded(ArrayList<NewsItem> result) {
	fragment.setFeed(result);
	// Runs on the main thread and ends the pull-to-refresh that RefreshListener started.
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
