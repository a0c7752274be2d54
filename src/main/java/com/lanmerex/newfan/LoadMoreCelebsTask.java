/*
 * Loads the next page of ten celebrities ranked by nf, attaches each one's top fan, and appends
 * them to the home activity's top celebs list. doInBackground builds the page into the more field.
 * onPostExecute then, through onLoadFinished, appends the page, refreshes the adapter, hides the
 * progress bar and resets the fragment's loadingMore flag. The single Integer argument is the
 * number of celebrities to skip in the nf ranking.
 */
package com.lanmerex.newfan;

import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.view.View;

import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.model.UserRank;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class LoadMoreCelebsTask extends AsyncTask<Integer, Void, Void> {
    final  TopCelebsFragment fragment;
    // Filled off the main thread; added to the top celebs, the adapter's list, in onLoadFinished.
    private final ArrayList<Celebrity> more = new ArrayList<Celebrity>();

    LoadMoreCelebsTask( TopCelebsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        return loadCelebs(params);
    }

    /**
     * Waits a second, then queries only when the top celebs list already holds at least one entry.
     * Otherwise more stays empty and onLoadFinished appends nothing.
     */
    protected Void loadCelebs(Integer... params) {
        if (!isCancelled()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {}
            if (fragment.homeActivity.getTopCelebs() != null && fragment.homeActivity.getTopCelebs().size() > 0) {
                System.out.println("inside load more celebs skip " + params[0]);
                ParseQuery<ParseObject> query = ParseQuery.getQuery("celebrity");
                query.addDescendingOrder("nf");
                query.setLimit(10);
                // Example: a skip of 20 with a limit of 10 returns the celebrities ranked 21 to 30
                // by nf. Results come from the cache when it is younger than fragment.cacheMaxAge,
                // and from the network otherwise.
                query.setSkip(params[0]);
                query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
                query.setMaxCacheAge(fragment.cacheMaxAge);
                try {
                    List<ParseObject> results = query.find();
                    if (results != null && results.size() > 0) {
                        ArrayList<Celebrity> topCelebs = new ArrayList<Celebrity>();
                        // The current user's id is read once per page and reused for every follow
                        // check below.
                        String uid = ParseUser.getCurrentUser().getObjectId();
                        for (ParseObject result : results) {
                            UserRank topRank = new UserRank();
                            JSONObject topRankUser = result.getJSONObject("bf");
                            if (topRankUser == null) {
                                // No cached top fan yet: look up the highest-scoring fan and store it on the celebrity
                                ParseQuery<ParseObject> innerQuery = ParseQuery.getQuery("celebrity_user");
                                innerQuery.whereEqualTo("cid", result.getString("cid"));
                                innerQuery.addDescendingOrder("points");
                                innerQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
                                innerQuery.setMaxCacheAge(DateUtils.DAY_IN_MILLIS);
                                // This find runs synchronously on the worker thread. Only its
                                // first row, the one with the most points, is used.
                                List<ParseObject> innerResults = innerQuery.find();
                                if (innerResults != null && innerResults.size() > 0) {
                                    topRankUser = innerResults.get(0).getJSONObject("uprofile");
                                    JSONObject bestFan = new JSONObject();
                                    // The stored fan always gets rank 1 and a fixed 100 points,
                                    // not the points value from the row.
                                    bestFan.put("rank", 1);
                                    bestFan.put("name", topRankUser.getString("name"));
                                    bestFan.put("points", 100);
                                    bestFan.put("uid", innerResults.get(0).getString("uid"));
                                    bestFan.put("profilePic", topRankUser.getString("profilePic"));
                                    // Storing the found fan as bf lets later loads skip this
                                    // lookup. The save runs in the background.
                                    result.put("bf", bestFan);
                                    result.saveInBackground();
                                    topRankUser = bestFan;
                                }
                            }
                            // A celebrity without any fan keeps an empty rank and shows no best fan.
                            if (topRankUser != null) {
                            topRank.setRank(1);
                            topRank.setName(topRankUser.getString("name"));
                            // optInt gives 0 for a missing points value and optString gives null
                            // for a missing uid. getString, by contrast, throws JSONException on a
                            // missing name or profilePic.
                            topRank.setPoints(topRankUser.optInt("points"));
                            topRank.setProfilePic(topRankUser.getString("profilePic"));
                            topRank.setUid(topRankUser.optString("uid", null));
                            }
                            Celebrity celeb = new Celebrity();
                            celeb.setDescription(result.getString("des"));
                            celeb.setName(result.getString("name"));
                            celeb.setType(result.getString("type"));
                            celeb.setCelebrityId(result.getString("cid"));
                            celeb.setNf(result.getInt("nf"));
                            if (result.get("cpp") != null) {
                                celeb.setProfilePic(result.getString("cpp"));
                            }
                            celeb.setRank(topRank);
                            // isFollowedCeleb sets the liked state from the celebrity id and the
                            // current user's id.
                            celeb.setLiked(fragment.isFollowedCeleb(celeb.getCelebrityId(), uid));
                            topCelebs.add(celeb);
                        }
                        // Appended on the main thread in onLoadFinished, which also tells the adapter.
                        more.addAll(topCelebs);
                    }
                } catch (ParseException e) {
                    // A ParseException or JSONException anywhere in the loop drops the whole page,
                    // because more is filled only after every row is built.
                    e.printStackTrace();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    protected void onLoadFinished(Void result) {
        // onPostExecute runs on the main thread, so the shared list and the adapter are changed
        // there, in step with other UI work.
        this.fragment.homeActivity.getTopCelebs().addAll(more);
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.progressBar.setVisibility(View.GONE);
        // The flag is cleared even when the page was empty or failed.
        this.fragment.loadingMore = false;
        super.onPostExecute(result);
    }

    @Override
    protected void onPostExecute(Void result) {
        onLoadFinished(result);
    }

    /**
     * On cancellation AsyncTask calls onCancelled instead of onPostExecute. Nothing is then
     * appended, and loadingMore and the progress bar stay as they were.
     */
    @Override
    protected void onCancelled() {
    }
}
