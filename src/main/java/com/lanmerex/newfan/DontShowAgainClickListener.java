/*
 * Click listener that records the "dontshowagain" flag as true in the given preferences editor and
 * then closes the dialog.
 */
package com.lanmerex.newfan;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

class DontShowAgainClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final SharedPreferences.Editor prefsEditor;

    DontShowAgainClickListener(final SharedPreferences.Editor prefsEditor, final Dialog dialog) {
        this.prefsEditor = prefsEditor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // A null editor skips the write, but the dialog is still dismissed. commit writes
        // synchronously, so the flag is stored before the dismiss.
        if (prefsEditor != null) {
            prefsEditor.putBoolean("dontshowagain", true);
            prefsEditor.commit();
        }
        dialog.dismiss();
    }
}
