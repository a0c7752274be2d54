/*
 * Fetches more top celebrities when the user scrolls to the end of the list, and records the
 * scroll state on the fragment.
 */
package com.lanmerex.newfan;

import android.view.View;
import android.widget.AbsListView;

class TopCelebScrollListener implements AbsListView.OnScrollListener

{

	final TopCelebsFragment fragment;
	
	TopCelebScrollListener(TopCelebsFragment fragment)
	{
		this.fragment = fragment;
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		fragment.scrollState = scrollState;
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible,
			int visibleCount, int totalCount) {
		
		// True once the last row is visible: rows 5 to 9 of 10 give 5 + 5 >= 10.
		boolean loadMore = firstVisible + visibleCount >= totalCount;
		// Skipped while a load is running or the list is idle, so layout passes alone start no
		// load.
		if (!fragment.loadingMore && loadMore && fragment.scrollState != SCROLL_STATE_IDLE)
		{
		
			fragment.progressBar.setVisibility(View.VISIBLE);
			if (!fragment.homeActivity.userNewsTask.isCancelled())
			{
				System.out.println("cancelling task");
				fragment.homeActivity.userNewsTask.cancel(true);
			}
			
			if (!fragment.homeActivity.userTweetTask.isCancelled())
			{
				System.out.println("cancelling task");
				fragment.homeActivity.userTweetTask.cancel(true);
			}
			
			// The current row count goes to the load task, and loadingMore blocks further loads
			// until it is reset.
			new LoadMoreCelebsTask(fragment).execute(new Integer[]{totalCount});
			fragment.loadingMore = true;
		}
	}

}
