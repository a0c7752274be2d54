/*
 * Inflates the fan_fragment layout and makes its continue button open SplashScreenActivity. The
 * fragment is its own click listener, so the listener is set when onCreateView builds the view.
 */
package com.lanmerex.newfan.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmerex.newfan.R;
import com.lanmerex.newfan.SplashScreenActivity;

/**
 * FanActivity's fragment while the Facebook session is open: it goes on to SplashScreenActivity.
 */
public class FanFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fan_fragment, container, false);
		view.findViewById(R.id.continueButton).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// getActivity() gives the context for the intent, so the fragment must be attached. The
		// host is not finished, so it stays on the back stack below the splash screen.
		startActivity(new Intent(getActivity(), SplashScreenActivity.class));
	}
}
