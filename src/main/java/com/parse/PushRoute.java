/*
 * Describes how to build a push callback, either as a PushCallback class with optional local data
 * or as the JSON form with name and data that toJson writes and the JSON constructor reads back.
 * createCallback makes a new instance on each call and gives it the stored data.
 */
package com.parse;

import org.json.JSONException;
import org.json.JSONObject;

class PushRoute {
    Class<? extends PushCallback> callbackClass;
    JSONObject data;

    protected PushRoute() {
    }

    PushRoute(Class<? extends PushCallback> callbackClass, JSONObject data) {
        this.callbackClass = callbackClass;
        this.data = data;
    }

    PushRoute(JSONObject route) throws ClassNotFoundException {
        Parse.logD("com.parse.ParsePushRouter", "Creating factory for class " + route.optString("name"));
        // Class.forName throws for an unknown name, and the cast is unchecked, so a class that is
        // not a PushCallback fails only when createCallback runs.
        this.callbackClass = (Class<? extends PushCallback>) Class.forName(route.optString("name"));
        if(this.callbackClass == null) {
            throw new ClassNotFoundException("Missing class definition in " + route);
        } else {
            this.data = route.optJSONObject("data");
        }
    }

    PushCallback createCallback() throws IllegalAccessException, InstantiationException {
        // newInstance needs an accessible no-argument constructor and throws
        // IllegalAccessException or InstantiationException otherwise.
        PushCallback callback = this.callbackClass.newInstance();
        callback.setLocalData(this.data);
        return callback;
    }

    boolean isClassBased() {
        return true;
    }

    JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("name", this.callbackClass.getName());
            // putOpt skips a null data value, so a route without data serializes to just its name.
            json.putOpt("data", this.data);
            return json;
        } catch (JSONException e) {
            Parse.logE("com.parse.ParsePushRouter", "Failed to encode route: " + e.getMessage());
            return null;
        }
    }
}
