/*
 * Sorts refreshed feed items newest first by comparing the second item's date with the first's; an
 * item with a null date makes the comparison throw.
 */
package com.lanmerex.newfan.task;

import com.lanmerex.newfan.model.NewsItem;

import java.util.Comparator;

class NewsRefreshComparator implements Comparator {
	final NewsRefreshTask owner;
	
	NewsRefreshComparator(NewsRefreshTask owner) {
		this.owner = owner;
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		return compareByDateDesc((NewsItem) o1, (NewsItem) o2);
	}

	public int compareByDateDesc(NewsItem item1, NewsItem item2) {
		return item2.getDate().compareTo(item1.getDate());
	}

}
