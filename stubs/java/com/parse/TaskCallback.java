// Stand-in for the Parse SDK's callback of a BackgroundTask; internalDone runs on the main thread.
package com.parse;

abstract class TaskCallback {
    abstract void internalDone(Object result, ParseException e);
}
