/*
 * Refreshes the current installation from the server in the background, rebuilds the push router's
 * shared channel set from it, and reports whether the given channel is among those channels. The
 * background task calls runTask, which delegates to refetchChannels, and the Boolean result goes
 * to the task callback passed in.
 */
package com.parse;

import java.util.List;

class ChannelCheckTask extends BackgroundTask {
    private final String channel;
    private final PushService service;

    ChannelCheckTask(TaskCallback taskCallback, String channel, PushService service) {
        super(taskCallback);
        this.channel = channel;
        this.service = service;
    }

    @Override
    public Object runTask() throws ParseException {
        return this.refetchChannels();
    }

    public Boolean refetchChannels() throws ParseException {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        Parse.logI("com.parse.ParsePushRouter", "refetching installation to check for out of sync channel subscription in channel " + this.channel);
        // fetch blocks and throws ParseException on failure, which leaves the shared channel set
        // untouched.
        installation.fetch();
        List fetchedChannels = installation.getList("channels");
        // Clearing, refilling and saving happen under the router class lock, so other code that
        // locks on that class cannot see a half-rebuilt set.
        synchronized(ParsePushRouter.class) {
            ParsePushRouter.channels.clear();
            // An installation with no channels field has no subscriptions.
            if (fetchedChannels != null) {
                ParsePushRouter.channels.addAll(fetchedChannels);
            }
            ParsePushRouter.saveState(this.service);
        }

        return ParsePushRouter.isSubscribed(this.service, this.channel);
    }
}
