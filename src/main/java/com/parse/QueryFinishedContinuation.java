/*
 * Continuation that tells the query it has finished running and returns the incoming task
 * unchanged, whether it succeeded, failed or was cancelled, so later steps still see the outcome.
 */
package com.parse;

import bolts.Continuation;
import bolts.Task;

class QueryFinishedContinuation implements Continuation {
   final ParseQuery query;


   QueryFinishedContinuation(ParseQuery query) {
      this.query = query;
   }

   @Override
   public Object then(Task task) {
      return markFinished(task);
   }

   public Task markFinished(Task task) {
      this.query.finishedRunning();
      return task;
   }

}
