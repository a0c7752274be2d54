// Stand-in for the Parse SDK's BackgroundTask: execute runs runTask in the background and hands its
// result or ParseException to the TaskCallback (if any) on the main thread.
package com.parse;

import bolts.Task;

import java.util.concurrent.Callable;

abstract class BackgroundTask {
    private final TaskCallback callback;

    BackgroundTask(TaskCallback callback) {
        this.callback = callback;
    }

    abstract Object runTask() throws ParseException;

    void execute(Void... params) {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                Object result = null;
                ParseException error = null;
                try {
                    result = runTask();
                } catch (ParseException e) {
                    error = e;
                }
                if (callback != null) {
                    final Object r = result;
                    final ParseException e = error;
                    Parse.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.internalDone(r, e);
                        }
                    });
                }
                return null;
            }
        }, TaskExecutors.DEFAULT);
    }
}
