/*
 * One object acts as both the button's click listener and the Parse log-in callback. onClick
 * starts ParseFacebookUtils.logIn with this object, and Parse later calls done with the outcome.
 * The activity given to the constructor runs the log-in, shows the toast and starts the next
 * screen.
 */
package com.lanmerex.newfan.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lanmerex.newfan.R;
import com.lanmerex.newfan.SplashScreenActivity;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;

/**
 * The log-in button of LoginActivity and of FanActivity's log-in fragment: logs in through
 * ParseFacebookUtils, then opens SplashScreenActivity.
 */
class LoginClickListener extends LogInCallback implements View.OnClickListener {
	final Activity activity;

	LoginClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ParseFacebookUtils.logIn(activity, this);
	}

	@Override
	public void done(ParseUser user, ParseException e) {
		// Only the user decides success. e is never read, so every failure shows the same
		// login_failed toast.
		if (user != null) {
			// The activity is not finished, so it stays below SplashScreenActivity.
			activity.startActivity(new Intent(activity, SplashScreenActivity.class));
		} else {
			Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_LONG).show();
		}
	}
}
