/*
 * Tests the favorites cache behind FavoriteManager, stored in the lanmerex.db SQLite file under
 * Robolectric. The test clears FavoriteManager's static dao by reflection and calls init. It then
 * drives add, count, find, getAll and remove, and reads the same table through a FavoriteDao
 * opened on its own. Random ids with a "/m/t" prefix keep the rows apart from those of other runs.
 */
package com.lanmerex.newfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanmerex.newfan.cache.FavoriteDao;
import com.lanmerex.newfan.cache.FavoriteManager;
import com.lanmerex.newfan.model.Celebrity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class FavoriteStoreTest {

	// lanmerex.db favorites: empty table, insert-or-update by id, all by nf highest first, count, find, remove.
	@Test
	public void savesByIdOrdersByNfAndCounts() throws Exception {
		// Setting the private static dao to null makes init start with no dao, rather than with
		// one an earlier test in the same JVM left behind.
		Field dao = FavoriteManager.class.getDeclaredField("dao");
		dao.setAccessible(true);
		dao.set(null, null);
		FavoriteManager.init(RuntimeEnvironment.getApplication());
		// An empty table gives null, not an empty list, from both getAll and findAll.
		assertNull(FavoriteManager.getAll());
		assertEquals(0, FavoriteManager.count());
		FavoriteDao empty = new FavoriteDao(RuntimeEnvironment.getApplication());
		empty.open();
		assertNull(empty.findAll());
		empty.close();
		String a = "/m/t" + UUID.randomUUID(), b = "/m/t" + UUID.randomUUID(), c = "/m/t" + UUID.randomUUID();
		FavoriteManager.add(celebrity(a, "Ann", 5));
		FavoriteManager.add(celebrity(b, "Bob", 9));
		FavoriteManager.add(celebrity(c, "Cid", 7));
		// A second add for id a with nf 12 updates the row instead of inserting one, so count
		// stays 3 and find returns the new fields.
		FavoriteManager.add(celebrity(a, "Ann Two", 12));
		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("lanmerex.db").exists());
		assertEquals(3, FavoriteManager.count());
		Celebrity found = FavoriteManager.find(a);
		assertEquals(a + "|Ann Two|Ann Two type|about Ann Two|http://pic/Ann Two|12", line(found));
		List<String> ids = new ArrayList<String>();
		for (Celebrity each : FavoriteManager.getAll()) {
			ids.add(each.getCelebrityId());
		}
		// The order a (12), b (9), c (7) shows that getAll sorts by nf, highest first; with its
		// first nf of 5, a would have come last.
		assertEquals(Arrays.asList(a, b, c), ids);
		FavoriteManager.remove(celebrity(b, "Bob", 9));
		assertNull(FavoriteManager.find(b));
		// find returns null for an id that was never stored.
		assertNull(FavoriteManager.find("/m/t" + UUID.randomUUID()));
		assertEquals(2, FavoriteManager.count());
	}

	private static Celebrity celebrity(String id, String name, int nf) {
		Celebrity c = new Celebrity();
		c.setCelebrityId(id);
		c.setName(name);
		c.setType(name + " type");
		c.setDescription("about " + name);
		c.setProfilePic("http://pic/" + name);
		c.setNf(nf);
		return c;
	}

	/**
	 * Joining all six fields with "|" lets one assertEquals compare the whole stored row.
	 */
	private static String line(Celebrity c) {
		return c.getCelebrityId() + "|" + c.getName() + "|" + c.getType() + "|" + c.getDescription() + "|" + c.getProfilePic() + "|" + c.getNf();
	}
}
