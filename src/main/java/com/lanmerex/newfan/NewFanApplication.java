package com.lanmerex.newfan;

import android.app.Application;

import com.parse.Parse;
import com.parse.ParseFacebookUtils;

/**
 * Initializes Parse and its Facebook log-in before any screen starts. The Parse server URL is a
 * setting that the Parse client reads itself.
 */
public class NewFanApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(this, "newfan", "client");
		ParseFacebookUtils.initialize("newfan");
	}
}
