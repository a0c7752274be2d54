// Stand-in for com.parse.ParseObject of the old Parse Android SDK: a row of a parse-server class,
// read and written through the REST API. Changes (put, increment, relation add/remove, and lists
// taken with getList and changed in place) are sent on the next save.
package com.parse;

import bolts.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class ParseObject {
    final String className;
    String objectId;
    final Map<String, Object> data = new HashMap<String, Object>();
    /** Keys set with put, sent whole on the next save. */
    private final Set<String> dirtyKeys = new HashSet<String>();
    /** Pending increments by key. */
    private final Map<String, Number> increments = new HashMap<String, Number>();
    /** The JSON of each list as last known on the server, to find lists changed in place. */
    private final Map<String, String> savedLists = new HashMap<String, String>();
    private final Map<String, ParseRelation> relations = new HashMap<String, ParseRelation>();

    public ParseObject(String className) {
        this.className = className;
    }

    /** The object of className (a ParseUser or ParseInstallation for those classes) from REST JSON. */
    static ParseObject fromJson(String className, JSONObject json) {
        ParseObject object = className.equals("_User") ? new ParseUser()
                : className.equals("_Installation") ? new ParseInstallation() : new ParseObject(className);
        object.mergeFromServer(json);
        return object;
    }

    String getClassName() {
        return className;
    }

    public String getObjectId() {
        return objectId;
    }

    String endpoint() {
        String base = className.equals("_User") ? "/users"
                : className.equals("_Installation") ? "/installations" : "/classes/" + className;
        return objectId == null ? base : base + "/" + objectId;
    }

    public synchronized Object get(String key) {
        return data.get(key);
    }

    public String getString(String key) {
        Object value = get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public JSONObject getJSONObject(String key) {
        Object value = get(key);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    public List getList(String key) {
        Object value = get(key);
        return value instanceof List ? (List) value : null;
    }

    public synchronized void put(String key, Object value) {
        data.put(key, value);
        dirtyKeys.add(key);
        increments.remove(key);
    }

    public void increment(String key) {
        increment(key, 1);
    }

    /**
     * A value that is not a Number counts as 0 in this stub. The Parse SDK rejects incrementing a
     * non-number with an IllegalArgumentException.
     */
    public synchronized void increment(String key, Number amount) {
        Object old = data.get(key);
        long base = old instanceof Number ? ((Number) old).longValue() : 0;
        long sum = base + amount.longValue();
        data.put(key, sum == (int) sum ? (Object) (int) sum : (Object) sum);
        if (!dirtyKeys.contains(key)) {
            Number pending = increments.get(key);
            increments.put(key, (pending != null ? pending.longValue() : 0) + amount.longValue());
        }
    }

    public synchronized <T extends ParseObject> ParseRelation<T> getRelation(String key) {
        ParseRelation<T> relation = relations.get(key);
        if (relation == null) {
            relation = new ParseRelation<T>(this, key);
            relations.put(key, relation);
        }
        return relation;
    }

    /** Blocking save: POST for a new object, PUT with the changes for a saved one. */
    public void save() throws ParseException {
        JSONObject body = new JSONObject();
        Set<String> sentKeys;
        Map<String, Number> sentIncrements;
        Map<ParseRelation, List<ParseObject>[]> sentRelations = new HashMap<ParseRelation, List<ParseObject>[]>();
        try {
            synchronized (this) {
                sentKeys = new HashSet<String>(dirtyKeys);
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    if (entry.getValue() instanceof List && !encode(entry.getValue()).toString().equals(savedLists.get(entry.getKey()))) {
                        sentKeys.add(entry.getKey());
                    }
                }
                for (String key : sentKeys) {
                    body.put(key, encode(data.get(key)));
                }
                sentIncrements = new HashMap<String, Number>(increments);
                for (Map.Entry<String, Number> entry : sentIncrements.entrySet()) {
                    body.put(entry.getKey(), new JSONObject().put("__op", "Increment").put("amount", entry.getValue()));
                }
                for (ParseRelation relation : relations.values()) {
                    List<ParseObject>[] ops = relation.takeOperations();
                    if (ops != null) {
                        sentRelations.put(relation, ops);
                        body.put(relation.key, relation.encodeOperations(ops));
                    }
                }
                dirtyKeys.clear();
                increments.clear();
            }
        } catch (JSONException e) {
            throw new ParseException(ParseException.OTHER_CAUSE, e.toString(), e);
        }
        if (objectId != null && body.length() == 0) {
            return;
        }
        try {
            JSONObject result = new ParseCommand(objectId == null ? "POST" : "PUT", endpoint(), body).perform();
            mergeFromServer(result);
        } catch (ParseException e) {
            synchronized (this) {
                // Keep the changes for the next save.
                for (String key : sentKeys) {
                    if (!increments.containsKey(key)) {
                        dirtyKeys.add(key);
                    }
                }
                for (Map.Entry<String, Number> entry : sentIncrements.entrySet()) {
                    if (!dirtyKeys.contains(entry.getKey())) {
                        Number pending = increments.get(entry.getKey());
                        increments.put(entry.getKey(), (pending != null ? pending.longValue() : 0) + entry.getValue().longValue());
                    }
                }
                for (Map.Entry<ParseRelation, List<ParseObject>[]> entry : sentRelations.entrySet()) {
                    entry.getKey().restoreOperations(entry.getValue());
                }
            }
            throw e;
        }
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(SaveCallback callback) {
        saveAsync(TaskExecutors.DEFAULT, callback, false);
    }

    /** Saves in order with the other eventual saves, retrying while parse-server can't be reached. */
    public void saveEventually() {
        // The retry lives only in this running task. It waits 5 seconds after each
        // CONNECTION_FAILED, and any other error ends it. The Parse SDK instead keeps eventual
        // saves on disk, so they are tried again the next time the app starts.
        saveAsync(TaskExecutors.EVENTUALLY, null, true);
    }

    void saveAsync(Executor executor, final SaveCallback callback, final boolean retry) {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                ParseException error = null;
                do {
                    try {
                        save();
                        error = null;
                    } catch (ParseException e) {
                        error = e;
                        if (retry && e.getCode() == ParseException.CONNECTION_FAILED) {
                            Thread.sleep(5000);
                        }
                    }
                } while (retry && error != null && error.getCode() == ParseException.CONNECTION_FAILED);
                if (callback != null) {
                    final ParseException e = error;
                    Parse.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.done(e);
                        }
                    });
                }
                return null;
            }
        }, executor);
    }

    /** Deletes the row in order with the eventual saves. */
    public void deleteEventually() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                while (true) {
                    try {
                        new ParseCommand("DELETE", endpoint(), null).perform();
                        return null;
                    } catch (ParseException e) {
                        if (e.getCode() != ParseException.CONNECTION_FAILED) {
                            throw e;
                        }
                        Thread.sleep(5000);
                    }
                }
            }
        }, TaskExecutors.EVENTUALLY);
    }

    /** Blocking fetch: replaces the fields with the server's. */
    public ParseObject fetch() throws ParseException {
        JSONObject result = new ParseCommand("GET", endpoint(), null).perform();
        synchronized (this) {
            data.clear();
            dirtyKeys.clear();
            increments.clear();
            mergeFromServer(result);
        }
        return this;
    }

    synchronized void mergeFromServer(JSONObject json) {
        for (Iterator<String> keys = json.keys(); keys.hasNext();) {
            String key = keys.next();
            Object value = json.opt(key);
            if (key.equals("objectId")) {
                objectId = (String) value;
            } else if (key.equals("createdAt") || key.equals("updatedAt") || key.equals("className")) {
                continue;
            } else if (value instanceof JSONObject && "Relation".equals(((JSONObject) value).optString("__type"))) {
                continue;
            } else {
                Object decoded = decode(value);
                if (decoded == null) {
                    data.remove(key);
                } else {
                    data.put(key, decoded);
                }
                if (decoded instanceof List) {
                    savedLists.put(key, encode(decoded).toString());
                }
            }
        }
    }

    /** The fields as REST JSON, for the files that keep the current user and installation. */
    synchronized JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            json.put(entry.getKey(), encode(entry.getValue()));
        }
        json.putOpt("objectId", objectId);
        return json;
    }

    JSONObject toPointer() {
        try {
            return new JSONObject().put("__type", "Pointer").put("className", className).put("objectId", objectId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    static Object encode(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        } else if (value instanceof ParseObject) {
            return ((ParseObject) value).toPointer();
        } else if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List) value) {
                array.put(encode(item));
            }
            return array;
        }
        return value;
    }

    static Object decode(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(decode(array.opt(i)));
            }
            return list;
        } else if (value instanceof JSONObject && "Pointer".equals(((JSONObject) value).optString("__type"))) {
            JSONObject pointer = (JSONObject) value;
            ParseObject object = fromJson(pointer.optString("className"), new JSONObject());
            object.objectId = pointer.optString("objectId");
            return object;
        }
        return value;
    }
}
