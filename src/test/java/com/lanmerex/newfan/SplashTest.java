/*
 * Checks that SplashActivity paints its content with the app background colour, opens FanActivity
 * and finishes itself after a wait of about 1.4 to 2 seconds, and that a touch opens FanActivity
 * right away.
 */
package com.lanmerex.newfan;

import static com.lanmerex.newfan.TestSupport.nextStarted;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	// splash_second for about 1.5 s, a touch ends the wait, then FanActivity.
	@Test
	public void waitsThenOpensFanActivityOrSoonerOnTouch() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
		long start = System.currentTimeMillis();
		ViewGroup content = (ViewGroup) splash.findViewById(android.R.id.content);
		assertEquals(splash.getResources().getColor(R.color.app_background),
				((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
		// The test sleeps until 1.1 s after creation and then drains the looper, and by then
		// nothing may have started yet.
		Thread.sleep(Math.max(0, start + 1100 - System.currentTimeMillis()));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
		// It waits up to 900 ms more for the start, which must come no earlier than 1.4 s after
		// creation.
		Intent next = nextStarted(splash, 900);
		assertTrue(System.currentTimeMillis() - start >= 1400);
		assertEquals(FanActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		SplashActivity touched = Robolectric.buildActivity(SplashActivity.class).create().get();
		start = System.currentTimeMillis();
		// A touch that returns true must start FanActivity well inside the normal wait, under 700
		// ms.
		assertTrue(touched.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		next = nextStarted(touched, 1000);
		assertTrue(System.currentTimeMillis() - start < 700);
		assertEquals(FanActivity.class.getName(), next.getComponent().getClassName());
	}
}
