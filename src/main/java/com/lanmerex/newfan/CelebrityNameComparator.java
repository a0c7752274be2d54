package com.lanmerex.newfan;

import com.lanmerex.newfan.model.NewsItem;

import java.util.Comparator;

class CelebrityNameComparator implements Comparator
{
    final HomeActivity homeActivity;

    CelebrityNameComparator(HomeActivity homeactivity1) {
        super();
        homeActivity = homeactivity1;
    }

    @Override
    public int compare(Object left, Object right) {
        return compareByName((NewsItem)left, (NewsItem)right);
    }

    /**
     * Orders by date, newest first, because right is compared to left. Items that are not NewsItem
     * throw ClassCastException.
     */
    public int compareByName(NewsItem left, NewsItem right) {
        return right.getDate().compareTo(left.getDate());
    }
}
