/*
 * Shows the celebrity's news feed in a retained pull-to-refresh list. onCreateView keeps the
 * progress bar and the feed layout. onViewCreated binds the list to the adapter from
 * CelebrityActivity and attaches NewsFeedRefreshListener. LoadNewsFeedTask and RefreshNewsFeedTask
 * fetch news through newsFetcher, merge the results into the activity's newsItems, and pass that
 * list back through replaceItems. showFeed swaps the progress bar for the feed.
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
import com.lanmerex.newfan.ui.NewsFeedAdapter;

import java.util.ArrayList;

public class CelebNewsFeedFragment extends RoboSherlockFragment {

	public PullToRefreshListView listView;
	public NewsFeedAdapter adapter;
	public TextView loadingView;
	CelebrityActivity activity;
	private ProgressBar progressBar;
	private LinearLayout feedLayout;
	private boolean loading = false;
	/**
	 * Package-private so that both news tasks can fetch through it.
	 */
	NewsFetcher newsFetcher = new NewsFetcher();
	private TwitterFetcher twitterFetcher = new TwitterFetcher();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.news_feed_list, container,
				false);

		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		feedLayout = (LinearLayout) rootView.findViewById(R.id.newsFeedLayout);
		
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		listView = (PullToRefreshListView) view
				.findViewById(R.id.newsFeedListing);
		loadingView = (TextView) view.findViewById(R.id.showLoading);
		activity = (CelebrityActivity) getActivity();
		adapter = activity.createNewsFeedAdapter();

		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		listView.setPullToRefreshOverScrollEnabled(true);
		listView.setOnRefreshListener(new NewsFeedRefreshListener(this));
	}

	/**
	 * Needs onCreateView to have run, or progressBar is null. GONE also frees the bar's layout
	 * space.
	 */
	public void showFeed() {
		progressBar.setVisibility(View.GONE);
		feedLayout.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * The copy keeps the loop independent of the adapter's storage, which clear() empties. A null
	 * result throws in the copy constructor.
	 */
	public void replaceItems(ArrayList<NewsItem> result) {
		
		ArrayList<NewsItem> items = new ArrayList<NewsItem>(result);
		adapter.clear();
        if (items != null && !items.isEmpty()) {
            for(int i=0; i<items.size(); i++) {
            	adapter.add(items.get(i));
            }
        }
        // A single notification after all items are added, instead of one per item.
        adapter.notifyDataSetChanged();
	}

}
