/*
 * Stand-in for com.facebook.SessionState of the Facebook Android SDK 3.x: only the states that the
 * sign-in stand-in (Session) passes through.
 */
package com.facebook;

public enum SessionState {
	OPENED,
	CLOSED;

	public boolean isClosed() {
		return this == CLOSED;
	}
}
