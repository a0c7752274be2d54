// Stand-in for the Parse SDK's executors: DEFAULT runs tasks in the background (bolts' pool),
// EVENTUALLY runs saveEventually/deleteEventually one after another in order.
package com.parse;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

class TaskExecutors {
    static final Executor DEFAULT = bolts.Task.BACKGROUND_EXECUTOR;
    static final Executor EVENTUALLY = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ParseEventually");
            thread.setDaemon(true);
            return thread;
        }
    });
}
