package com.lanmerex.newfan;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockListActivity;

/**
 * Base of the app's list screens: an action bar list activity that RoboGuice injects.
 */
public class BaseListActivity extends RoboSherlockListActivity {
}
