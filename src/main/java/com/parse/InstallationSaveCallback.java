/*
 * Handles the end of an installation save. On failure it only logs the error. On success it loads
 * router state if needed, replaces the shared channel set with the installation's channels, stops
 * PushService when no channels remain, and starts a background task that saves router state.
 */
package com.parse;

import android.content.Context;
import android.content.Intent;

import java.util.List;

class InstallationSaveCallback extends SaveCallback {
    private final Context context;
    private final ParseInstallation installation;

    InstallationSaveCallback(Context context, ParseInstallation installation) {
        this.context = context;
        this.installation = installation;
    }

    @Override
    public void done(ParseException e) {
        if(e != null) {
            Parse.logE("com.parse.ParsePushRouter", "Failed to save installation eventually", e);
        } else {
            ParsePushRouter.loadStateIfNeeded(this.context);
            // Replace the locally known channels with the ones of the saved installation
            synchronized(ParsePushRouter.class) {
                ParsePushRouter.channels.clear();
                List savedChannels = this.installation.getList("channels");
                ParsePushRouter.channels.addAll(savedChannels);
            }

            // hasChannels is checked after the replacement, so an installation saved with an empty
            // channel list shuts the service down.
            if(!ParsePushRouter.hasChannels(this.context)) {
                Parse.logD("com.parse.ParsePushRouter", "Shutting down push service. No remaining channels");
                this.context.stopService(new Intent(this.context, PushService.class));
            }

            (new SubscriptionUpdateTask(this, null, this.context)).execute(new Void[0]);
        }

    }
}
