/*
 * Takes the celebrity_user rows for a celebrity and shows only the first one as rank 1 on the
 * activity. With the points-sorted query that row is the top fan, and the row count is passed as
 * the position.
 */
package com.lanmerex.newfan.task;

import com.lanmerex.newfan.model.UserRank;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class UserRankCallback extends FindCallback<ParseObject> {	
	int total = 0;	
	final UserRankTask owner;
		
	UserRankCallback(UserRankTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void done(List<ParseObject> list, ParseException e) {
		if (e == null) {
				if (list != null && list.size() > 0){
					// total keeps the count from the latest answer; with 12 rows, setPosition
					// receives 12. A null profile or a query error shows nothing.
					total = list.size();
					try {
						JSONObject profile = list.get(0).getJSONObject("uprofile");
						if (profile != null){
							UserRank ur = new UserRank();
							ur.setRank(1);
							ur.setName(profile.getString("name"));
							ur.setPoints(list.get(0).getInt("points"));
							ur.setProfilePic(profile.getString("profilePic"));
							ur.setUid(list.get(0).getString("uid"));
							owner.activity.setSelectedFan(ur);
							owner.activity.setPosition(total);
							owner.listener.showFanInfo();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
		}
	}

}
