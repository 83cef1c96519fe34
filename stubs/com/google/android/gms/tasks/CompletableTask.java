// Stand-in for Google Play services' internal Task implementation (not the real library):
// holds the outcome set through a TaskCompletionSource and calls listeners synchronously.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners run on whichever thread completes the task, or at once on the caller's if already
 * complete, unlike the library, whose one-argument addOnCompleteListener calls back on the main
 * thread.
 */
public final class CompletableTask<TResult> extends Task<TResult> {
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    @Override
    public synchronized boolean isComplete() {
        return complete;
    }

    @Override
    public synchronized boolean isSuccessful() {
        return complete && !canceled && exception == null;
    }

    @Override
    public synchronized boolean isCanceled() {
        return canceled;
    }

    @Override
    public synchronized TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        // On cancellation or failure this stub throws IllegalStateException, unlike the library,
        // which throws CancellationException or RuntimeExecutionException.
        if (canceled) {
            throw new IllegalStateException("Task was canceled");
        }
        if (exception != null) {
            throw new IllegalStateException("Task failed", exception);
        }
        return result;
    }

    @Override
    public synchronized Exception getException() {
        return exception;
    }

    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
        return this;
    }

    /** Completes with a result; false if already complete. */
    boolean trySetResult(TResult value) {
        synchronized (this) {
            if (complete) {
                return false;
            }
            result = value;
            complete = true;
        }
        notifyListeners();
        return true;
    }

    /** Completes with a failure; false if already complete. */
    boolean trySetException(Exception e) {
        synchronized (this) {
            if (complete) {
                return false;
            }
            exception = e;
            complete = true;
        }
        notifyListeners();
        return true;
    }

    /** Cancels the task; false if already complete. */
    public boolean c() {
        synchronized (this) {
            if (complete) {
                return false;
            }
            canceled = true;
            complete = true;
        }
        notifyListeners();
        return true;
    }

    private void notifyListeners() {
        List<OnCompleteListener<TResult>> pending;
        synchronized (this) {
            pending = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener<TResult> listener : pending) {
            listener.onComplete(this);
        }
    }
}
