/*
 * Hosts the fan list as a retained pull-to-refresh list. onViewCreated binds the list to an
 * adapter from CelebrityActivity. It also attaches FanListRefreshListener, which starts
 * RefreshFansTask, and FanListScrollListener, which starts LoadMoreFansTask near the end of the
 * list. The listeners and tasks share the loading flag and scrollState.
 */
package com.lanmerex.newfan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanmerex.newfan.ui.FanAdapter;

public class CelebFanListFragment extends RoboSherlockFragment {
	
	public PullToRefreshListView listView;
	public FanAdapter adapter;
	public TextView loadingView;
	/**
	 * Set true by FanListScrollListener when it starts a load, and reset by LoadMoreFansTask, so
	 * only one page load runs at a time.
	 */
	boolean loading = false;
	CelebrityActivity activity;

	/**
	 * Last state reported by FanListScrollListener. It starts at 0, which equals
	 * SCROLL_STATE_IDLE.
	 */
	protected int scrollState;

	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setRetainInstance(true);
	}	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_fan_list, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
	    
	    listView = (PullToRefreshListView) view.findViewById(R.id.celebFanListing);
	    loadingView = (TextView) view.findViewById(R.id.showLoading);
	    activity = (CelebrityActivity) getActivity();
		adapter = activity.createFanAdapter();
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		listView.setPullToRefreshOverScrollEnabled(true);
		listView.setOnRefreshListener(new FanListRefreshListener(this));
	    listView.setOnScrollListener(new FanListScrollListener(this));
	}
	
	/**
	 * Redraws the list after RefreshFansCallback has refilled the activity's fans.
	 */
	public void refresh() {
		adapter.notifyDataSetChanged();
    }
	
}
