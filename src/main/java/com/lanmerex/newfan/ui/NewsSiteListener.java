/*
 * Same forwarding as NewsLinkListener: each click builds a WebsiteClickListener from the view's
 * context, the url and the item's content, then runs it.
 */
package com.lanmerex.newfan.ui;

import android.view.View;

import com.lanmerex.newfan.WebsiteClickListener;
import com.lanmerex.newfan.model.NewsItem;

class NewsSiteListener implements View.OnClickListener {
    final NewsFeedAdapter adapter;
    private final String url;
    private final NewsItem newsItem;

    NewsSiteListener(NewsFeedAdapter adapter, String url, NewsItem newsItem) {
        this.adapter = adapter;
        this.url = url;
        this.newsItem = newsItem;
    }

    @Override
    public void onClick(View view) {
        // newsItem must be non-null, since getContent is read on every click.
        new WebsiteClickListener(view.getContext(), url, newsItem.getContent()).onClick(view);
    }
}
