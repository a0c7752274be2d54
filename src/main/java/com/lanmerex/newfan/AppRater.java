/*
 * Decides on each launch whether to ask for a rating, and builds the prompt. promptRatingIfDue
 * counts calls and stamps the first-launch time in the "apprater" preferences. When the prompt is
 * due, it hands its open editor to showRatingDialog, so the dialog's decline button writes through
 * that same editor.
 */
package com.lanmerex.newfan;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
	 
    /**
     * Returns at once when "dontshowagain" is true, so a declined prompt also stops the launch
     * count from growing.
     */
    public static void promptRatingIfDue(final Context mContext) {
        final SharedPreferences prefs = mContext.getSharedPreferences(
                "apprater", 0);
        if (prefs.getBoolean("dontshowagain", false)) {
            return ;
        }
 
        SharedPreferences.Editor editor = prefs.edit();
 
        // Increment launch counter
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);
 
        // Get date of first launch
        Long dateFirstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", dateFirstLaunch);
        }
 
        // Wait at least 3 days before opening
        if (launchCount >= 7) {
            // Both tests must pass. On the 7th call, with the first launch 4 days back, the dialog
            // shows; on the 7th call on day 2 it does not. Each later call shows it again until it
            // is declined.
            if (System.currentTimeMillis() >= dateFirstLaunch +
                    (3 * DateUtils.DAY_IN_MILLIS)) {
                showRatingDialog(mContext, editor);
            }
        }
 
        // Written after the dialog is shown, so the new count and first-launch time are saved
        // whether or not the dialog appears.
        editor.commit();
    }
 
    public static void showRatingDialog(Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("Rate I AM FAN");
 
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
 
        TextView tv = new TextView(mContext);
        tv.setText("If you enjoy using I AM FAN, please take a moment to rate it. Thanks for your support!");
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);
 
        Button b1 = new Button(mContext);
        b1.setText("Rate I AM FAN");
        b1.setOnClickListener(new RateButtonListener(mContext, dialog));
        ll.addView(b1);
 
        Button b2 = new Button(mContext);
        b2.setText("Remind me later");
        b2.setOnClickListener(new DismissDialogClickListener(dialog));
        ll.addView(b2);
 
        Button b3 = new Button(mContext);
        b3.setText("No, thanks");
        b3.setOnClickListener(new DontShowAgainClickListener(editor, dialog));
        ll.addView(b3);
 
        dialog.setContentView(ll);        
        dialog.show();        
    }
}
