// Stand-in for com.parse.ParseQuery of the old Parse Android SDK: a REST query on parse-server.
// find and count run through FindQueryStrategy/CountQueryStrategy and the continuations in
// src/main; answers are kept in a query cache on disk (app private storage), read under
// CACHE_ELSE_NETWORK while younger than the max age and as a fallback under NETWORK_ELSE_CACHE.
package com.parse;

import bolts.Continuation;
import bolts.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class ParseQuery<T extends ParseObject> {

    /**
     * This enum has only three values, while the SDK's CachePolicy also has CACHE_ONLY,
     * NETWORK_ONLY and CACHE_THEN_NETWORK, so code using those does not compile against this stub.
     */
    public enum CachePolicy {
        IGNORE_CACHE, CACHE_ELSE_NETWORK, NETWORK_ELSE_CACHE
    }

    final String className;
    private final JSONObject where = new JSONObject();
    private final List<String> order = new ArrayList<String>();
    private String redirectClassNameForKey;
    private int limit = -1;
    private int skip = 0;
    CachePolicy cachePolicy = CachePolicy.IGNORE_CACHE;
    private long maxCacheAge = Long.MAX_VALUE;
    ParseCommand currentCommand;
    long querySent;
    private boolean isRunning;

    ParseQuery(String className) {
        this.className = className;
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
        return new ParseQuery<T>(className);
    }

    public ParseQuery<T> whereEqualTo(String key, Object value) {
        put(key, ParseObject.encode(value));
        return this;
    }

    public ParseQuery<T> whereContains(String key, String substring) {
        try {
            put(key, new JSONObject().put("$regex", "\\Q" + substring + "\\E"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return this;
    }

    void whereRelatedTo(ParseObject parent, String key) {
        try {
            put("$relatedTo", new JSONObject().put("object", parent.toPointer()).put("key", key));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        redirectClassNameForKey = key;
    }

    private void put(String key, Object condition) {
        try {
            where.put(key, condition);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public ParseQuery<T> addDescendingOrder(String key) {
        order.add("-" + key);
        return this;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public void setCachePolicy(CachePolicy policy) {
        this.cachePolicy = policy;
    }

    public void setMaxCacheAge(long maxAgeInMilliseconds) {
        this.maxCacheAge = maxAgeInMilliseconds;
    }

    public List<T> find() throws ParseException {
        return (List<T>) waitForResult(findAsync());
    }

    public int count() throws ParseException {
        return (Integer) waitForResult(runWithPolicy(new CountQueryStrategy(this)));
    }

    public void findInBackground(final FindCallback<T> callback) {
        findAsync().continueWith(new Continuation() {
            @Override
            public Object then(final Task task) {
                Parse.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.done((List<T>) task.getResult(), ParseException.from(task.getError()));
                    }
                });
                return null;
            }
        });
    }

    public void getFirstInBackground(final GetCallback<T> callback) {
        setLimit(1);
        findAsync().continueWith(new Continuation() {
            @Override
            public Object then(final Task task) {
                Parse.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        List<T> results = (List<T>) task.getResult();
                        if (task.isFaulted()) {
                            callback.done(null, ParseException.from(task.getError()));
                        } else if (results.isEmpty()) {
                            callback.done(null, new ParseException(ParseException.OBJECT_NOT_FOUND, "no results found for query"));
                        } else {
                            callback.done(results.get(0), null);
                        }
                    }
                });
                return null;
            }
        });
    }

    private Task findAsync() {
        return runWithPolicy(new FindQueryStrategy(this));
    }

    private Task runWithPolicy(QueryStrategy strategy) {
        synchronized (this) {
            if (isRunning) {
                throw new RuntimeException("This query has an outstanding network connection. You have to wait until it's done.");
            }
            isRunning = true;
        }
        Task task;
        if (cachePolicy == CachePolicy.CACHE_ELSE_NETWORK) {
            task = strategy.runFromCacheAsync().continueWithTask(new NetworkFallbackContinuation(this, strategy));
        } else if (cachePolicy == CachePolicy.NETWORK_ELSE_CACHE) {
            task = strategy.runOnNetworkAsync(false).continueWithTask(new NotFoundFallbackContinuation(this, strategy));
        } else {
            task = strategy.runOnNetworkAsync(false);
        }
        return task.continueWithTask(new QueryFinishedContinuation(this));
    }

    /** Blocks until the task is done; gives its result or throws its error as a ParseException. */
    private static Object waitForResult(Task task) throws ParseException {
        try {
            task.waitForCompletion();
        } catch (InterruptedException e) {
            throw new ParseException(ParseException.OTHER_CAUSE, e.toString(), e);
        }
        if (task.isFaulted()) {
            throw ParseException.from(task.getError());
        }
        return task.getResult();
    }

    synchronized void finishedRunning() {
        isRunning = false;
        currentCommand = null;
    }

    private ParseCommand buildCommand(boolean count) {
        try {
            JSONObject params = new JSONObject();
            if (where.length() > 0) {
                params.put("where", where.toString());
            }
            if (!order.isEmpty()) {
                StringBuilder keys = new StringBuilder();
                for (String key : order) {
                    keys.append(keys.length() > 0 ? "," : "").append(key);
                }
                params.put("order", keys.toString());
            }
            if (count) {
                params.put("count", 1);
                params.put("limit", 0);
            } else {
                if (limit >= 0) {
                    params.put("limit", limit);
                }
                if (skip > 0) {
                    params.put("skip", skip);
                }
            }
            params.putOpt("redirectClassNameForKey", redirectClassNameForKey);
            return new ParseCommand("GET", "/classes/" + className, params);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    Task findFromNetworkAsync(boolean ignoreCachedResults) {
        currentCommand = buildCommand(false);
        return Task.call(new FlushCommandCallable(this, ignoreCachedResults), TaskExecutors.DEFAULT).onSuccessTask(new NetworkFetchContinuation(this));
    }

    Task countFromNetworkAsync() {
        currentCommand = buildCommand(true);
        return currentCommand.executeAsync(cachePolicy != CachePolicy.IGNORE_CACHE).onSuccess(new CountResultContinuation(this));
    }

    List findFromCache() throws ParseException {
        return convertFindResponse(cachedResult(buildCommand(false).cacheKey()));
    }

    Integer countFromCache() throws ParseException {
        return cachedResult(buildCommand(true).cacheKey()).optInt("count");
    }

    List<T> convertFindResponse(JSONObject response) {
        List<T> objects = new ArrayList<T>();
        JSONArray results = response.optJSONArray("results");
        for (int i = 0; results != null && i < results.length(); i++) {
            JSONObject json = results.optJSONObject(i);
            objects.add((T) ParseObject.fromJson(json.optString("className", className), json));
        }
        return objects;
    }

    // The query cache: one file per command, holding the answer and the time it was kept.

    public static void clearAllCachedResults() {
        File[] files = cacheDir().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    private static File cacheDir() {
        File dir = new File(Parse.getParseDir(), "ParseKeyValueCache");
        dir.mkdirs();
        return dir;
    }

    private static File cacheFile(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            return new File(cacheDir(), String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void saveCachedResult(String key, JSONObject result) {
        try {
            Parse.writeJson(cacheFile(key), new JSONObject().put("time", System.currentTimeMillis()).put("result", result));
        } catch (Exception e) {
            Parse.logE("com.parse.ParseQuery", "Failed to cache a query result", e);
        }
    }

    static void removeCachedResult(String key) {
        cacheFile(key).delete();
    }

    /** The cached answer no older than maxCacheAge, else CACHE_MISS. */
    private JSONObject cachedResult(String key) throws ParseException {
        JSONObject cached = Parse.readJson(cacheFile(key));
        if (cached == null || System.currentTimeMillis() - cached.optLong("time") > maxCacheAge) {
            throw new ParseException(ParseException.CACHE_MISS, "results not cached");
        }
        return cached.optJSONObject("result");
    }
}
