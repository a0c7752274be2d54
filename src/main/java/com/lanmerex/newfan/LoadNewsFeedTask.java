/*
 * Refetches news for a celebrity in the background. After a one-second pause it merges the new
 * items with the activity's newsItems, removing duplicates, and sorts them newest first. On the
 * main thread it hands the list to the fragment and ends the refresh spinner.
 */
package com.lanmerex.newfan;

import android.os.AsyncTask;

import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.model.NewsItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class LoadNewsFeedTask extends AsyncTask<Celebrity, Void, Void> {

	final CelebNewsFeedFragment fragment;

	LoadNewsFeedTask(CelebNewsFeedFragment fragment) {
		this.fragment = fragment;
	}

	protected Void loadNews(Celebrity... params) {
		if (!isCancelled()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}

			ArrayList<NewsItem> newFeedList = fragment.newsFetcher.getNews(params[0]);

			// HashSet drops items that are equal under NewsItem equality but loses their order,
			// which is why the list is sorted below.
			Set<NewsItem> itemset = new HashSet<NewsItem>(
					fragment.activity.newsItems);
			if (itemset == null) {
				itemset = new HashSet<NewsItem>();
			}
			itemset.addAll(newFeedList);

			// The activity's list is replaced from the background thread, not changed in place.
			fragment.activity.newsItems = new ArrayList(itemset);

			if (fragment.activity.newsItems != null) {
				Collections.sort(fragment.activity.newsItems,
						new NewsItemDateComparator(this));
			}

		}
		return null;
	}

	@Override
	protected Void doInBackground(Celebrity... params) {
		return loadNews(params);

	}

	@Override
	protected void onCancelled() {

	}

	protected void showResult(Void result) {
		// Runs on the main thread, so the adapter is only touched there.
		fragment.replaceItems(fragment.activity.newsItems);
		fragment.listView.onRefreshComplete();
		super.onPostExecute(result);
	}

	@Override
	protected void onPostExecute(Void result) {
		showResult(result);
	}

}
