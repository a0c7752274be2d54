/*
 * Stand-in for com.parse.ParseFacebookUtils of the old Parse Android SDK (not served). It signs in
 * through the Facebook stand-in (com.facebook.Session) and then signs the Parse user up or in on
 * parse-server with anonymous authData whose id is derived from the Facebook id.
 */
package com.parse;

import android.app.Activity;
import android.os.AsyncTask;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

public final class ParseFacebookUtils {
	private static String facebookAppId;

	private ParseFacebookUtils() {
	}

	public static void initialize(String appId) {
		facebookAppId = appId;
	}

	public static Session getSession() {
		return Session.getActiveSession();
	}

	/**
	 * Opens the active Facebook session, reads /me, then logs the Parse user in with it. The
	 * callback is told on the main thread.
	 */
	public static void logIn(Activity activity, final LogInCallback callback) {
		Session.openActiveSession(activity, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (state == SessionState.OPENED) {
					Request.newMeRequest(session, new Request.GraphUserCallback() {
						@Override
						public void onCompleted(GraphUser user, Response response) {
							if (user == null) {
								callback.done(null, new ParseException(ParseException.OTHER_CAUSE,
										response.getError().getErrorMessage()));
							} else {
								new ParseLogInTask(callback).execute(user.getId());
							}
						}
					}).executeAsync();
				}
			}
		});
	}

	/** Runs the Parse log-in off the main thread; onPostExecute tells the callback. */
	private static class ParseLogInTask extends AsyncTask<String, Void, ParseUser> {
		private final LogInCallback callback;
		private ParseException error;

		ParseLogInTask(LogInCallback callback) {
			this.callback = callback;
		}

		@Override
		protected ParseUser doInBackground(String... facebookId) {
			try {
				JSONObject authData = new JSONObject();
				authData.put("id", "facebook-" + facebookId[0]);
				return ParseUser.logInWithAuthData("anonymous", authData);
			} catch (ParseException e) {
				error = e;
			} catch (JSONException e) {
				error = new ParseException(ParseException.OTHER_CAUSE, e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(ParseUser user) {
			callback.done(user, error);
		}
	}
}
