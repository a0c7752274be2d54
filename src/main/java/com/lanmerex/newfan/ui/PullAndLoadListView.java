package com.lanmerex.newfan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanmerex.newfan.R;

/**
 * List view with pull-to-refresh plus a footer that holds a progress bar for loading more rows.
 */
public class PullAndLoadListView extends PullToRefreshListView{
    private boolean loading = false;

    // Listener to process load more requests
    private CelebrityRowListener loadMoreListener;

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
    	// Inflated against this view but not attached, so the layout params fit this parent; the
    	// footer is added explicitly below.
    	loadMoreFooter = (RelativeLayout) inflater.inflate(R.layout.load_more_footer, this, false);
    	
    	progressBar = (ProgressBar) loadMoreFooter.findViewById(R.id.load_more_progressBar);
    	getRefreshableView().addFooterView(loadMoreFooter);
    	
    }

    
    public void setOnLoadMoreListener(CelebrityRowListener listener){
        this.loadMoreListener = listener;
    }

    }
