/*
 * Comparator that orders NewsItems newest first by reversing the date comparison.
 * TweetFeedLoadTask sorts the merged feed with it.
 */
package com.lanmerex.newfan;

import com.lanmerex.newfan.model.NewsItem;

import java.util.Comparator;

class TweetFeedDateComparator implements Comparator<NewsItem> {
	@Override
    public int compare(NewsItem a, NewsItem b) {
        return compareByDate(a, b);
    }

    public int compareByDate(NewsItem a, NewsItem b) {
    	// Example: a dated today and b dated yesterday gives a negative result, so a comes first.
    	return b.getDate().compareTo(a.getDate());
    }
	final  TweetFeedLoadTask task;

	TweetFeedDateComparator( TweetFeedLoadTask tweetFeedLoadTask) {
		this.task = tweetFeedLoadTask;
	}
}
