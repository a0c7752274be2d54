// Stand-in for the Parse SDK's continuation that turns a find command's JSON answer into ParseObjects.
package com.parse;

import bolts.Continuation;
import bolts.Task;

import org.json.JSONObject;

class CommandResultContinuation implements Continuation {
    final NetworkFetchContinuation fetch;

    CommandResultContinuation(NetworkFetchContinuation fetch) {
        this.fetch = fetch;
    }

    @Override
    public Object then(Task task) {
        return fetch.query.convertFindResponse((JSONObject) task.getResult());
    }
}
