/*
 * On pull-to-refresh, starts RefreshFansTask for the current celebrity's id.
 */
package com.lanmerex.newfan;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FanListRefreshListener implements PullToRefreshBase.OnRefreshListener {

	
	final CelebFanListFragment fragment;
	
	FanListRefreshListener(CelebFanListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// fragment.activity is set in onViewCreated, which must have run.
		new RefreshFansTask(fragment).execute(fragment.activity.getCelebrity().getCelebrityId());
	}
	

}
