package com.lanmerex.newfan.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmerex.newfan.R;

/**
 * FanActivity's fragment while no Facebook session is open: it offers the log-in.
 */
public class LoginFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login, container, false);
		view.findViewById(R.id.loginButton).setOnClickListener(new LoginClickListener(getActivity()));
		return view;
	}
}
