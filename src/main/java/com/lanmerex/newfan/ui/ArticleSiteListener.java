/*
 * Same forwarding as ArticleLinkListener: each click builds a WebsiteClickListener from the view's
 * context, the stored url and the news item's content, then runs its onClick.
 */
package com.lanmerex.newfan.ui;

import android.view.View;

import com.lanmerex.newfan.WebsiteClickListener;
import com.lanmerex.newfan.model.NewsItem;

class ArticleSiteListener implements View.OnClickListener {
    final FeedAdapter adapter;
    private final String url;
    private final NewsItem newsItem;

    ArticleSiteListener(FeedAdapter adapter, String url, NewsItem newsItem) {
        this.adapter = adapter;
        this.url = url;
        this.newsItem = newsItem;
    }

    @Override
    public void onClick(View view) {
        // newsItem must be non-null here, since getContent is called on every click.
        new WebsiteClickListener(view.getContext(), url, newsItem.getContent()).onClick(view);
    }
}
