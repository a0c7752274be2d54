// Stand-in for the Parse SDK's push callback that a PushRoute makes: it gets the route's local data,
// then the push's data from ParsePushRouter.routePush.
package com.parse;

import android.content.Context;

import org.json.JSONObject;

abstract class PushCallback {
    JSONObject localData;

    void setLocalData(JSONObject localData) {
        this.localData = localData;
    }

    abstract void run(Context context, JSONObject pushData);
}
