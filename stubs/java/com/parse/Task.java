// Stand-in for the Parse SDK's task: a thin face over bolts.Task (bolts-android) under the short
// names that the first commit's com.parse classes call.
package com.parse;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

class Task<T> {
    final bolts.Task<T> task;

    Task(bolts.Task<T> task) {
        this.task = task;
    }

    /** callInBackground on the given executor. */
    static <T> Task<T> a(Callable<T> callable, Executor executor) {
        return new Task<T>(bolts.Task.call(callable, executor));
    }

    /** forResult. */
    static <T> Task<T> a(T result) {
        return new Task<T>(bolts.Task.forResult(result));
    }

    /** continueWithTask: the continuation runs whatever this task's outcome. */
    Task b(TaskContinuation continuation) {
        return new Task(task.continueWithTask(wrap(continuation)));
    }

    /** onSuccessTask: the continuation runs only when this task succeeded, else its error passes on. */
    Task c(TaskContinuation continuation) {
        return new Task(task.onSuccessTask(wrap(continuation)));
    }

    boolean d() {
        return task.isFaulted();
    }

    T e() {
        return task.getResult();
    }

    Exception f() {
        return task.getError();
    }

    /** Blocks until done; gives the result or throws the task's error as a ParseException. */
    T waitForResult() throws ParseException {
        try {
            task.waitForCompletion();
        } catch (InterruptedException e) {
            throw new ParseException(ParseException.OTHER_CAUSE, e.toString(), e);
        }
        if (task.isFaulted()) {
            throw ParseException.from(task.getError());
        }
        return task.getResult();
    }

    private bolts.Continuation wrap(final TaskContinuation continuation) {
        return new bolts.Continuation() {
            @Override
            public Object then(bolts.Task t) throws Exception {
                Object result = continuation.then(new Task(t));
                return result instanceof Task ? ((Task) result).task : bolts.Task.forResult(result);
            }
        };
    }
}
