/*
 * Wraps a count query's cache read in a Callable so that CountQueryStrategy can run it on a task
 * executor; call returns the Integer from the strategy's query.
 */
package com.parse;

import java.util.concurrent.Callable;

class CountFromCacheCallable implements Callable {
    final CountQueryStrategy strategy;

    CountFromCacheCallable(CountQueryStrategy strategy) {
        this.strategy = strategy;
    }

    public Integer countFromCache() throws ParseException {
        return strategy.query.countFromCache();
    }

    @Override
    public Object call() throws ParseException {
        return countFromCache();
    }
}
