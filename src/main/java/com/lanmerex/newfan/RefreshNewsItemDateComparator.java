/*
 * Sorts NewsItems for RefreshNewsFeedTask, newest first, by comparing their dates in reverse.
 */
package com.lanmerex.newfan;

import com.lanmerex.newfan.model.NewsItem;

import java.util.Comparator;

class RefreshNewsItemDateComparator implements Comparator {

	final RefreshNewsFeedTask task;
	
	RefreshNewsItemDateComparator(RefreshNewsFeedTask task) {
		this.task = task;
	}
	
	@Override
	public int compare(Object first, Object second) {
		return compareByDate((NewsItem)first, (NewsItem)second);
	}

	public int compareByDate(NewsItem first, NewsItem second) {
		// If first is dated after second, the result is negative and first stays ahead. A null
		// date throws.
		return (second.getDate().compareTo(first.getDate()));
	}

}
