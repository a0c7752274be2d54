/*
 * Find variant of QueryStrategy: the network path forwards ignoreCachedResults to the query's
 * network find, and the cache path runs the cached find on the default executor through
 * FindFromCacheCallable.
 */
package com.parse;

import bolts.Task;

class FindQueryStrategy implements QueryStrategy {

    final ParseQuery query;

    FindQueryStrategy(ParseQuery parseQuery) {
        this.query = parseQuery;
    }

    @Override
    public Task runOnNetworkAsync(boolean ignoreCachedResults) {
        return query.findFromNetworkAsync(ignoreCachedResults);
    }

    @Override
    public Task runFromCacheAsync() {
        return Task.call(new FindFromCacheCallable(this), TaskExecutors.DEFAULT);
    }
}
