// Stand-in for the Parse SDK's command: one request to parse-server's REST API (HttpURLConnection +
// org.json) with the app id, client key and the current user's session token; the query's current
// command, whose answer the query cache keeps.
package com.parse;

import bolts.Task;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Sends one request to Parse.server() plus the path, with the app id, the client key and, when
 * set, the session token as headers; GET puts the params in the URL query, while POST and PUT send
 * them as a JSON body. executeAsync runs perform on TaskExecutors.DEFAULT and, when asked, stores
 * the answer under cacheKey, the same key flush removes.
 */
class ParseCommand {
    final String method;
    final String path;
    final JSONObject params;
    final String sessionToken;

    ParseCommand(String method, String path, JSONObject params) {
        this.method = method;
        this.path = path;
        this.params = params != null ? params : new JSONObject();
        ParseUser user = ParseUser.getCurrentUser();
        // A log-in (POST /users) goes without the current user's token: with one, parse-server
        // answers a new user without a session token.
        this.sessionToken = user != null && !path.equals("/users") ? user.getSessionToken() : null;
    }

    String cacheKey() {
        return method + " " + path + " " + params + " " + sessionToken;
    }

    /** Drops the cached answer of this command. */
    void flush() {
        ParseQuery.removeCachedResult(cacheKey());
    }

    Task executeAsync(final boolean useCache) {
        return Task.call(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws ParseException {
                JSONObject result = perform();
                if (useCache) {
                    ParseQuery.saveCachedResult(cacheKey(), result);
                }
                return result;
            }
        }, TaskExecutors.DEFAULT);
    }

    JSONObject perform() throws ParseException {
        HttpURLConnection connection = null;
        try {
            String url = Parse.server() + path;
            if (method.equals("GET") && params.length() > 0) {
                StringBuilder query = new StringBuilder();
                for (Iterator<String> keys = params.keys(); keys.hasNext();) {
                    String key = keys.next();
                    query.append(query.length() == 0 ? "?" : "&").append(key).append('=')
                            .append(URLEncoder.encode(params.get(key).toString(), "UTF-8"));
                }
                url += query;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("X-Parse-Application-Id", Parse.applicationId);
            connection.setRequestProperty("X-Parse-Client-Key", Parse.clientKey);
            if (sessionToken != null) {
                connection.setRequestProperty("X-Parse-Session-Token", sessionToken);
            }
            if (method.equals("POST") || method.equals("PUT")) {
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(params.toString().getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0;) {
                body.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(body.size() > 0 ? body.toString("UTF-8") : "{}");
            if (status >= 400) {
                throw new ParseException(json.optInt("code", ParseException.OTHER_CAUSE), json.optString("error", "HTTP " + status));
            }
            return json;
        } catch (IOException e) {
            throw new ParseException(ParseException.CONNECTION_FAILED, "i/o failure: " + e, e);
        } catch (JSONException e) {
            throw new ParseException(ParseException.OTHER_CAUSE, "bad json response: " + e, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
