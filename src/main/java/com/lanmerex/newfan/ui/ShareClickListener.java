/*
 * Handles a share tap on a feed row. It shows the share icon as selected, disables the share
 * layout, then starts SaveNewsTask with the adapter's activity, the celebrity's id and the news
 * item.
 */
package com.lanmerex.newfan.ui;

import android.view.View;

import com.lanmerex.newfan.R;
import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.model.NewsItem;
import com.lanmerex.newfan.task.SaveNewsTask;

class ShareClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    private final Celebrity celebrity;
    private final NewsItem newsItem;
    private final NewsViewHolder holder;

    ShareClickListener(FeedAdapter adapter, NewsViewHolder holder, Celebrity celebrity, NewsItem newsItem) {
        this.adapter = adapter;
        this.holder = holder;
        this.celebrity = celebrity;
        this.newsItem = newsItem;
    }

    @Override
    public void onClick(View view) {
    	holder.sharePost.setImageResource(R.drawable.share_selected);
        // Disabling the layout keeps repeated taps on this row from starting more saves.
        holder.shareLayout.setClickable(false);
        // celebrity is dereferenced, so it must be non-null here.
        new SaveNewsTask(adapter.activity, celebrity.getCelebrityId()).execute(newsItem);
    }
}
