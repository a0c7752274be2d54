/*
 * Starts a query for the celebrity_user rows of one celebrity, highest points first, and lets
 * CelebrityRankCallback fill the fan list. params[0] is the celebrity id matched against cid.
 */
package com.lanmerex.newfan.task;

import android.os.AsyncTask;

import com.lanmerex.newfan.CelebFanListFragment;
import com.lanmerex.newfan.CelebrityActivity;
import com.parse.ParseQuery;

public class CelebrityRankTask extends AsyncTask<String, Void, Void> {

	CelebrityActivity activity;
	CelebFanListFragment listener;
	public boolean loading = false;
	
	public CelebrityRankTask(CelebrityActivity activity, CelebFanListFragment listener) {
		this.activity = activity;
		this.listener = listener;
	}
	
	@Override
	protected Void doInBackground(String... arg0) {
		return loadRanks(arg0);
	}
	
    @Override
    protected void onPostExecute(Void result) {
    	onRankLoaded(result);
    }	
	
	/**
	 * findInBackground returns immediately; CelebrityRankCallback refreshes the list once it has
	 * added the fans.
	 */
	protected Void loadRanks(String ... params) {
		loading = true;
		ParseQuery query = ParseQuery.getQuery("celebrity_user");
		query.whereEqualTo("cid", params[0]);
		query.addDescendingOrder("points");
		query.findInBackground(new CelebrityRankCallback(this));
		return null;
	}
	
	/**
	 * Runs on the main thread right after loadRanks returns, which can be before the query
	 * answers. So loading goes false and refresh runs while the callback may still be pending; the
	 * callback refreshes again once the rows arrive.
	 */
	protected void onRankLoaded(Void result){
		listener.refresh();
		this.loading = false;
		super.onPostExecute(result);
	}
	
	

}
