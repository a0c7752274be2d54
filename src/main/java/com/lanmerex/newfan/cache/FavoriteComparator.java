/*
 * Orders Celebrity objects by nf, highest first, for FavoriteDao.findAll.
 */
package com.lanmerex.newfan.cache;

import com.lanmerex.newfan.model.Celebrity;

import java.util.Comparator;

class FavoriteComparator implements Comparator {
	final FavoriteDao dao;
	FavoriteComparator(FavoriteDao dao) {
		this.dao = dao;
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		return compareByNf((Celebrity) o1, (Celebrity) o2);
	}

	public int compareByNf(Celebrity o1, Celebrity o2) {
		// With nf 5 for o1 and 9 for o2 the result is 4, so o2 sorts first.
		return o2.getNf() - o1.getNf();
	}
}
