/*
 * Wraps a find query's cache read in a Callable so that FindQueryStrategy can run it on a task
 * executor; call returns the cached result list from the strategy's query.
 */
package com.parse;

import java.util.List;
import java.util.concurrent.Callable;

class FindFromCacheCallable implements Callable {

    final FindQueryStrategy strategy;

    FindFromCacheCallable(FindQueryStrategy strategy) {
        this.strategy = strategy;
    }

    public List findFromCache() throws ParseException {
        return strategy.query.findFromCache();
    }

    @Override
    public Object call() throws ParseException {
        return findFromCache();
    }
}
