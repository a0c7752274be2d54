/*
 * Handles a pull on the feed list. When the device is online, it queries the current user's
 * "follows" relation in the background and hands the results to FollowsFindCallback, which loads
 * the feeds.
 */
package com.lanmerex.newfan;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanmerex.newfan.util.CommonUtils;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;

class RefreshListener implements PullToRefreshBase.OnRefreshListener {
	final  NewsFeedFragment fragment;

	RefreshListener(NewsFeedFragment newsFeedFragment) {
		this.fragment = newsFeedFragment;
	}

	 @Override
	    public void onRefresh(PullToRefreshBase refreshView) {
	       // Offline, only the no-internet error is shown, no query runs and the refresh ends.
	       if (CommonUtils.isNetworkAvailable(fragment.activity)) {
				// A signed-in user is required here. The result returns through
				// FollowsFindCallback, not through this method.
				ParseUser user = ParseUser.getCurrentUser();
		   		 ParseRelation<ParseObject> relation = user.getRelation("follows");
		   		 ParseQuery<ParseObject> parseQuery = relation.getQuery();
		   		 parseQuery.findInBackground(new FollowsFindCallback(this));
			} else { 
				CommonUtils.showNoInternetError(fragment.activity);
				fragment.listView.onRefreshComplete();
			}
	    }
}
