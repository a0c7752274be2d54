/*
 * Sorts NewsItems for LoadNewsFeedTask, newest first. The stored task plays no part in the
 * comparison.
 */
package com.lanmerex.newfan;

import com.lanmerex.newfan.model.NewsItem;

import java.util.Comparator;

class NewsItemDateComparator implements Comparator {

	final LoadNewsFeedTask task;
	
	NewsItemDateComparator(LoadNewsFeedTask task) {
		this.task = task;
	}
	
	@Override
	public int compare(Object first, Object second) {
		return compareByDate((NewsItem)first, (NewsItem)second);
	}

	public int compareByDate(NewsItem first, NewsItem second) {
		// A newer second item gives a positive result, which places it first.
		return (second.getDate().compareTo(first.getDate()));
	}

}
