/*
 * Receives the result of ChannelCheckTask and, when the refetched channels confirm the
 * subscription, saves router state and routes the push data through the service.
 */
package com.parse;

import org.json.JSONObject;

class PushServiceCallback extends TaskCallback {
    private final PushService service;
    private final JSONObject data;

    PushServiceCallback(PushService service, JSONObject data) {
        this.service = service;
        this.data = data;
    }

    @Override
    void internalDone(Object result, ParseException e) {
        this.onResult((Boolean) result, e);
    }

    /**
     * A failed check or a false result drops the push without logging.
     */
    void onResult(Boolean subscribed, ParseException e) {
        // Only route the push once the refetched channels confirm the subscription
        if(subscribed != null && subscribed) {
            ParsePushRouter.saveState(this.service);
            ParsePushRouter.routePush(this.service, this.data);
        }

    }
}
