package com.lanmerex.newfan.ui;

/**
 * Load-more listener of PullAndLoadListView: called when the list needs its next rows.
 */
public interface OnLoadMoreListener {
	void onLoadMore();
}
