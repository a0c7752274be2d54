package com.lanmerex.newfan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanmerex.newfan.R;

/**
 * List view with pull-to-refresh plus a footer that holds a progress bar for loading more rows.
 */
public class PullAndLoadListView extends PullToRefreshListView implements PullToRefreshBase.OnLastItemVisibleListener{
    private boolean loading = false;

    // Listener to process load more requests
    private OnLoadMoreListener loadMoreListener;

    private RelativeLayout loadMoreFooter;
    
    private LayoutInflater inflater;
    
    private ProgressBar progressBar;

    public PullAndLoadListView(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews(context);
    }

    public PullAndLoadListView(Context context){
        super(context);
        initViews(context);
    }
    
    public void initViews(Context context) {
    	
    	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Inflated against the inner ListView but not attached, so the layout params fit the list
    	// it is added to below as a footer.
    	loadMoreFooter = (RelativeLayout) inflater.inflate(R.layout.load_more_footer, getRefreshableView(), false);
    	
    	progressBar = (ProgressBar) loadMoreFooter.findViewById(R.id.load_more_progressBar);
    	getRefreshableView().addFooterView(loadMoreFooter);
    	
    	setOnLastItemVisibleListener(this);
    }

    
    public void setOnLoadMoreListener(OnLoadMoreListener listener){
        this.loadMoreListener = listener;
    }

    /**
     * Scrolled to the last row: starts one load, with the footer's progress bar, until
     * onLoadMoreComplete.
     */
    @Override
    public void onLastItemVisible() {
        if (loadMoreListener != null && !loading) {
            loading = true;
            progressBar.setVisibility(View.VISIBLE);
            loadMoreListener.onLoadMore();
        }
    }

    public void onLoadMoreComplete() {
        loading = false;
        progressBar.setVisibility(View.GONE);
    }

    }
