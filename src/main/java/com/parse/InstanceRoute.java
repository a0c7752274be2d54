/*
 * Route that carries a ready-made callback object instead of a class name: createCallback hands
 * back the stored instance, and toJson returns null, so the route has no JSON form.
 */
package com.parse;

import org.json.JSONObject;

class InstanceRoute extends PushRoute {
    PushCallback callback;

    InstanceRoute(PushCallback callback) {
        this.callback = callback;
    }

    @Override
    JSONObject toJson() {
        return null;
    }

    @Override
    PushCallback createCallback() {
        return this.callback;
    }

    @Override
    boolean isClassBased() {
        return false;
    }
}
