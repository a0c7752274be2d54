// Stand-in for com.parse.ParseRelation of the old Parse Android SDK: the adds and removes wait for
// the parent's next save (AddRelation/RemoveRelation); getQuery finds the related rows with
// $relatedTo, sent with the current user's session token.
package com.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ParseRelation<T extends ParseObject> {
    final ParseObject parent;
    final String key;
    private final List<ParseObject> adds = new ArrayList<ParseObject>();
    private final List<ParseObject> removes = new ArrayList<ParseObject>();

    ParseRelation(ParseObject parent, String key) {
        this.parent = parent;
        this.key = key;
    }

    public void add(T object) {
        synchronized (parent) {
            removes.remove(object);
            adds.add(object);
        }
    }

    public void remove(T object) {
        synchronized (parent) {
            adds.remove(object);
            removes.add(object);
        }
    }

    public ParseQuery<T> getQuery() {
        // The parent's class with redirectClassNameForKey: the server answers with the rows of the
        // relation's target class.
        ParseQuery<T> query = new ParseQuery<T>(parent.className);
        query.whereRelatedTo(parent, key);
        return query;
    }

    /** Takes the pending {adds, removes}, or null when there are none. Called under the parent's lock. */
    List<ParseObject>[] takeOperations() {
        if (adds.isEmpty() && removes.isEmpty()) {
            return null;
        }
        List<ParseObject>[] ops = new List[] { new ArrayList<ParseObject>(adds), new ArrayList<ParseObject>(removes) };
        adds.clear();
        removes.clear();
        return ops;
    }

    void restoreOperations(List<ParseObject>[] ops) {
        adds.addAll(0, ops[0]);
        removes.addAll(0, ops[1]);
    }

    JSONObject encodeOperations(List<ParseObject>[] ops) throws JSONException {
        JSONObject add = new JSONObject().put("__op", "AddRelation").put("objects", ParseObject.encode(ops[0]));
        JSONObject remove = new JSONObject().put("__op", "RemoveRelation").put("objects", ParseObject.encode(ops[1]));
        if (ops[1].isEmpty()) {
            return add;
        } else if (ops[0].isEmpty()) {
            return remove;
        }
        return new JSONObject().put("__op", "Batch").put("ops", new JSONArray().put(add).put(remove));
    }
}
