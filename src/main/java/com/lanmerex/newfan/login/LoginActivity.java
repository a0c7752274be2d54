package com.lanmerex.newfan.login;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.lanmerex.newfan.BaseActivity;
import com.lanmerex.newfan.R;
import com.lanmerex.newfan.SplashScreenActivity;
import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;

/**
 * The login screen that logout opens. It offers the Facebook log-in; a user who is already logged
 * in, with an open Facebook session, goes straight on to SplashScreenActivity.
 */
public class LoginActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session session = ParseFacebookUtils.getSession();
		if (ParseUser.getCurrentUser() != null && session != null && session.isOpened()) {
			startActivity(new Intent(this, SplashScreenActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.login);
		findViewById(R.id.loginButton).setOnClickListener(new LoginClickListener(this));
	}
}
