/*
 * Turns the celebrity_user rows for a celebrity, ordered by points, into UserRank entries appended
 * to the activity's fans list, then asks the fan list fragment to refresh.
 */
package com.lanmerex.newfan.task;

import com.lanmerex.newfan.model.UserRank;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CelebrityRankCallback extends FindCallback<ParseObject> {	
		
	final CelebrityRankTask owner;
		
	CelebrityRankCallback(CelebrityRankTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void done(List<ParseObject> list, ParseException e) {
		if (e == null) {
				// On a query error nothing happens. An empty result posts EmptyRankRunnable to the
				// UI thread.
				if (list != null && list.size() > 0){
					for (int i = 0; i < list.size(); i++) {
						try {
							JSONObject profile = list.get(i).getJSONObject("uprofile");
							if (profile != null){
								UserRank ur = new UserRank();
								// Rank is the row's position plus one, so a row skipped for a
								// missing profile or a JSONException leaves a gap: if the second
								// row fails, the next fan gets rank 3 and no one has rank 2.
								ur.setRank(i + 1);
								ur.setName(profile.getString("name"));
								ur.setPoints(list.get(i).getInt("points"));
								ur.setProfilePic(profile.getString("profilePic"));
								ur.setUid(list.get(i).getString("uid"));								
								owner.activity.fans.add(ur);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}					
					owner.listener.refresh();
				} else {
					owner.activity.runOnUiThread(new EmptyRankRunnable(this));							
				}
		}
	}



}
