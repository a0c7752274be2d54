package com.lanmerex.newfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanmerex.newfan.ui.PullAndLoadListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullAndLoadListViewTest {

	// Job 20: the load-more footer is a footer of the refreshable ListView (code and attribute set); a pull fires onRefresh, onRefreshComplete ends it.
	@Test
	public void footerAndPullToRefresh() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullAndLoadListView fromAttrs = new PullAndLoadListView(activity, Robolectric.buildAttributeSet().build());
		PullAndLoadListView list = new PullAndLoadListView(activity);
		for (PullAndLoadListView each : new PullAndLoadListView[] { fromAttrs, list }) {
			ListView view = each.getRefreshableView();
			view.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "row" }));
			HeaderViewListAdapter adapter = (HeaderViewListAdapter) view.getAdapter();
			int bars = 0;
			for (int i = adapter.getCount() - adapter.getFootersCount(); i < adapter.getCount(); i++) {
				bars += adapter.getView(i, null, view).findViewById(R.id.load_more_progressBar) != null ? 1 : 0;
			}
			assertEquals(1, bars);
		}
		final int[] refreshes = new int[1];
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshes[0]++;
			}
		});
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] ys = { 100, 160, 102, 2100, 2100 };
		for (int i = 0; i < actions.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 50, ys[i], 0));
		}
		assertEquals(1, refreshes[0]);
		assertTrue(list.isRefreshing());
		list.onRefreshComplete();
		assertFalse(list.isRefreshing());
	}
}
