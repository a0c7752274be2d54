/*
 * Callable that flushes the query's current command when the flush flag is set and returns null in
 * both cases, so it can run as a Void step on a task.
 */
package com.parse;

import java.util.concurrent.Callable;

class FlushCommandCallable implements Callable {

    final ParseQuery query;
    private final boolean flush;

    FlushCommandCallable(ParseQuery parseQuery, boolean flush) {
        this.query = parseQuery;
        this.flush = flush;
    }

    public Void flushCommand() {
        if (flush) {
            // currentCommand must be non-null whenever flush is true.
            query.currentCommand.flush();
        }
        return null;
    }

    @Override
    public Object call() {
        return flushCommand();
    }
}
