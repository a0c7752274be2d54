/*
 * Continuation that replaces a failed network attempt with a cache read through the fallback
 * strategy's runFromCacheAsync; successful tasks and all other errors pass through as the original
 * task.
 */
package com.parse;

import bolts.Continuation;
import bolts.Task;

/**
 * Reads from the cache only when the task failed with ParseException code CONNECTION_FAILED (100).
 */
class NotFoundFallbackContinuation implements Continuation {
   final ParseQuery query;
   private final QueryStrategy fallback;


   NotFoundFallbackContinuation(ParseQuery query, QueryStrategy fallback) {
      this.query = query;
      this.fallback = fallback;
   }

   @Override
   public Object then(Task task) {
      return fallbackIfNotFound(task);
   }

   public Task fallbackIfNotFound(Task task) {
      // The instanceof check comes before the cast, so the cast to ParseException cannot fail.
      return task.isFaulted() && task.getError() instanceof ParseException && ((ParseException)task.getError()).getCode() == ParseException.CONNECTION_FAILED?this.fallback.runFromCacheAsync():task;
   }

}
