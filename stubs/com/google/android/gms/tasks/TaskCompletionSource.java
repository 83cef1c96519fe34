// Stand-in for Google Play services' TaskCompletionSource (not the real library): the producer side of a Task.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final CompletableTask<TResult> task = new CompletableTask<>();

    public Task<TResult> getTask() {
        return task;
    }

    /** The source's task, whose c() cancels it. */
    public static CompletableTask zza(TaskCompletionSource source) {
        return source.task;
    }

    public void setResult(TResult result) {
        if (!task.trySetResult(result)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean trySetResult(TResult result) {
        return task.trySetResult(result);
    }

    public void setException(Exception e) {
        if (!task.trySetException(e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }
}
