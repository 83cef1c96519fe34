// Stand-in for the Adjust SDK's scheduler.AsyncTaskExecutor (not the real SDK): background work, result on the main thread.
package com.adjust.sdk.scheduler;

import android.os.Handler;
import android.os.Looper;

public abstract class AsyncTaskExecutor {
    protected abstract Object doInBackground(Object[] params);

    protected abstract void onPostExecute(Object result);

    /** Runs doInBackground on a new thread, then posts onPostExecute to the main looper. */
    public AsyncTaskExecutor execute(Object... params) {
        new Thread(() -> {
            Object result = doInBackground(params);
            new Handler(Looper.getMainLooper()).post(() -> onPostExecute(result));
        }, "adjust-async").start();
        return this;
    }
}
