/*
 * Orders NewsItems newest first by comparing their dates in reverse.
 */
package com.lanmerex.newfan;

import com.lanmerex.newfan.model.NewsItem;

import java.util.Comparator;

/**
 * Raw Comparator, so any element that is not a NewsItem throws ClassCastException.
 */
class CelebrityItemDateComparator implements Comparator {

	final CelebrityActivity activity;
	
	CelebrityItemDateComparator(CelebrityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int compare(Object first, Object second) {
		return compareByDate((NewsItem)first, (NewsItem)second);
	}

	public int compareByDate(NewsItem first, NewsItem second) {
		// If first is older than second, second.compareTo(first) is positive and first sorts after
		// second. A null date throws.
		return (second.getDate().compareTo(first.getDate()));
	}

}
