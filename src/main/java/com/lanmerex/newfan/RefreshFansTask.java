package com.lanmerex.newfan;

import android.os.AsyncTask;

import com.lanmerex.newfan.model.UserRank;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.LinkedHashSet;
import java.util.Set;

class RefreshFansTask extends AsyncTask<String, Void, Void> {

	final CelebFanListFragment fragment;

	RefreshFansTask(CelebFanListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * findInBackground returns at once, so the fan list is refilled and redrawn later in
	 * RefreshFansCallback, not before finishRefresh runs.
	 */
	protected Void queryFans(String... celebrityId) {
		if (!isCancelled()) {
			// Starts empty, so every fan comes back once with current points. The set collapses
			// entries that UserRank equality treats as equal and keeps the query's order.
			Set<UserRank> list = new LinkedHashSet<UserRank>();
			ParseQuery<ParseObject> q = ParseQuery.getQuery("celebrity_user");
            q.whereEqualTo("cid", celebrityId[0]);
            q.addDescendingOrder("points");
            q.findInBackground(new RefreshFansCallback(this, list));
		}
		return null;
	}

	@Override
	protected Void doInBackground(String... params) {
		return queryFans(params);

	}

	@Override
	protected void onCancelled() {

	}

	protected void finishRefresh(Void result) {
		fragment.adapter.notifyDataSetChanged();
		fragment.listView.onRefreshComplete();
		super.onPostExecute(result);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishRefresh(result);
	}

}
