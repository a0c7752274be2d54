/*
 * Orders news items newest first by comparing their dates in reverse.
 */
package com.lanmerex.newfan;

import com.lanmerex.newfan.model.NewsItem;

import java.util.Comparator;

class HomeItemDateComparator implements Comparator
{
    final HomeActivity homeActivity;

    HomeItemDateComparator(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public int compare(Object left, Object right) {
        return compareByDate((NewsItem)left, (NewsItem)right);
    }

    public int compareByDate(NewsItem left, NewsItem right) {
        // Swapped operands give descending order: if left is older, the result is positive and
        // left sorts after right.
        return right.getDate().compareTo(left.getDate());
    }
}
