/*
 * Queries the celebrity_user rows for the celebrity id in params[0], highest points first, and
 * hands them to UserRankCallback, which picks the top fan.
 */
package com.lanmerex.newfan.task;

import android.os.AsyncTask;

import com.lanmerex.newfan.CelebAboutFragment;
import com.lanmerex.newfan.CelebrityActivity;
import com.parse.ParseQuery;

public class UserRankTask extends AsyncTask<String, Void, Void> {

	CelebrityActivity activity;
	CelebAboutFragment listener;
	public boolean loading = false;
	
	public UserRankTask(CelebrityActivity activity, CelebAboutFragment listener) {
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
	 * findInBackground returns at once and delivers results later; UserRankCallback sets the fan
	 * and shows it on the listener.
	 */
	protected Void loadRanks(String ... params) {
		loading = true;
		ParseQuery query = ParseQuery.getQuery("celebrity_user");
		query.whereEqualTo("cid", params[0]);
		query.addDescendingOrder("points");
		query.findInBackground(new UserRankCallback(this));
		return null;
	}
	
	/**
	 * Runs as soon as loadRanks returns, which can be before the query answers, so showFanInfo may
	 * run here before a fan is set and again from the callback.
	 */
	protected void onRankLoaded(Void result){
		listener.showFanInfo();
		this.loading = false;
		super.onPostExecute(result);
	}
}
