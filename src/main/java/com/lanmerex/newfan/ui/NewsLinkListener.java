/*
 * Forwards a click on a news row's title to a new WebsiteClickListener, passing the stored url and
 * the item's content.
 */
package com.lanmerex.newfan.ui;

import android.view.View;

import com.lanmerex.newfan.WebsiteClickListener;
import com.lanmerex.newfan.model.NewsItem;

class NewsLinkListener implements View.OnClickListener {
    final NewsFeedAdapter adapter;
    private final String url;
    private final NewsItem newsItem;

    NewsLinkListener(NewsFeedAdapter adapter, String url, NewsItem newsItem) {
        this.adapter = adapter;
        this.url = url;
        this.newsItem = newsItem;
    }

    @Override
    public void onClick(View view) {
        // A new delegate is built per click from the clicked view's context; newsItem must be
        // non-null.
        new WebsiteClickListener(view.getContext(), url, newsItem.getContent()).onClick(view);
    }
}
