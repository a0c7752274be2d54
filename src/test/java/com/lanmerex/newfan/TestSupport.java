package com.lanmerex.newfan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Shared steps of the tests: waiting for the app's background work, a fresh Facebook account
 * logged in through ParseFacebookUtils, and the texts a screen shows.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** Runs the main looper until the condition holds, or fails after the timeout. */
	public static void waitFor(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** The next activity that the given one started, waiting for it. */
	public static Intent nextStarted(final Activity activity, long timeoutMs) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor("an activity started by " + activity.getClass().getSimpleName(), timeoutMs, new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Signs in a new Facebook account and its Parse user, the way the log-in screens do. */
	public static ParseUser logInNewFan(Activity activity, String name) throws Exception {
		System.setProperty("newfan.facebook.id", "t" + UUID.randomUUID().toString().replace("-", ""));
		System.setProperty("newfan.facebook.name", name);
		final Object[] result = new Object[2];
		ParseFacebookUtils.logIn(activity, new LogInCallback() {
			@Override
			public void done(ParseUser user, ParseException e) {
				result[0] = user;
				result[1] = e == null ? "" : e;
			}
		});
		waitFor("the log-in", 20000, new Callable<Boolean>() {
			public Boolean call() {
				return result[1] != null;
			}
		});
		if (result[0] == null) {
			throw new AssertionError("log-in failed: " + result[1]);
		}
		return (ParseUser) result[0];
	}

	/** A local server that forwards each request to target (scheme, host and port) and answers 400 ms late. */
	public static HttpServer slowServer(String target) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			HttpURLConnection forward = (HttpURLConnection) new URL(target + exchange.getRequestURI()).openConnection();
			forward.setRequestMethod(exchange.getRequestMethod());
			for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
				forward.setRequestProperty(header.getKey(), header.getValue().get(0));
			}
			byte[] request = exchange.getRequestBody().readAllBytes();
			if (request.length > 0) {
				forward.setDoOutput(true);
				forward.getOutputStream().write(request);
			}
			int code = forward.getResponseCode();
			InputStream in = code < 400 ? forward.getInputStream() : forward.getErrorStream();
			byte[] body = in == null ? new byte[0] : in.readAllBytes();
			try {
				Thread.sleep(400);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Pulls a pull-to-refresh list down with the finger, far enough to refresh it. */
	public static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y : new int[] { 40, 41, 45, 600 }) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 600, 0));
	}

	/** The texts of the shown TextViews (buttons included) under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
