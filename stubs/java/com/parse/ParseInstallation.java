// Stand-in for com.parse.ParseInstallation of the old Parse Android SDK: this device's _Installation
// row, kept across starts in a file of the app's private storage. Every save ends in
// InstallationSaveCallback, which syncs the push router's channel set.
package com.parse;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class ParseInstallation extends ParseObject {
    private static ParseInstallation currentInstallation;

    public ParseInstallation() {
        super("_Installation");
    }

    public static synchronized ParseInstallation getCurrentInstallation() {
        if (currentInstallation == null) {
            JSONObject json = Parse.readJson(currentInstallationFile());
            if (json != null) {
                currentInstallation = (ParseInstallation) fromJson("_Installation", json);
            } else {
                // A new installation here holds only installationId, deviceType and an empty
                // channel list. The Parse SDK also fills fields such as timeZone and appVersion on
                // the installation before saving it.
                currentInstallation = new ParseInstallation();
                currentInstallation.put("installationId", UUID.randomUUID().toString());
                currentInstallation.put("deviceType", "android");
                currentInstallation.put("channels", new ArrayList<String>());
            }
        }
        return currentInstallation;
    }

    @Override
    public void save() throws ParseException {
        ParseException error = null;
        try {
            super.save();
            if (this == getCurrentInstallation()) {
                Parse.writeJson(currentInstallationFile(), toJson());
            }
        } catch (ParseException e) {
            error = e;
        } catch (Exception e) {
            error = ParseException.from(e);
        }
        final ParseException e = error;
        Parse.runOnMain(new Runnable() {
            @Override
            public void run() {
                new InstallationSaveCallback(Parse.applicationContext, ParseInstallation.this).done(e);
            }
        });
        if (error != null) {
            throw error;
        }
    }

    private static File currentInstallationFile() {
        return new File(Parse.getParseDir(), "currentInstallation");
    }
}
