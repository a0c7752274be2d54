// Stand-in for the Parse SDK's ParsePushRouter: the channels this device is subscribed to and the
// PushRoute of each channel, kept in a file of the app's private storage ({"channels": [...],
// "routes": {channel: route}}); routePush hands a push to the route of its channel.
package com.parse;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class ParsePushRouter {
    static final Set<String> channels = new HashSet<String>();
    static final Map<String, PushRoute> routes = new HashMap<String, PushRoute>();
    private static boolean loaded;

    private static File stateFile(Context context) {
        return new File(context.getDir("Parse", Context.MODE_PRIVATE), "pushState");
    }

    static synchronized void loadStateIfNeeded(Context context) {
        if (loaded) {
            return;
        }
        loaded = true;
        JSONObject state = Parse.readJson(stateFile(context));
        if (state == null) {
            return;
        }
        JSONArray savedChannels = state.optJSONArray("channels");
        for (int i = 0; savedChannels != null && i < savedChannels.length(); i++) {
            channels.add(savedChannels.optString(i));
        }
        JSONObject savedRoutes = state.optJSONObject("routes");
        for (Iterator<String> keys = savedRoutes != null ? savedRoutes.keys() : null; keys != null && keys.hasNext();) {
            String channel = keys.next();
            try {
                routes.put(channel, new PushRoute(savedRoutes.getJSONObject(channel)));
            } catch (Exception e) {
                Parse.logE("com.parse.ParsePushRouter", "Failed to load the route of channel " + channel, e);
            }
        }
    }

    static synchronized void saveState(Context context) {
        try {
            JSONObject savedRoutes = new JSONObject();
            for (Map.Entry<String, PushRoute> entry : routes.entrySet()) {
                // An InstanceRoute has no JSON form and stays in memory only.
                savedRoutes.putOpt(entry.getKey(), entry.getValue().toJson());
            }
            Parse.writeJson(stateFile(context), new JSONObject().put("channels", new JSONArray(channels)).put("routes", savedRoutes));
        } catch (Exception e) {
            Parse.logE("com.parse.ParsePushRouter", "Failed to save the push state", e);
        }
    }

    static synchronized boolean hasChannels(Context context) {
        loadStateIfNeeded(context);
        return !channels.isEmpty();
    }

    static synchronized boolean isSubscribed(Context context, String channel) {
        loadStateIfNeeded(context);
        return channels.contains(channel);
    }

    /** pushData is {"channel": name, "data": {...}}; the route of the channel gets the data. */
    static void routePush(Context context, JSONObject pushData) {
        String channel = pushData.optString("channel");
        PushRoute route;
        synchronized (ParsePushRouter.class) {
            loadStateIfNeeded(context);
            route = routes.get(channel);
        }
        if (route == null) {
            Parse.logI("com.parse.ParsePushRouter", "No route for channel " + channel);
            return;
        }
        try {
            route.createCallback().run(context, pushData.optJSONObject("data"));
        } catch (Exception e) {
            Parse.logE("com.parse.ParsePushRouter", "Failed to route a push on channel " + channel, e);
        }
    }
}
