package com.parse;

/**
 * Reads from the cache only when the task failed with ParseException code 100.
 */
class NotFoundFallbackContinuation implements TaskContinuation {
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
      // Any other error code or outcome returns the original task unchanged.
      return task.d() && task.f() instanceof ParseException && ((ParseException)task.f()).getCode() == 100?this.fallback.runFromCacheAsync():task;
   }

}
