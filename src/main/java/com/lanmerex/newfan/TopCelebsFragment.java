package com.lanmerex.newfan;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.lanmerex.newfan.ui.HomeCelebrityAdapter;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists HomeActivity's top celebrities and loads more when scrolled to the end.
 */
public class TopCelebsFragment extends RoboSherlockFragment
{
	
	public ListView listView;
	
	public HomeCelebrityAdapter adapter;
	
	ProgressBar progressBar;

	HomeActivity homeActivity; 
	
	/**
	 * Set when LoadMoreCelebsTask starts, so further scrolling cannot start a second load until it
	 * is reset.
	 */
	boolean loadingMore = false;
	
	/**
	 * One day in milliseconds.
	 */
	long cacheMaxAge = DateUtils.DAY_IN_MILLIS;
	
	/**
	 * The current fan's followed ids, kept by this fragment, so a fan who logs in later gets a new
	 * home screen and a fresh list. Once loaded it is not reloaded.
	 */
	private ArrayList<String> followedIds = null;

	
	protected int scrollState;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Kept across configuration changes. Views are rebuilt in onViewCreated.
        setRetainInstance(true);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.fragment_top_celebs_list, container, false);
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		
		super.onViewCreated(view, savedInstanceState);
		
		listView = (ListView) view.findViewById(R.id.topCelebsListing);
		
		progressBar = (ProgressBar) view.findViewById(R.id.progress_top_celeb);
		
		homeActivity = ((HomeActivity)getActivity());
		
		adapter = homeActivity.createTopCelebAdapter();
		
		listView.setAdapter(adapter);
		
		adapter.notifyDataSetChanged();
		
		listView.setOnItemClickListener(new TopCelebClickListener(this));
		
		if (homeActivity.getTopCelebs() != null && homeActivity.getTopCelebs().size() > 0)
		{
			
			adapter.notifyDataSetChanged();
			
		}
		
		listView.setOnScrollListener(new TopCelebScrollListener(this));

	}

	
	// loads the followed celebrity ids once, then checks against them
	protected boolean isFollowedCeleb(String cid, String uid)
	{
		// The query blocks the calling thread. The list is kept only once the query succeeds, so a
		// failed one reports false and is tried again on the next check.
		if(followedIds == null){
			  ArrayList<String> ids = new ArrayList<String>();
			  try
		     {
		         ParseRelation relation = ParseUser.getCurrentUser().getRelation("follows");
		         ParseQuery query = relation.getQuery();
		         
		         query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		         query.setMaxCacheAge(cacheMaxAge);
		         query.addDescendingOrder("nf");
		         List<ParseObject> celebList = query.find();
		         for(ParseObject cel : celebList)
		         {
		             ids.add(cel.getString("cid"));
		             
		         }    
		         followedIds = ids;
		     }   
		     catch (ParseException e)
		     {
		         e.printStackTrace();
		     }
		     catch (Exception e)
		     {
		         e.printStackTrace();
		     }
		  }
		  if(followedIds != null && followedIds.contains(cid)){
		      return true;
		  }
		  return false;
	}

	
}
