/*
 * Checks the push pieces. Saving the current ParseInstallation copies its channels into
 * ParsePushRouter.channels and into the pushState file in the app's Parse directory, and stops
 * PushService once the list is empty. PushService routes a push for a channel missing from the
 * local set only after the set is fetched again, and only if the channel is then in it. A
 * PushRoute writes a nested callback class to JSON and reads it back. PushRecorder stores each
 * routed push as "local:alert" for the checks.
 */
package com.parse;

import static com.lanmerex.newfan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PushPiecesTest {

	// An installation save syncs the channel set, writes the state and stops PushService once no channel remains.
	@Test
	public void installationSaveSyncsChannels() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final String channel = "c" + UUID.randomUUID().toString().replace("-", "");
		// A "stale" entry added beforehand must be gone after the save, so the set is replaced
		// rather than merged.
		ParsePushRouter.channels.add("stale");
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		installation.put("fid", "t4" + channel);
		installation.put("channels", new ArrayList<String>(Arrays.asList(channel)));
		installation.saveEventually();
		// stateIs polls the pushState file and compares the text of its channels array.
		waitFor("the saved state", 10000, stateIs(app, "[\"" + channel + "\"]"));
		assertEquals(Collections.singleton(channel), ParsePushRouter.channels);
		// While one channel remains, no service has been stopped.
		assertNull(shadowOf(app).getNextStoppedService());
		installation.put("channels", new ArrayList<String>());
		installation.saveEventually();
		waitFor("the emptied state", 10000, stateIs(app, "[]"));
		// Emptying the list stops PushService.
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	// A push on a channel missing locally is routed once ChannelCheckTask refetches it; one the server lacks is dropped.
	@Test
	public void pushOnUnsyncedChannelIsRefetchedThenRouted() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		String channel = "c" + UUID.randomUUID().toString().replace("-", "");
		final String other = "o" + channel;
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		installation.put("channels", new ArrayList<String>(Arrays.asList(channel)));
		installation.save();
		waitFor("the saved state", 10000, stateIs(app, "[\"" + channel + "\"]"));
		PushRecorder.pushes.clear();
		ParsePushRouter.routes.put(channel, new PushRoute(PushRecorder.class, new JSONObject().put("local", "mine")));
		ParsePushRouter.routes.put(other, new PushRoute(PushRecorder.class, new JSONObject().put("local", "other")));
		// Clearing the local set makes the next push find no channels, so the set is fetched
		// again.
		ParsePushRouter.channels.clear();
		// "other" is not on the installation, so after the fetch it is still missing and the push
		// is dropped.
		push(other, "lost");
		waitFor("the refetched channels", 10000, new Callable<Boolean>() {
			public Boolean call() {
				return ParsePushRouter.hasChannels(app);
			}
		});
		// The pause and the looper drain give a late delivery time to show up before the test
		// asserts that none came.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.emptyList(), PushRecorder.pushes);
		// Clearing the set again sends the push on the saved channel through the same fetch.
		ParsePushRouter.channels.clear();
		push(channel, "hello");
		waitFor("the routed push", 10000, new Callable<Boolean>() {
			public Boolean call() {
				return !PushRecorder.pushes.isEmpty();
			}
		});
		// "mine" is the local data of that channel's route and "hello" is the alert.
		assertEquals(Arrays.asList("mine:hello"), PushRecorder.pushes);
		assertEquals(Collections.singleton(channel), ParsePushRouter.channels);
	}

	// The route of a nested callback class is written to JSON and read back to that class.
	@Test
	public void routeOfANestedCallbackClassReadsBack() throws Exception {
		JSONObject json = new PushRoute(NestedRecorder.class, new JSONObject().put("local", "nested")).toJson();
		assertEquals(NestedRecorder.class, new PushRoute(json).callbackClass);
	}

	static class NestedRecorder extends PushRecorder {
	}

	private static void push(String channel, String alert) throws Exception {
		String data = new JSONObject().put("channel", channel).put("data", new JSONObject().put("alert", alert)).toString();
		// startCommand hands the intent to the created PushService the way the system would.
		Robolectric.buildService(PushService.class, new Intent().putExtra("data", data)).create().startCommand(0, 1);
	}

	private static Callable<Boolean> stateIs(final Context context, final String channels) {
		return new Callable<Boolean>() {
			public Boolean call() {
				JSONObject state = Parse.readJson(new File(context.getDir("Parse", Context.MODE_PRIVATE), "pushState"));
				return state != null && channels.equals(state.optJSONArray("channels").toString());
			}
		};
	}
}

/**
 * Keeps its pushes in a static list because the test gives PushRoute only the class, not an
 * instance, and the test clears the list before use.
 */
class PushRecorder extends PushCallback {
	static final List<String> pushes = new ArrayList<String>();

	@Override
	void run(Context context, JSONObject pushData) {
		// localData holds the route's JSON, so each entry pairs the route's "local" value with the
		// push's alert.
		pushes.add(localData.optString("local") + ":" + pushData.optString("alert"));
	}
}
