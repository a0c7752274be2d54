package com.lanmerex.newfan;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;

/**
 * Base of the app's screens that host fragments: an action bar activity that RoboGuice injects.
 */
public class BaseFragmentActivity extends RoboSherlockFragmentActivity {
}
