/*
 * Fetches the next page of a celebrity's fans. In the background it queries celebrity_user by cid,
 * highest points first, and skips the fans already loaded. It turns each result into a UserRank
 * whose rank continues the existing numbering. onPostExecute appends the page to the activity's
 * fans, redraws, hides the loading view and clears the fragment's loading flag.
 */
package com.lanmerex.newfan;

import android.os.AsyncTask;
import android.view.View;

import com.lanmerex.newfan.model.UserRank;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class LoadMoreFansTask extends AsyncTask<String, Void, Void> {
	
	final CelebFanListFragment fragment;
	// Filled off the main thread; added to the fans, the adapter's list, on it in showResult.
	private final List<UserRank> more = new ArrayList<UserRank>();

	LoadMoreFansTask(CelebFanListFragment fragment) {
		this.fragment = fragment;
	}

	protected Void loadFans(String... celebrityId) {
		if (!isCancelled()) {
			ParseQuery<ParseObject> query = ParseQuery.getQuery("celebrity_user");
			query.whereEqualTo("cid", celebrityId[0]);
			query.addDescendingOrder("points");
			// With 20 fans already loaded, the query skips 20 rows.
			query.setSkip(fragment.activity.fans.size());
			try {
				List<ParseObject> fans = query.find();
				if (fans!=null && fans.size()>0) {
					
					for (int i=0; i<fans.size(); i++) {
						JSONObject fanObj;
						try {
							fanObj = fans.get(i).getJSONObject("uprofile");
							if (fanObj != null) {
		    				UserRank fan = new UserRank();
		    				// With 20 fans loaded, i = 0 gives rank 21. A row with no uprofile
		    				// still uses up its index, which leaves a gap in the ranks.
		    				fan.setRank(fragment.activity.fans.size() + i + 1);
		    				fan.setName(fanObj.getString("name"));
		    				fan.setPoints(fans.get(i).getInt("points"));
		    				fan.setProfilePic(fanObj.getString("profilePic"));
		    				fan.setUid(fans.get(i).getString("uid"));
		    				more.add(fan);
		    			}
						} catch (JSONException e) {
							// A malformed profile drops only that fan.
							e.printStackTrace();
						}
		    			
					}
				}
				
				
			} catch (ParseException e) {
				// On a query failure, more stays empty, and showResult still clears the loading
				// flag.
				e.printStackTrace();
			}
			
		}
		return null;
	}
	
	@Override
	protected Void doInBackground(String... params) {
		return loadFans(params);
    
	}
	
	@Override
	protected void onCancelled() {
	}

    protected void showResult(Void result) {
    	fragment.activity.fans.addAll(more);
    	fragment.adapter.notifyDataSetChanged();
    	
    	fragment.loadingView.setVisibility(View.GONE);
        
    	// Lets the next scroll to the end start another page.
    	fragment.loading = false;
    	super.onPostExecute(result);
    }

	@Override
	protected void onPostExecute(Void result) {
		showResult(result);
	}
}
