/*
 * Pull-to-refresh starts both LoadNewsFeedTask and RefreshNewsFeedTask for the same celebrity.
 * Each fetches and merges into newsItems, and each calls onRefreshComplete.
 */
package com.lanmerex.newfan;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NewsFeedRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final CelebNewsFeedFragment fragment;
	
	NewsFeedRefreshListener(CelebNewsFeedFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		new LoadNewsFeedTask(fragment).execute(fragment.activity.getCelebrity());
        new RefreshNewsFeedTask(fragment).execute(fragment.activity.getCelebrity());
	}

}
