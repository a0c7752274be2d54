/*
 * Count variant of QueryStrategy: the network path asks the query to count remotely, and the cache
 * path runs the cached count on the default task executor through CountFromCacheCallable.
 */
package com.parse;

import bolts.Task;

class CountQueryStrategy implements QueryStrategy<Integer> {

    final ParseQuery query;

    CountQueryStrategy(ParseQuery parseQuery) {
        this.query = parseQuery;
    }

    @Override
    public Task<Integer> runOnNetworkAsync(boolean ignoreCachedResults) {
        return query.countFromNetworkAsync();
    }

    @Override
    public Task<Integer> runFromCacheAsync() {
        return Task.call(new CountFromCacheCallable(this), TaskExecutors.DEFAULT);
    }

}
