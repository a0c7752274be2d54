/*
 * On click, cancels the HomeActivity's userNewsTask and userTweetTask, then starts
 * CelebrityActivity with the celebrity as an extra; a null celebrity makes the click do nothing.
 */
package com.lanmerex.newfan.ui;

import android.content.Intent;
import android.view.View;

import com.lanmerex.newfan.CelebrityActivity;
import com.lanmerex.newfan.HomeActivity;
import com.lanmerex.newfan.model.Celebrity;

class CelebrityOpenListener implements View.OnClickListener {
    final FeedAdapter adapter;
    private final Celebrity celebrity;

    CelebrityOpenListener(FeedAdapter adapter, Celebrity celebrity) {
        this.adapter = adapter;
        this.celebrity = celebrity;
    }

    @Override
    public void onClick(View view) {
        // adapter.activity is cast to HomeActivity and both tasks are dereferenced, so it must be
        // that type with both tasks assigned.
        if (celebrity != null) {
            // cancel the home tasks running in the background before opening CelebrityActivity
        	System.out.println("cancelling news feed task");
        	((HomeActivity)adapter.activity).userNewsTask.cancel(true);
        	((HomeActivity)adapter.activity).userTweetTask.cancel(true);
        	// The extra key "celebrity" is what the opened activity must read, and putExtra needs
        	// Celebrity to be Parcelable or Serializable.
        	Intent intent = new Intent(adapter.activity, CelebrityActivity.class);
            intent.putExtra("celebrity", celebrity);
            adapter.activity.startActivity(intent);

        }
    }
}
