/*
 * Forwards a click on a feed row's article link to a new WebsiteClickListener, passing the stored
 * url and the news item's content.
 */
package com.lanmerex.newfan.ui;

import android.view.View;

import com.lanmerex.newfan.WebsiteClickListener;
import com.lanmerex.newfan.model.NewsItem;

class ArticleLinkListener implements View.OnClickListener {
    final FeedAdapter adapter;
    private final String url;
    private final NewsItem newsItem;

    ArticleLinkListener(FeedAdapter adapter, String url, NewsItem newsItem) {
        this.adapter = adapter;
        this.url = url;
        this.newsItem = newsItem;
    }

    @Override
    public void onClick(View view) {
        // A new delegate is built on every click from the clicked view's own context, and newsItem
        // must be non-null because getContent is read here.
        new WebsiteClickListener(view.getContext(), url, newsItem.getContent()).onClick(view);
    }
}
