/*
 * Checks the followed-celebrities screen: it lists the celebrities passed in the "celebList"
 * extra, opens CelebrityActivity for a tapped row, finishes on Up, and keeps its follow and
 * unfollow helpers in step with findCelebrity.
 */
package com.lanmerex.newfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanmerex.newfan.model.Celebrity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CelebrityIFollowActivityTest {

	// The passed celebrities are listed, a tap opens that celebrity, Up closes.
	@Test
	public void listsOpensAndCloses() throws Exception {
		ArrayList<Celebrity> celebs = new ArrayList<Celebrity>();
		for (String name : new String[] { "First Star", "Second Star" }) {
			Celebrity c = new Celebrity();
			// The id is derived from the name, so each row gets its own id without a random value.
			c.setCelebrityId("/m/t" + name.hashCode());
			c.setName(name);
			c.setType("Singer");
			c.setNf(2);
			celebs.add(c);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CelebrityIFollowActivity.class).putExtra("celebList", celebs);
		CelebrityIFollowActivity activity = Robolectric.buildActivity(CelebrityIFollowActivity.class, intent).setup().get();
		assertEquals(2, activity.getListView().getCount());
		// Rows show the type in upper case and the fan count as "2 FANS", taken from setType and
		// setNf above.
		assertTrue(TestSupport.texts(activity.getListView()).containsAll(java.util.Arrays.asList("First Star", "SINGER", "2 FANS", "Second Star")));

		// Position 1 is the second row, so the started intent must carry "Second Star".
		shadowOf(activity.getListView()).performItemClick(1);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(CelebrityActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("Second Star", ((Celebrity) open.getSerializableExtra("celebrity")).getName());

		// This is checked first so that the later assertion proves the Up item caused the finish.
		assertFalse(activity.isFinishing());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());

		// Without the extra the list is empty; following adds the favorite and unfollowing removes it.
		CelebrityIFollowActivity empty = Robolectric.buildActivity(CelebrityIFollowActivity.class).setup().get();
		assertEquals(0, empty.getListView().getCount());
		empty.followCelebrity(celebs.get(0));
		assertEquals("First Star", empty.findCelebrity(celebs.get(0).getCelebrityId()).getName());
		empty.unfollowCelebrity(celebs.get(0));
		assertNull(empty.findCelebrity(celebs.get(0).getCelebrityId()));
	}
}
