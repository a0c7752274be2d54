/*
 * Background task that passes its context to ParsePushRouter.saveState and returns null as its
 * Void result; InstallationSaveCallback starts it after a successful save has replaced the channel
 * set.
 */
package com.parse;

import android.content.Context;

class SubscriptionUpdateTask extends BackgroundTask {
    final InstallationSaveCallback callback;
    private final Context context;

    SubscriptionUpdateTask(InstallationSaveCallback callback, TaskCallback taskCallback, Context context) {
        super(taskCallback);
        this.callback = callback;
        this.context = context;
    }

    @Override
    public Object runTask() {
        return this.updateSubscriptions();
    }

    public Void updateSubscriptions() {
        ParsePushRouter.saveState(this.context);
        return null;
    }
}
