// Stand-in for Google Play services' Task (not the real library): the result of an asynchronous call.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    /** The result; throws IllegalStateException if the task is not complete or did not succeed. */
    public abstract TResult getResult();

    public abstract Exception getException();

    /** Calls the listener at once if the task is complete, otherwise when it completes. */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
