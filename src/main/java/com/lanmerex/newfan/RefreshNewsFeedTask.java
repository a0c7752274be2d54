/*
 * Fetches a celebrity's news in the background after a one-second pause. It merges the items with
 * the activity's newsItems through a set, then sorts them newest first. The merged list is passed
 * to the fragment on the main thread, which also ends the refresh spinner.
 */
package com.lanmerex.newfan;

import android.os.AsyncTask;

import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.model.NewsItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class RefreshNewsFeedTask extends AsyncTask<Celebrity, Void, Void>{

	final CelebNewsFeedFragment fragment;
	
	RefreshNewsFeedTask(CelebNewsFeedFragment fragment) {
		this.fragment = fragment;
	}
	
	protected Void refreshNews(Celebrity... celebrity) {
		if (!isCancelled()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			
			ArrayList<NewsItem> newFeedList = fragment.newsFetcher.getNews(celebrity[0]);
			// Requires activity.newsItems to be non-null, because the HashSet constructor throws
			// on null.
			Set<NewsItem> itemset = new HashSet<NewsItem>(fragment.activity.newsItems);
			itemset.addAll(newFeedList);
			fragment.activity.newsItems = new ArrayList(itemset);
			// The set has no order, so this sort restores newest-first.
			Collections.sort(fragment.activity.newsItems, new RefreshNewsItemDateComparator(this));
			
		}
		return null;
	}
	
	protected void showResult(Void result) {
		// Hands the merged list to the fragment for display and stops the pull-to-refresh
		// indicator.
		fragment.replaceItems(fragment.activity.newsItems);
		fragment.listView.onRefreshComplete();
		super.onPostExecute(result);
    }
	
	@Override
	protected Void doInBackground(Celebrity... params) {
		return refreshNews(params);
    }
	
	@Override
	protected void onPostExecute(Void result) {
		showResult(result);
	}

	@Override
	protected void onCancelled() {
	}
}
