package com.lanmerex.newfan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the app's store page and closes the rating dialog.
 */
class RateButtonListener implements View.OnClickListener {

    private final Context context;
    private final Dialog dialog;

    RateButtonListener(final Context context, final Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        try {
            // If no app can open the store page, the exception is swallowed.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanmerex.newfan")));
        } catch (Exception e) {}
        dialog.dismiss();
    }
}
