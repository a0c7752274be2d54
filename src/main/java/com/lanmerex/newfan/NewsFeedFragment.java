/*
 * Shows the merged news and tweet feed in a pull-to-refresh list. When the view is created, it
 * takes its adapter from the home activity, fills it from the saved feed if that has items, and
 * installs RefreshListener. That listener starts the load tasks, which later call setFeed and end
 * the refresh. Those tasks and listeners read the fetchers, listView, feedAdapter and activity
 * directly.
 */
package com.lanmerex.newfan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanmerex.newfan.model.NewsItem;
import com.lanmerex.newfan.services.NewsFetcher;
import com.lanmerex.newfan.services.TwitterFetcher;
import com.lanmerex.newfan.ui.FeedAdapter;

import java.util.ArrayList;

public class NewsFeedFragment extends RoboSherlockFragment {
	HomeActivity activity;
	private ProgressBar progressBar;  
	private LinearLayout feedLayout;
    /**
     * newsFetcher supplies news items and twitterFetcher supplies tweets, each used by its own load
     * task.
     */
    NewsFetcher newsFetcher = new NewsFetcher();
    TwitterFetcher twitterFetcher = new TwitterFetcher();
    private boolean loading = false;
    public PullToRefreshListView listView;
    public FeedAdapter feedAdapter;
    public TextView loadingText;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the fetchers survive. The views and the
        // activity are set again in the view callbacks.
        setRetainInstance(true);
    }

        @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news_feed_list, container, false); 
        progressBar = (ProgressBar)rootView.findViewById(R.id.progress);
        feedLayout = (LinearLayout)rootView.findViewById(R.id.newsFeedLayout);
        return rootView;
    }  
        
        @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        	super.onViewCreated(view, savedInstanceState);
        	listView = (PullToRefreshListView)view.findViewById(R.id.newsFeedListing);
    	    loadingText = (TextView)view.findViewById(R.id.showLoading);
    	    activity = (HomeActivity)getActivity();
			feedAdapter = activity.createNewsFeedAdapter();
			listView.setAdapter(feedAdapter);
			feedAdapter.notifyDataSetChanged();
			// The saved feed is shown only when it exists and holds at least one item. Its items
			// also become the activity's newsItems, which the load tasks later extend.
			if (activity.readNewsFeed() != null && activity.readNewsFeed().getItems() != null && activity.readNewsFeed().getItems().size() > 0) {
				activity.newsItems = activity.readNewsFeed().getItems();
				setFeed(activity.newsItems);
			}
			listView.setPullToRefreshOverScrollEnabled(true);
			// Each pull is handled by RefreshListener, which reads listView and activity from this
			// fragment.
			listView.setOnRefreshListener(new RefreshListener(this));
        }

    public void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}
    
    
    /**
     * Replaces the adapter's contents with a copy of items, kept in their given order; items must
     * not be null. Example: three items give three adds and one notify.
     */
    public void setFeed(ArrayList<NewsItem> items) {
		ArrayList<NewsItem> newsFeed =  new ArrayList<NewsItem>(items);
		feedAdapter.clear();
		if (newsFeed != null && !newsFeed.isEmpty()) {
			for (int i =0; i < newsFeed.size(); i++) {
				feedAdapter.add(newsFeed.get(i));
			}
		}
		feedAdapter.notifyDataSetChanged();
}
}
