/*
 * Orders news items newest first by comparing the second item's date with the first's, so later
 * dates sort earlier.
 */
package com.lanmerex.newfan.task;

import com.lanmerex.newfan.model.NewsItem;

import java.util.Comparator;

class HomeFeedDateComparator implements Comparator<NewsItem> {

	public int compare(NewsItem m1, NewsItem m2) {
		return compareByDateDesc(m1, m2);
	}

	public int compareByDateDesc(NewsItem m1, NewsItem m2) {
		return m2.getDate().compareTo(m1.getDate());
	}

}
