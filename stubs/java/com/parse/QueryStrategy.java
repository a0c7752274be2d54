// Stand-in for the Parse SDK's query strategy that FindQueryStrategy and CountQueryStrategy implement.
package com.parse;

import bolts.Task;

interface QueryStrategy<T> {
    Task<T> runOnNetworkAsync(boolean ignoreCachedResults);

    Task<T> runFromCacheAsync();
}
