/*
 * Shares a news row. Each click starts SaveNewsTask with the adapter's activity, its celebrity's
 * id and the news item, then shows the share icon as selected and makes the share layout
 * unclickable.
 */
package com.lanmerex.newfan.ui;

import android.view.View;

import com.lanmerex.newfan.R;
import com.lanmerex.newfan.model.NewsItem;
import com.lanmerex.newfan.task.SaveNewsTask;

class NewsShareListener implements View.OnClickListener {
    final NewsFeedAdapter adapter;
    private final NewsItem newsItem;
    private final NewsFeedRowHolder holder;

    NewsShareListener(NewsFeedAdapter adapter, NewsItem newsItem, NewsFeedRowHolder holder) {
        this.adapter = adapter;
        this.newsItem = newsItem;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // adapter.celebrity must be non-null here, since its id is read without a check.
        new SaveNewsTask(adapter.activity, adapter.celebrity.getCelebrityId()).execute(newsItem);
        holder.sharePost.setImageResource(R.drawable.share_selected);
        holder.shareLayout.setClickable(false);
    }
}
