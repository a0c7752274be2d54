/*
 * Stand-in for com.facebook.Request of the Facebook Android SDK 3.x, whose Graph servers cannot be
 * reached here. /me answers the stand-in Session's account; posts (the likes and feed posts the
 * app sends) are kept in memory, each answered with a new id. A request without an open session
 * gets an AUTHENTICATION_REOPEN_SESSION error.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private static final Map<String, List<Bundle>> posts = new HashMap<String, List<Bundle>>();
	private static long lastId = 0;

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private GraphUserCallback meCallback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		Request request = new Request(session, "me", null, null);
		request.meCallback = callback;
		return request;
	}

	/** Answers the /me request on the main thread. */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Response response = executeAndWait();
				meCallback.onCompleted((GraphUser) response.getGraphObject(), response);
			}
		});
	}

	public Response executeAndWait() {
		if (session == null || !session.isOpened()) {
			return new Response(null, new FacebookRequestError(
					FacebookRequestError.Category.AUTHENTICATION_REOPEN_SESSION, "No open session"));
		}
		Map<String, Object> answer = new HashMap<String, Object>();
		if (parameters == null) {
			answer.put("id", session.userId);
			answer.put("name", session.userName);
		} else {
			Bundle post = new Bundle(parameters);
			synchronized (posts) {
				post.putString("id", String.valueOf(++lastId));
				if (!posts.containsKey(graphPath)) {
					posts.put(graphPath, new ArrayList<Bundle>());
				}
				posts.get(graphPath).add(post);
			}
			answer.put("id", post.getString("id"));
		}
		return new Response(new MapGraphUser(answer), null);
	}

	/** What was posted to graphPath so far, each with its "id"; for tests. */
	public static List<Bundle> getPosts(String graphPath) {
		synchronized (posts) {
			List<Bundle> kept = posts.get(graphPath);
			return kept == null ? new ArrayList<Bundle>() : new ArrayList<Bundle>(kept);
		}
	}

	private static class MapGraphUser implements GraphUser {
		private final Map<String, Object> properties;

		MapGraphUser(Map<String, Object> properties) {
			this.properties = properties;
		}

		@Override
		public Object getProperty(String propertyName) {
			return properties.get(propertyName);
		}

		@Override
		public String getId() {
			return (String) properties.get("id");
		}

		@Override
		public String getName() {
			return (String) properties.get("name");
		}
	}
}
