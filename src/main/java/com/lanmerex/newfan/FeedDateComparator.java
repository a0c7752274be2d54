/*
 * Comparator that puts newer NewsItems first by comparing dates in reverse. NewsFeedLoadTask sorts
 * the merged feed with it.
 */
package com.lanmerex.newfan;

import com.lanmerex.newfan.model.NewsItem;

import java.util.Comparator;

class FeedDateComparator implements Comparator<NewsItem> {
    @Override
    public int compare(NewsItem a, NewsItem b) {
        return compareByDate(a, b);
    }

    public int compareByDate(NewsItem a, NewsItem b) {
    	return b.getDate().compareTo(a.getDate());
    }
	final  NewsFeedLoadTask task;

	FeedDateComparator( NewsFeedLoadTask newsFeedLoadTask) {
		this.task = newsFeedLoadTask;
	}
}
