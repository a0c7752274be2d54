package com.lanmerex.newfan;

import com.lanmerex.newfan.model.UserRank;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Merges freshly queried fans into the set it is given and replaces the activity's fan list.
 */
class RefreshFansCallback extends FindCallback<ParseObject> {

	final RefreshFansTask task;

	private final Set<UserRank> existing;

	RefreshFansCallback(RefreshFansTask task, Set<UserRank> existing) {
		this.task = task;
		this.existing = existing;
	}

	@Override
	public void done(List<ParseObject> fans, ParseException parseException) {
		// On an error, or with no rows, the activity's list is left untouched.
		if (parseException == null) {
			if (fans != null && fans.size() > 0) {

				for (int i = 0; i < fans.size(); i++) {
					JSONObject fanObj;
					try {
						fanObj = fans.get(i).getJSONObject("uprofile");
						if (fanObj != null) {
							UserRank fan = new UserRank();
							// Rank is the row's position in this result, starting at 1.
							fan.setRank(i + 1);
							fan.setName(fanObj.getString("name"));
							fan.setPoints(fans.get(i).getInt("points"));
							fan.setProfilePic(fanObj.getString("profilePic"));
							fan.setUid(fans.get(i).getString("uid"));
							existing.add(fan);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// The set keeps the query's order, points highest first. The list is refilled in
				// place, because the adapter and LoadMoreFansTask hold it.
				task.fragment.activity.fans.clear();
				task.fragment.activity.fans.addAll(existing);
				task.fragment.refresh();
			}
		}
	}

}
