package com.lanmerex.newfan;

import android.content.Intent;

import com.lanmerex.newfan.model.Celebrity;

import java.io.Serializable;
import java.util.ArrayList;

class ShowHomeRunnable implements Runnable
{
    
    final CelebrityLoadTask task;
    private final ArrayList results;

    ShowHomeRunnable(CelebrityLoadTask task, ArrayList celebrities) {
        this.task = task;
        this.results = celebrities;
    }

    @Override
    public void run() {
        // Nothing opens when both loads failed, or when the entry screen is finishing after a
        // logout. Index 0 goes out as "alreadyFollowed", and index 1 as "celebList", or null when
        // only one list exists.
        if (results.size() > 0 && !task.activity.isFinishing())
        {
        	Intent intent = new Intent(task.activity, HomeActivity.class);
        	ArrayList<Celebrity> celebsTop10 = results.size() > 1 ? (ArrayList<Celebrity>)results.get(1) : null;
        	intent.putExtra("celebList", celebsTop10);
        	intent.putExtra("alreadyFollowed", (Serializable) results.get(0));
        	task.activity.startActivity(intent);
        }
    }
}
