// Stand-in for the Parse SDK's continuation type that the first commit's continuations implement;
// then returns a Task to chain, or a plain result.
package com.parse;

interface TaskContinuation {
    Object then(Task task) throws Exception;
}
