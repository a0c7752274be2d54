/*
 * Handles the result of the Facebook "me" request that the splash screen starts. On success it
 * stores the user's Facebook id, name and picture URL as the Parse user's profile, and links the
 * Facebook id to the installation. On an authentication error it logs the user out through the
 * splash activity.
 */
package com.lanmerex.newfan;

import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookMeCallback implements Request.GraphUserCallback {
    final SplashScreenActivity splashActivity;

    FacebookMeCallback(SplashScreenActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        // A null user with no error does nothing.
        if (user != null) {
            JSONObject profile = new JSONObject();
            try {

                profile.put("facebookId", user.getId());
                profile.put("name", user.getName());
                // The picture key is written only when the id is present.
                if(user.getId() != null) {
                    profile.put("profilePic", "https://graph.facebook.com/" + user.getId() + "/picture");
                }
                
                // The installation's fid is set only when it has none, and saveEventually queues
                // the write until a connection is available.
                if(ParseInstallation.getCurrentInstallation() == null || ParseInstallation.getCurrentInstallation().getString("fid") == null) {
                    ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                    installation.put("fid",user.getId());
                    installation.saveEventually();
                }
                ParseUser currentUser = ParseUser.getCurrentUser();
                currentUser.put("profile", profile);
                // Every successful callback stores 100 points along with the profile.
                currentUser.put("points", 100);
                currentUser.saveInBackground();

            } catch (JSONException e) {
                Log.d("MyApp", "Error parsing returned user data.");
            }

        } else if (response.getError() != null) {
            // Only these two authentication categories end the session; other errors are just
            // logged.
            if ((response.getError().getCategory() == FacebookRequestError.Category.AUTHENTICATION_RETRY)
                    || (response.getError().getCategory() == FacebookRequestError.Category.AUTHENTICATION_REOPEN_SESSION)) {
                Log.d("MyApp", "The facebook session was invalidated.");
                splashActivity.logout();
            } else {
                Log.d("MyApp", "Some other error: " + response.getError().getErrorMessage());
            }
        }

    }
}
