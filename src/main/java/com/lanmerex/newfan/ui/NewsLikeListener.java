/*
 * Records a like for one news row. When the adapter has a celebrity, it starts LikeCelebrityTask
 * with the celebrity id and the row's url; in every case it then marks the icon selected, makes
 * the like layout unclickable and shows a centered like_point toast.
 */
package com.lanmerex.newfan.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.lanmerex.newfan.R;
import com.lanmerex.newfan.task.LikeCelebrityTask;

class NewsLikeListener implements View.OnClickListener {
    final NewsFeedAdapter adapter;
    private final String url;
    private final NewsFeedRowHolder holder;

    NewsLikeListener(NewsFeedAdapter adapter, String url, NewsFeedRowHolder holder) {
        this.adapter = adapter;
        this.url = url;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        System.out.println("like post" + url);
        if (adapter.celebrity != null) {
        	new LikeCelebrityTask(adapter.celebrity.getCelebrityId()).execute(url);
        }
        holder.likePost.setImageResource(R.drawable.like_selected);
        // The layout stays unclickable until NewsFeedAdapter sets the listener again on the next
        // bind, which makes it clickable.
        holder.likeLayout.setClickable(false);
        String msg = adapter.activity.getString(R.string.like_point);
        Toast toast = Toast.makeText(adapter.activity, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();

    }
}
