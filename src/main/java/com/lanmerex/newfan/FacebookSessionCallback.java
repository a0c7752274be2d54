/*
 * Forwards every Facebook session status change, with its state and any exception, unchanged to
 * FanActivity.onSessionStateChanged.
 */
package com.lanmerex.newfan;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback {
	
	final FanActivity activity;
	FacebookSessionCallback(FanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		activity.onSessionStateChanged(session,state,exception);
	}
}
