/*
 * Comparator that sorts celebrities by nf in descending order. UserProfileFragment uses it to
 * order its followed list.
 */
package com.lanmerex.newfan;

import com.lanmerex.newfan.model.Celebrity;

import java.util.Comparator;

class FanCountComparator implements Comparator<Celebrity> {
@Override
    public int compare(Celebrity c1, Celebrity c2) {
        return compareFanCount(c1, c2);
    }

    // Orders celebrities by nf, highest first.
    public int compareFanCount(Celebrity c1, Celebrity c2) {
		// Example: c1 with nf 500 and c2 with nf 800 gives 300, so c1 sorts after c2.
		return c2.getNf() - c1.getNf();
	}
     final  UserProfileFragment fragment;

	FanCountComparator( UserProfileFragment userProfileFragment) {
		this.fragment= userProfileFragment;
	}
}
