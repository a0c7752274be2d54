/*
 * Continuation that sends the query's current command and, on success, hands the response to
 * CommandResultContinuation; the incoming task's result is not read.
 */
package com.parse;

import bolts.Continuation;
import bolts.Task;

import java.util.ArrayList;

class NetworkFetchContinuation implements Continuation {
   final ParseQuery query;


   NetworkFetchContinuation(ParseQuery query) {
      this.query = query;
   }

   @Override
   public Object then(Task task) {
      return sendQuery(task);
   }

   public Task sendQuery(Task task) {
      Task result;
      if(this.query.currentCommand == null) {
         // No command to run: complete with an empty result list
         result = Task.forResult(new ArrayList());
      } else {
         boolean useCache;
         // Every cache policy except IGNORE_CACHE lets the command use the cache.
         if(this.query.cachePolicy != ParseQuery.CachePolicy.IGNORE_CACHE) {
            useCache = true;
         } else {
            useCache = false;
         }

         // querySent is stamped right before executeAsync, so it marks the moment the command goes
         // out.
         this.query.querySent = System.nanoTime();
         result = this.query.currentCommand.executeAsync(useCache).onSuccess(new CommandResultContinuation(this));
      }

      return result;
   }

}
