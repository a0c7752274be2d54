package com.lanmerex.newfan;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;

/**
 * Base of the app's plain screens: an action bar activity that RoboGuice injects.
 */
public class BaseActivity extends RoboSherlockActivity {
}
