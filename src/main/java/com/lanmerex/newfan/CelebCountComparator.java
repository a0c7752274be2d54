package com.lanmerex.newfan;

import com.lanmerex.newfan.model.Celebrity;

import java.util.Comparator;

class CelebCountComparator implements Comparator<Celebrity> {
@Override
    public int compare(Celebrity c1, Celebrity c2) {
        return compareCelebCount(c1, c2);
    }

    // Orders celebrities by nf, highest first.
    public int compareCelebCount(Celebrity c1, Celebrity c2) {
		// If c2 has nf 7 and c1 has nf 3, the result is 4, so c2 sorts first.
		return c2.getNf() - c1.getNf();
	}
     final  UserProfileFragment fragment;

	CelebCountComparator( UserProfileFragment userProfileFragment) {
		this.fragment= userProfileFragment;
	}
}
