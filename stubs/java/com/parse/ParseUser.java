// Stand-in for com.parse.ParseUser of the old Parse Android SDK: a _User row on parse-server; the
// current user (with its session token) is kept across starts in a file of the app's private storage.
package com.parse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class ParseUser extends ParseObject {
    private static ParseUser currentUser;
    private static boolean currentUserLoaded;

    String sessionToken;

    public ParseUser() {
        super("_User");
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public static synchronized ParseUser getCurrentUser() {
        if (!currentUserLoaded) {
            currentUserLoaded = true;
            JSONObject json = Parse.readJson(currentUserFile());
            if (json != null) {
                currentUser = (ParseUser) fromJson("_User", json);
            }
        }
        return currentUser;
    }

    public static synchronized void logOut() {
        currentUser = null;
        currentUserLoaded = true;
        currentUserFile().delete();
    }

    /** POST /users with the authData: signs the user up or in; the user becomes the current user. */
    public static ParseUser logInWithAuthData(String authType, JSONObject authData) throws ParseException {
        JSONObject body;
        try {
            body = new JSONObject().put("authData", new JSONObject().put(authType, authData));
        } catch (JSONException e) {
            throw new ParseException(ParseException.OTHER_CAUSE, e.toString(), e);
        }
        ParseUser user = (ParseUser) fromJson("_User", new ParseCommand("POST", "/users", body).perform());
        synchronized (ParseUser.class) {
            currentUser = user;
            currentUserLoaded = true;
        }
        user.saveToDisk();
        return user;
    }

    @Override
    public void save() throws ParseException {
        super.save();
        if (this == getCurrentUser()) {
            saveToDisk();
        }
    }

    @Override
    synchronized void mergeFromServer(JSONObject json) {
        super.mergeFromServer(json);
        if (data.get("sessionToken") instanceof String) {
            sessionToken = (String) data.remove("sessionToken");
        }
    }

    @Override
    synchronized JSONObject toJson() throws JSONException {
        return super.toJson().putOpt("sessionToken", sessionToken);
    }

    private static File currentUserFile() {
        return new File(Parse.getParseDir(), "currentUser");
    }

    void saveToDisk() {
        try {
            Parse.writeJson(currentUserFile(), toJson());
        } catch (Exception e) {
            Parse.logE("com.parse.ParseUser", "Failed to save the current user", e);
        }
    }
}
