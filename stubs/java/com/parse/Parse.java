// Stand-in for com.parse.Parse of the old Parse Android SDK (not served by any registry): keeps the
// app id, client key and context, and reads the server URL from the newfan.parse.server setting.
package com.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Parse {
    static String applicationId;
    static String clientKey;
    static Context applicationContext;

    public static void initialize(Context context, String applicationId, String clientKey) {
        Parse.applicationContext = context.getApplicationContext();
        Parse.applicationId = applicationId;
        Parse.clientKey = clientKey;
    }

    static String server() {
        return System.getProperty("newfan.parse.server", "http://127.0.0.1:1337/parse");
    }

    /** The SDK's files (current user, installation, query cache, push state) in app private storage. */
    static File getParseDir() {
        return applicationContext.getDir("Parse", Context.MODE_PRIVATE);
    }

    /** The JSON kept in file, or null when there is none or it can't be read. */
    static JSONObject readJson(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (Exception e) {
            logE("com.parse.Parse", "Failed to read " + file, e);
            return null;
        }
    }

    static void writeJson(File file, JSONObject json) throws IOException {
        OutputStream out = new FileOutputStream(file);
        out.write(json.toString().getBytes("UTF-8"));
        out.close();
    }

    static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void logI(String tag, String message) {
        Log.i(tag, message);
    }

    static void logD(String tag, String message) {
        Log.d(tag, message);
    }

    static void logE(String tag, String message) {
        Log.e(tag, message);
    }

    static void logE(String tag, String message, Throwable tr) {
        Log.e(tag, message, tr);
    }
}
