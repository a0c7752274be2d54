/*
 * Opens CelebrityActivity for the row's celebrity when clicked, after first cancelling the hosting
 * HomeActivity's news and tweet tasks; a null celebrity makes the click do nothing.
 */
package com.lanmerex.newfan.ui;

import android.content.Intent;
import android.view.View;

import com.lanmerex.newfan.CelebrityActivity;
import com.lanmerex.newfan.HomeActivity;
import com.lanmerex.newfan.model.Celebrity;

class CelebrityNameListener implements View.OnClickListener {
    final FeedAdapter adapter;
    private final Celebrity celebrity;

    CelebrityNameListener(FeedAdapter adapter, Celebrity celebrity) {
        this.adapter = adapter;
        this.celebrity = celebrity;
    }

    @Override
    public void onClick(View view) {
        // adapter.activity must be a HomeActivity whose userNewsTask and userTweetTask are both
        // set; otherwise the cast or the cancel call throws.
        if (celebrity != null) {
            // cancel the home tasks running in the background before opening CelebrityActivity
        	System.out.println("cancelling news feed task");
        	((HomeActivity)adapter.activity).userNewsTask.cancel(true);
        	((HomeActivity)adapter.activity).userTweetTask.cancel(true);
        	// The celebrity travels as an Intent extra under the key "celebrity", so Celebrity has
        	// to be Parcelable or Serializable.
        	Intent intent = new Intent(adapter.activity, CelebrityActivity.class);
            intent.putExtra("celebrity", celebrity);
            adapter.activity.startActivity(intent);

        }
    }
}
