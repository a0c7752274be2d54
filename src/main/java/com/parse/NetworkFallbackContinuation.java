/*
 * Continuation that retries a query on the network with ignoreCachedResults set to true when the
 * previous task failed with a ParseException; success and any other error pass through as the
 * original task.
 */
package com.parse;

import bolts.Continuation;
import bolts.Task;

class NetworkFallbackContinuation implements Continuation {
   final ParseQuery query;
   private final QueryStrategy fallback;


   NetworkFallbackContinuation(ParseQuery query, QueryStrategy fallback) {
      this.query = query;
      this.fallback = fallback;
   }

   @Override
   public Object then(Task task) {
      return fallbackOnError(task);
   }

   public Task fallbackOnError(Task task) {
      return task.isFaulted() && task.getError() instanceof ParseException?this.fallback.runOnNetworkAsync(true):task;
   }

}
