/*
 * Exercises ParseQuery cache policies on celebrity rows that share one random cid. run builds the
 * same query each time, sets the policy and the max age, and returns the find size and then the
 * count as "n n", so each assertion checks that both calls gave the same answer. addRow saves one
 * more row per call, so a cached result shows as a number lower than the rows saved.
 */
package com.lanmerex.newfan;

import static org.junit.Assert.assertEquals;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseQuery.CachePolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ParseQueryCacheTest {

	// CACHE_ELSE_NETWORK by max age, clearAllCachedResults, NETWORK_ELSE_CACHE falling back offline, for find and count.
	@Test
	public void cachePoliciesAndFallbacks() throws Exception {
		String cid = "/m/t" + UUID.randomUUID();
		addRow(cid);
		assertEquals("1 1", run(cid, CachePolicy.CACHE_ELSE_NETWORK, 60000));
		addRow(cid);
		// With a 60 second max age the cached "1 1" is returned even though two rows now exist.
		assertEquals("1 1", run(cid, CachePolicy.CACHE_ELSE_NETWORK, 60000));
		Thread.sleep(30);
		// After 30 ms the 10 ms max age has passed, so the cache is too old and the network gives
		// "2 2".
		assertEquals("2 2", run(cid, CachePolicy.CACHE_ELSE_NETWORK, 10));
		addRow(cid);
		assertEquals("2 2", run(cid, CachePolicy.CACHE_ELSE_NETWORK, 60000));
		// Clearing the cache makes the next read go to the network even with a long max age.
		ParseQuery.clearAllCachedResults();
		assertEquals("3 3", run(cid, CachePolicy.CACHE_ELSE_NETWORK, 60000));
		addRow(cid);
		String server = System.getProperty("newfan.parse.server");
		// No Parse server answers at this address, so NETWORK_ELSE_CACHE falls back to the cached
		// "3 3" although 4 rows exist.
		System.setProperty("newfan.parse.server", "http://127.0.0.1:9/parse");
		try {
			assertEquals("3 3", run(cid, CachePolicy.NETWORK_ELSE_CACHE, 60000));
		} finally {
			// The property is cleared if it was unset before, so the next query uses the same
			// server as at the start.
			if (server == null) {
				System.clearProperty("newfan.parse.server");
			} else {
				System.setProperty("newfan.parse.server", server);
			}
		}
		assertEquals("4 4", run(cid, CachePolicy.NETWORK_ELSE_CACHE, 60000));
		ParseQuery<ParseObject> empty = ParseQuery.getQuery("Empty" + UUID.randomUUID().toString().replace("-", ""));
		empty.setCachePolicy(CachePolicy.NETWORK_ELSE_CACHE);
		// A class with no rows and nothing cached makes find return an empty list.
		assertEquals(0, empty.find().size());
	}

	private static void addRow(String cid) throws Exception {
		ParseObject row = new ParseObject("celebrity");
		row.put("cid", cid);
		row.put("nf", 1);
		row.save();
	}

	private static String run(String cid, CachePolicy policy, long maxAge) throws Exception {
		ParseQuery<ParseObject> query = ParseQuery.getQuery("celebrity");
		query.whereEqualTo("cid", cid);
		query.setCachePolicy(policy);
		query.setMaxCacheAge(maxAge);
		int found = query.find().size();
		return found + " " + query.count();
	}
}
