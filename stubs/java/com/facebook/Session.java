/*
 * Stand-in for com.facebook.Session of the Facebook Android SDK 3.x, whose sign-in servers cannot
 * be reached here. It signs in the one account named by the system properties newfan.facebook.id
 * and newfan.facebook.name (read at sign-in), keeps the active session in memory and tells the
 * status callbacks of the resumed UiLifecycleHelpers each change of state, on the main thread.
 */
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static volatile Session activeSession;
	/** The callbacks of resumed UiLifecycleHelpers. */
	private static final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	private volatile SessionState state;
	final String userId;
	final String userName;

	private Session(String userId, String userName) {
		this.userId = userId;
		this.userName = userName;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * Signs the configured account in and makes its session the active one. The given callback
	 * (may be null) and the registered ones are told that it is opened.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			final StatusCallback callback) {
		Session session = new Session(System.getProperty("newfan.facebook.id", "1000001"),
				System.getProperty("newfan.facebook.name", "Fan One"));
		activeSession = session;
		session.setState(SessionState.OPENED, callback);
		return session;
	}

	public final boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public final void closeAndClearTokenInformation() {
		setState(SessionState.CLOSED, null);
	}

	private void setState(final SessionState newState, final StatusCallback callback) {
		state = newState;
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				List<StatusCallback> targets = new ArrayList<StatusCallback>(callbacks);
				if (callback != null) {
					targets.add(callback);
				}
				for (StatusCallback target : targets) {
					target.call(Session.this, newState, null);
				}
			}
		});
	}

	static void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	static void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	static void runOnMainThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}
}
