/*
 * Loads, off the main thread, the celebrities the current user follows and the ten with the most
 * fans, then opens the home screen with them. doInBackground runs two blocking Parse queries
 * through loadCelebrities. The followed ids gathered by the first query mark which of the top
 * entries are liked. The result goes from onPostExecute through showResults to a ShowHomeRunnable
 * on the UI thread, while the splash activity supplies the cache age and the user mode.
 */
package com.lanmerex.newfan;

import android.os.AsyncTask;
import android.text.format.DateUtils;

import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.model.UserRank;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CelebrityLoadTask extends AsyncTask
{

    /**
     * Source of cacheMaxAge and userMode, and the activity the result is posted back to.
     */
    final SplashScreenActivity activity;

    @Override
    protected Object doInBackground(Object[] params) {
        // The task is raw-typed, so the params array is cast here; the splash screen starts it
        // with an empty Void array.
        return loadCelebrities((Void[])params);
    }
    
    @Override
    protected void onPostExecute(Object obj) {
        showResults((ArrayList<ArrayList<Celebrity>>) obj);
    }

    CelebrityLoadTask(SplashScreenActivity activity) {
        this.activity = activity;
    }

    /**
     * The followed list is added first. Each list is added only if its query finishes without an
     * exception, and the top list is also left out when its query returns no rows. The returned
     * list can therefore hold zero, one or two lists.
     */
    protected ArrayList<ArrayList<Celebrity>> loadCelebrities(Void... params) {
        ArrayList<ArrayList<Celebrity>> celebsList = new ArrayList<ArrayList<Celebrity>>();
        ArrayList<Celebrity> top10 = new ArrayList<Celebrity>();
        ArrayList<Celebrity> followList = new ArrayList<Celebrity>();
        ArrayList<String> followedIDs = new ArrayList<String>();
        try
        {
            ParseRelation relation = ParseUser.getCurrentUser().getRelation("follows");
            ParseQuery query = relation.getQuery();
            
            // Prefers a fresh network result and falls back to the cache, so follow changes show
            // up when online.
            query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
            query.setMaxCacheAge(activity.cacheMaxAge);
            query.addDescendingOrder("nf");
            List<ParseObject> celebList = query.find();
            for(ParseObject cel : celebList)
            {
                // Kept apart so the top-ten pass below can test membership by id.
                followedIDs.add(cel.getString("cid"));
                Celebrity celebrity = new Celebrity();
                celebrity.setCelebrityId(cel.getString("cid"));
                celebrity.setDescription(cel.getString("des"));
                celebrity.setName(cel.getString("name"));
                celebrity.setType(cel.getString("type"));
                // Without a stored picture, one is built from the celebrity id.
                celebrity.setProfilePic(cel.get("cpp") != null ? cel.getString("cpp") : buildProfilePicUrl(celebrity.getCelebrityId()));
                celebrity.setNf(cel.getInt("nf"));
                // Missing extra fields become empty strings rather than null.
                celebrity.setExtraInfo1(cel.get("turl") != null ? cel.getString("turl") : "");
                celebrity.setExtraInfo2(cel.get("ltid") != null ? cel.getString("ltid") : "");
                followList.add(celebrity);
                
            }    
            celebsList.add(followList);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Top ten by fan count. Unlike the followed query, this one tries the cache first.
        ParseQuery query = ParseQuery.getQuery("celebrity");
        query.addDescendingOrder("nf");
        query.setLimit(10);
        query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        query.setMaxCacheAge(activity.cacheMaxAge);
		
        try
        {
            List celList =  query.find();
            // A null or empty result leaves the top list out entirely.
            if(celList != null && celList.size() > 0){
                String uid = ParseUser.getCurrentUser().getObjectId();
                JSONObject up = ParseUser.getCurrentUser().getJSONObject("profile");
                for (Iterator iterator = celList.iterator(); iterator.hasNext();)
                { 
                    ParseObject cel = (ParseObject)iterator.next();
                    UserRank userRank = new UserRank();
                    JSONObject bf = cel.getJSONObject("bf");
                    
                    // With no stored best fan, the top celebrity_user by points becomes one. The
                    // result is written back in the background.
                    if(bf == null)
                    {
                        // The variable is reassigned here. The loop is unaffected because the
                        // top-ten rows were already fetched into celList.
                        query = ParseQuery.getQuery("celebrity_user");
                        query.whereEqualTo("cid", cel.getString("cid"));
                        query.addDescendingOrder("points");
                        query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
                        query.setMaxCacheAge(DateUtils.DAY_IN_MILLIS);
                        List list = query.find();
                        if(list != null && list.size() > 0)
                        {
                            // The highest-points row's stored user profile supplies the name and
                            // the picture.
                            bf = ((ParseObject)list.get(0)).getJSONObject("uprofile");
                            JSONObject bestFan = new JSONObject();
                            bestFan.put("rank", 1);
                            bestFan.put("name", bf.getString("name"));
                            // The stored best fan gets rank 1 and 100 points whatever the fan's
                            // actual points are.
                            bestFan.put("points", 100);
                            bestFan.put("uid", ((ParseObject)list.get(0)).getString("uid"));
                            bestFan.put("profilePic", bf.getString("profilePic"));
                            cel.put("bf", bestFan);
                            cel.saveInBackground();
                            bf = bestFan;
                        }
                    }
                    // A celebrity without any fan keeps an empty rank and shows no best fan.
                    if (bf != null) {
                    userRank.setRank(1);
                    userRank.setName(bf.getString("name"));
                    // Points and uid come from the best fan.
                    userRank.setPoints(bf.optInt("points"));
                    userRank.setProfilePic(bf.getString("profilePic"));
                    // A best fan saved without a uid yields a null uid rather than an error.
                    userRank.setUid(bf.optString("uid", null));
                    }
                    Celebrity celebrity = new Celebrity();
                    celebrity.setDescription(cel.getString("des"));
                    celebrity.setName(cel.getString("name"));
                    celebrity.setType(cel.getString("type"));
                    celebrity.setCelebrityId(cel.getString("cid"));
                    celebrity.setNf(cel.getInt("nf"));
                    // Unlike the followed list, no fallback picture is built here.
                    if (cel.get("cpp") != null){
                        celebrity.setProfilePic(cel.getString("cpp"));
                    }
                    celebrity.setRank(userRank);
                    // The liked flag is set only when the activity's userMode is 0; otherwise it
                    // keeps the Celebrity default.
                    if (activity.userMode == 0)
                	{
                		if (followedIDs.contains(celebrity.getCelebrityId()))
                		{
                			celebrity.setLiked(true);
                		}
                		else
                		{
                			celebrity.setLiked(false);
                		}
                	}
                	System.out.println(celebrity.getName() + "-" + celebrity.isLiked());
                    top10.add(celebrity);
                }
                // A JSON or Parse failure inside the loop jumps to the catches below, so no top
                // list is added even if some entries were already built.
                celebsList.add(top10);
            }
        }
        catch (ParseException e)
        {
        	e.printStackTrace();
        }
        catch (JSONException e)
        {
        	e.printStackTrace();
        }
        catch (Exception ex)
        {
        }
        return celebsList;
    }
	
	/**
	 * Builds an image URL that embeds the id. It is used when a followed celebrity has no stored
	 * picture.
	 */
	private String buildProfilePicUrl(String id)
	{
		return (new StringBuffer())
				.append("https://www.googleapis.com/freebase/v1/image/")
				.append(id)
				.append("?maxwidth=100&key=YOUR_GOOGLE_API_KEY")
				.toString();
	}
	
	protected void showResults(ArrayList<ArrayList<Celebrity>> celebsList)
	{
		// Since onPostExecute runs on the UI thread, runOnUiThread executes the runnable right
		// away.
		activity.runOnUiThread(new ShowHomeRunnable(this, celebsList));
	}
	
	
}
