package com.lanmerex.newfan;

import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.model.UserRank;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Receives the celebrity rows matching the shown celebrity and updates fan rows, counts and the
 * user's follows relation.
 */
class FollowToggleCallback extends FindCallback<ParseObject> {

	final CelebrityActivity activity;

	private final boolean following;

	private final Celebrity celebrity;

	private final JSONObject profile;

	FollowToggleCallback(CelebrityActivity activity, boolean following, Celebrity celebrity, JSONObject profile) {
		this.activity = activity;
		this.following = following;
		this.celebrity = celebrity;
		this.profile = profile;
	}

	@Override
	public void done(final List<ParseObject> celebArray, ParseException e) {
		// Any exception, including JSON errors from profile, ends the method and is logged. Saves
		// already queued stay queued.
		try {
			if (e == null) {
				
				// When following is false, the current user is added as a fan. When it is true, the
				// user is removed.
				if (!following) {
					final ParseObject celeb = new ParseObject("celebrity_user");
					celeb.put("cid", celebrity.getCelebrityId());
					celeb.put("cname", celebrity.getName());
					celeb.put("ctype", celebrity.getType());
					celeb.put("cdesc", celebrity.getDescription());
					celeb.put("uid", ParseUser.getCurrentUser().getObjectId());
					celeb.put("uprofile", profile);
					
					//Default should be 100 points for new follower
					celeb.put("points", 100);
					// saveEventually does not wait, so the points query below may not yet see this
					// row.
					celeb.saveEventually();
					
					UserRank userRank = new UserRank();
					
					//Update the biggest fan
					ParseQuery<ParseObject> userQuery = ParseQuery.getQuery("celebrity_user");
					userQuery.whereEqualTo("cid",celebrity.getCelebrityId());
					userQuery.addDescendingOrder("points");
					userQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
					// Cached results up to one day old (86,400,000 ms) are used before the
					// network.
					userQuery.setMaxCacheAge(TimeUnit.DAYS.toMillis(1));
					List<ParseObject> fans = userQuery.find();
					JSONObject topUProfile = null;
					if (fans != null && fans.size()>0) {
						topUProfile = fans.get(0).getJSONObject("uprofile");
						// If the top row has no profile, the current user's profile stands in with
						// rank 1 and 100 points.
						if (topUProfile == null) {
							topUProfile = new JSONObject();
							topUProfile.put("rank", 1);
							topUProfile.put("name", profile.getString("name"));
							//Default should be 100 points for new follower
							topUProfile.put("points", 100);
							topUProfile.put("uid", ParseUser.getCurrentUser().getObjectId());
							topUProfile.put("profilePic", profile.getString("profilePic"));
						}
						if (topUProfile != null) {
		    				userRank.setRank(1);//Always 1
		    				userRank.setName(topUProfile.getString("name"));
		    				userRank.setPoints(fans.get(0).getInt("points"));
		    				userRank.setProfilePic(topUProfile.getString("profilePic"));
		    				userRank.setUid(fans.get(0).getString("uid"));
		    			}
					}
	    			

					final ParseObject newCelebrity = new ParseObject("celebrity");
					ParseObject existingCelebrity;

					if (celebArray != null && celebArray.size() != 0) {
						// 2. Already exists in celebrity table. So, just increment
						existingCelebrity = celebArray
								.get(0);
						existingCelebrity.increment("nf");
						existingCelebrity.put("bf", topUProfile);
						existingCelebrity.saveEventually();
						
						// Reads back the value incremented locally above.
						celebrity.setNf(existingCelebrity.getInt("nf"));
						activity.followCelebrity(celebrity);
						
					} else {
						// 1. Doesn't even exist in celebrity table. So, create
						System.out
								.println(JSONObject
										.quote(celebrity.getCelebrityId()));
						newCelebrity.put("cid", celebrity.getCelebrityId());
						newCelebrity.put("des", celebrity.getDescription());
						newCelebrity.put("name", celebrity.getName());
						// A null type or null extra info is stored as an empty string.
						newCelebrity.put("type", celebrity.getType() != null ? celebrity.getType() : "");
						newCelebrity.put("turl", celebrity.getExtraInfo1() != null ? celebrity.getExtraInfo1() : "");
						newCelebrity.put("nf", 1);
						newCelebrity.put("bf", topUProfile);

						// The relation to the new celebrity is added once it is saved
						newCelebrity.saveInBackground(new FollowSaveCallback(this, newCelebrity));
						
						celebrity.setNf(1);
						activity.followCelebrity(celebrity);
						// Null here skips the relation add below. FollowSaveCallback adds it once
						// the new row is saved.
						existingCelebrity = null;
					}
					final ParseUser user = ParseUser
							.getCurrentUser();
					// Set up a relation that maps the currentUser to the selected celebrity
					ParseRelation<ParseObject> userRelation = user.getRelation("follows");
					if (existingCelebrity != null) {
						//Add entry to the many-to-many relation table
						userRelation.add(existingCelebrity);
						user.saveInBackground();
						
					}
					
				} else {
					
					// Decrement the follower count
					final ParseObject existingCelebrity = celebArray
							.get(0);
					// celebArray must hold at least one row. An empty list throws, and the outer
					// catch ends the method.
					existingCelebrity.increment("nf", -1);
					existingCelebrity.saveEventually();
					
					ParseQuery<ParseObject> query = ParseQuery.getQuery("celebrity_user");
					
					query.whereEqualTo("cid", celebrity.getCelebrityId());
					query.whereEqualTo("uid",ParseUser.getCurrentUser().getObjectId());
					try {
						List<ParseObject> fans = query.find();
						if (fans!=null && fans.size()>0) {
							// Only the first matching fan row is deleted.
							fans.get(0).deleteEventually();
						} 
					} catch (ParseException e1) {
						// A failed lookup is only logged, and the relation removal and count
						// update still go ahead.
						e1.printStackTrace();
					}
					
					final ParseUser user = ParseUser
							.getCurrentUser();
					//Delete entries from relation table
					ParseRelation<ParseObject> userRelation = user.getRelation("follows");
					if (existingCelebrity != null) {
						userRelation.remove(existingCelebrity);
						user.saveInBackground();
					}

					celebrity.setNf(existingCelebrity.getInt("nf"));
					activity.unfollowCelebrity(celebrity);
					
				}

			} else {
				e.printStackTrace();
			}

			// Runs whether or not e was null and drops every cached query result, including the
			// one-day fan cache.
			//Clear cached results so changes show immediately
			ParseQuery.clearAllCachedResults();
			
			//Clear cached results so changes show immediately
			ParseQuery.clearAllCachedResults();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
