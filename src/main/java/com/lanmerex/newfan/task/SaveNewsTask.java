/*
 * Runs CommonUtils.shareFeed for one news item and a celebrity id off the main thread. params[0]
 * is the item, and the activity and id come from the constructor.
 */
package com.lanmerex.newfan.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.lanmerex.newfan.model.NewsItem;
import com.lanmerex.newfan.util.CommonUtils;

public class SaveNewsTask extends AsyncTask<NewsItem, Void, Void> {

	private Activity activity;
	public boolean loading = false;
	private String celebrityId;
	
	public SaveNewsTask(Activity activity, String celebrityId) {
		this.activity = activity;
		this.celebrityId = celebrityId;
	}
	
	@Override
	protected Void doInBackground(NewsItem ... arg0) {
		return saveNews(arg0);
	}
	
    @Override
    protected void onPostExecute(Void result) {
    	onSaveFinished(result);
    }
	
	protected Void saveNews(NewsItem ... params) {
		CommonUtils.shareFeed(activity, params[0], celebrityId);		
		return null;
	}
	
	/**
	 * Nothing follows the share on the main thread beyond the base AsyncTask call.
	 */
	protected void onSaveFinished(Void result){
		super.onPostExecute(result);
	}
}
