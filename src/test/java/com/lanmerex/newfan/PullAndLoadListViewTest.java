/*
 * Checks, under Robolectric, three behaviours of PullAndLoadListView. Whether it is built from
 * code or from an attribute set, it adds one load-more footer, holding the progress bar, to its
 * inner ListView. A long downward drag fires the refresh listener once and keeps the list
 * refreshing until onRefreshComplete. Scrolling a 30-row list to its end calls the load-more
 * listener once per load and shows the bar until onLoadMoreComplete. Both tests attach the list to
 * a real activity and drain the main looper before touching it, so layout has already run.
 */
package com.lanmerex.newfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanmerex.newfan.ui.OnLoadMoreListener;
import com.lanmerex.newfan.ui.PullAndLoadListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PullAndLoadListViewTest {

	// The load-more footer is a footer of the refreshable ListView (code and attribute set); a pull fires onRefresh, onRefreshComplete ends it.
	@Test
	public void footerAndPullToRefresh() throws Exception {
		// setup() takes the activity through create, start and resume, so it can host the lists
		// and the adapters can inflate rows.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullAndLoadListView fromAttrs = new PullAndLoadListView(activity, Robolectric.buildAttributeSet().build());
		PullAndLoadListView list = new PullAndLoadListView(activity);
		for (PullAndLoadListView each : new PullAndLoadListView[] { fromAttrs, list }) {
			ListView view = each.getRefreshableView();
			view.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "row" }));
			HeaderViewListAdapter adapter = (HeaderViewListAdapter) view.getAdapter();
			int bars = 0;
			// Footer positions come after any header and data rows, so starting at getCount()
			// minus getFootersCount() visits only footers; with one data row and no headers, that
			// starts at position 1.
			for (int i = adapter.getCount() - adapter.getFootersCount(); i < adapter.getCount(); i++) {
				bars += adapter.getView(i, null, view).findViewById(R.id.load_more_progressBar) != null ? 1 : 0;
			}
			// Exactly one footer may hold the progress bar; a second footer carrying it would make
			// this 2.
			assertEquals(1, bars);
		}
		// A one-element array lets the anonymous listener change a counter that the test reads
		// afterwards.
		final int[] refreshes = new int[1];
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshes[0]++;
			}
		});
		activity.setContentView(list);
		// Draining the looper runs the queued layout, so the list has a size before the touches
		// arrive.
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// The small moves near the starting y come before the jump to 2100, which drags the list
		// far down; ACTION_UP then releases it at that same y.
		float[] ys = { 100, 160, 102, 2100, 2100 };
		for (int i = 0; i < actions.length; i++) {
			// Every event shares downTime t and the events are 10 ms apart, the way one gesture is
			// reported.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 50, ys[i], 0));
		}
		// One gesture must fire onRefresh once, not once for each move.
		assertEquals(1, refreshes[0]);
		assertTrue(list.isRefreshing());
		list.onRefreshComplete();
		assertFalse(list.isRefreshing());
	}

	// A long list lays out with its footer last; scrolling to the end asks for more once while a load runs.
	@Test
	public void longListLoadsMoreAtTheEnd() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullAndLoadListView list = new PullAndLoadListView(activity);
		ListView view = list.getRefreshableView();
		String[] rows = new String[30];
		Arrays.fill(rows, "row");
		view.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		final int[] loads = new int[1];
		list.setOnLoadMoreListener(new OnLoadMoreListener() {
			public void onLoadMore() {
				loads[0]++;
			}
		});
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
		// Finding the bar by id inside the ListView shows the footer is attached; the bar stays
		// GONE until a load starts.
		View bar = view.findViewById(R.id.load_more_progressBar);
		assertEquals(View.GONE, bar.getVisibility());
		scrollToEnd(view);
		// The bar's parent's parent is the ListView itself, so the bar's direct container is the
		// footer row laid out as a list child.
		assertEquals(view, ((View) bar.getParent()).getParent());
		assertEquals(1, loads[0]);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// A second scroll to the end while the load is still running must not call onLoadMore
		// again.
		scrollToEnd(view);
		assertEquals(1, loads[0]);
		list.onLoadMoreComplete();
		assertEquals(View.GONE, bar.getVisibility());
		// After onLoadMoreComplete hides the bar, reaching the end again asks for more, so the
		// count becomes 2.
		scrollToEnd(view);
		assertEquals(2, loads[0]);
	}

	/**
	 * Drags the finger up 100 px per step for 40 steps, 4000 px in all from y 400, which is far
	 * past 30 rows.
	 */
	private static void scrollToEnd(ListView view) {
		long t = SystemClock.uptimeMillis();
		float y = 400;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 40; i++) {
			y -= 100;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		// The last step came at t+2000, so this move at the same y about a second later leaves no
		// speed behind, and the UP ends the drag without a fling that would keep scrolling.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_MOVE, 50, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3001, MotionEvent.ACTION_UP, 50, y, 0));
		// Draining the looper runs the scroll callbacks that notice the end and start the load.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
