// Stand-in for com.parse.PushService of the old Parse Android SDK (declared in the manifest): Android
// starts it with a push (extra "data": {"channel": name, "data": {...}}); a push on a subscribed
// channel goes to that channel's route, and for any other channel the installation's channels are
// refetched first (ChannelCheckTask) and the push routed only if PushServiceCallback is told the
// device is subscribed.
package com.parse;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String push = intent != null ? intent.getStringExtra("data") : null;
        if (push != null) {
            try {
                JSONObject data = new JSONObject(push);
                String channel = data.optString("channel");
                if (ParsePushRouter.isSubscribed(this, channel)) {
                    ParsePushRouter.routePush(this, data);
                } else {
                    new ChannelCheckTask(new PushServiceCallback(this, data), channel, this).execute(new Void[0]);
                }
            } catch (JSONException e) {
                Parse.logE("com.parse.PushService", "Bad push data " + push, e);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
