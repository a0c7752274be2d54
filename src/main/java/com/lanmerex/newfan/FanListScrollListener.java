/*
 * Pages the fan list. It records the scroll state and starts LoadMoreFansTask once the last row is
 * visible during a scroll.
 */
package com.lanmerex.newfan;

import android.view.View;
import android.widget.AbsListView;

class FanListScrollListener implements AbsListView.OnScrollListener {
	
	final CelebFanListFragment fragment;
	
	FanListScrollListener(CelebFanListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		fragment.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		        // For example, first 10 + visible 5 >= total 15 is true. An empty list also gives
		        // true, because 0 >= 0.
		        boolean loadMore = 
		        		firstVisibleItem + visibleItemCount >= totalItemCount;

		        // The non-idle check stops layout callbacks, which arrive while the state is still
		        // idle, from starting a load.
		        if(!fragment.loading && loadMore && fragment.scrollState != SCROLL_STATE_IDLE) {
		        	fragment.loadingView.setVisibility(View.VISIBLE);
		            new LoadMoreFansTask(fragment).execute(fragment.activity.getCelebrity().getCelebrityId());
		            // Set on the main thread right after execute, before onPostExecute can reset
		            // it.
		            fragment.loading = true;
		        }
		
	}

}
