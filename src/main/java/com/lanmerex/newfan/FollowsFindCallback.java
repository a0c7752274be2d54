/*
 * Turns the current user's followed celebrity records into Celebrity objects and stores them on
 * the home activity. It then starts the news and tweet load tasks with that list. It runs as the
 * callback of the query that RefreshListener starts.
 */
package com.lanmerex.newfan;

import com.lanmerex.newfan.model.Celebrity;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

class FollowsFindCallback extends FindCallback<ParseObject> {
	final  RefreshListener listener;
	FollowsFindCallback( RefreshListener refreshListener) {
		listener= refreshListener;
	}
	@Override
	public void done(List<ParseObject> followedCelebs, ParseException error) {
		ArrayList<Celebrity> celebs = new ArrayList<Celebrity>();
		if (error == null) {
		System.out.println(followedCelebs.size());
		for (ParseObject parseObject : followedCelebs) {
			Celebrity celeb = new Celebrity();
			celeb.setName(parseObject.getString("name"));
			celeb.setCelebrityId(parseObject.getString("cid"));
			celeb.setDescription(parseObject.getString("des"));
			celeb.setType(parseObject.getString("type"));
			// cpp, turl and ltid are optional; when one is absent, the matching Celebrity field is
			// left unset.
			if (parseObject.get("cpp") != null) {
				celeb.setProfilePic(parseObject.getString("cpp"));
			}
			if (parseObject.get("turl") != null) {
				celeb.setExtraInfo1(parseObject.getString("turl"));
			}
			if (parseObject.get("ltid") != null) {
				celeb.setExtraInfo2(parseObject.getString("ltid"));  
			}
			celebs.add(celeb);
		}
		// The list is replaced even when it is empty. Both tasks receive the same list, and each
		// ends the pull-to-refresh in its own onFeedLoaded.
		listener.fragment.activity.followedCelebs = celebs;
		 new NewsFeedLoadTask(listener.fragment).execute(celebs);
		 new TweetFeedLoadTask(listener.fragment).execute(celebs);
		} else {
			// On error nothing is updated, the current feed stays and the refresh ends.
			error.printStackTrace();
			listener.fragment.listView.onRefreshComplete();
		}
		
	}
}
