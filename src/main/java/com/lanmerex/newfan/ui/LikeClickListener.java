/*
 * Handles a like tap on a feed row. It marks the row's like icon as selected, disables the like
 * layout, shows a centered like_point toast and, when a celebrity is set, starts LikeCelebrityTask
 * with the celebrity id and the post id.
 */
package com.lanmerex.newfan.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.lanmerex.newfan.R;
import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.task.LikeCelebrityTask;

class LikeClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    private final NewsViewHolder holder;
    private final String postId;
    private final Celebrity celebrity;

    LikeClickListener(FeedAdapter adapter, NewsViewHolder holder, String postId, Celebrity celebrity) {
        this.adapter = adapter;
        this.holder = holder;
        this.postId = postId;
        this.celebrity = celebrity;
    }

    @Override
    public void onClick(View view) {
        holder.likePost.setImageResource(R.drawable.like_selected);
        // Once the layout is unclickable, a second tap on the same row does nothing.
        holder.likeLayout.setClickable(false);
        System.out.println("like post" + postId);
        
        String msg = adapter.activity.getString(R.string.like_point);
        Toast toast = Toast.makeText(adapter.activity, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
        // With a null celebrity the icon, clickability and toast still change, but no task runs.
        if (celebrity != null) {
        	new LikeCelebrityTask(celebrity.getCelebrityId()).execute(postId);
        }
     }
}
