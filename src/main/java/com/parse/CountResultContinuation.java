/*
 * Turns a finished task whose result is a JSON response into the Integer held in that response's
 * count field.
 */
package com.parse;

import bolts.Continuation;
import bolts.Task;

import org.json.JSONObject;

class CountResultContinuation implements Continuation {
   final ParseQuery query;


   CountResultContinuation(ParseQuery query) {
      this.query = query;
   }

   @Override
   public Object then(Task task) {
      return extractCount(task);
   }

   public Integer extractCount(Task<Object> task) {
      // optInt gives 0 when the count key is missing or not numeric, so a response of {} yields 0.
      return ((JSONObject)task.getResult()).optInt("count");
   }

}
