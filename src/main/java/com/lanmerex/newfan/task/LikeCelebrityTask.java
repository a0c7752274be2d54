/*
 * Records a like by the current Parse user. params[0] is added to the user's likes list and the
 * user gains 100 points. The celebrity_user row for this user and celebrityId gains another 100
 * through LikePointsCallback, and CommonUtils.likeObject gives the task's result.
 */
package com.lanmerex.newfan.task;

import android.os.AsyncTask;

import com.lanmerex.newfan.util.CommonUtils;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class LikeCelebrityTask extends AsyncTask<String, Void, String> {

	public boolean loading = false;
	private String celebrityId;

	public LikeCelebrityTask(String celebrityId) {
		this.celebrityId = celebrityId;
	}

	@Override
	protected String doInBackground(String... arg0) {
		return doLike(arg0);
	}

	protected String doLike(String ... params) {
		this.loading = true;
		// ParseUser.getCurrentUser must return a user here, so someone has to be logged in before
		// the task runs.
		ParseUser user = ParseUser.getCurrentUser();
		//query to get celebrity relation record
		ParseQuery query = ParseQuery.getQuery("celebrity_user");
		query.whereEqualTo("cid", celebrityId);
		query.whereEqualTo("uid", user.getObjectId());
		query.getFirstInBackground(new LikePointsCallback(this));		
		List<String> likes = user.getList("likes");
		// Creating the list when it is absent gives getList on the next step a list to add to.
		if (likes == null){
			user.put("likes", new ArrayList<String>());
		}
    	user.getList("likes").add(params[0]);
    	//assign points to fan
    	user.increment("points", 100);
		user.saveInBackground();		
		
    	//like the object
		return CommonUtils.likeObject(params[0]);
	}

	protected void onLikeFinished(String result){
		this.loading = false;
		super.onPostExecute(result);
	}	
	
    @Override
    protected void onPostExecute(String result) {
    	onLikeFinished(result);
    }


	
}
