/*
 * Creates plain threads whose names carry a number from an atomic counter, so concurrent calls
 * still get distinct names. The first thread is "#1", the next "#2", and so on.
 */
package com.google.android.gms.internal.measurement;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import worker.TaskQueueRunnable;

/**
 * Names the threads of the analytics worker's pool.
 */
public final class TaskQueueThreadFactory implements ThreadFactory {
    public final TaskQueueRunnable worker;
    private final AtomicInteger count = new AtomicInteger();

    public TaskQueueThreadFactory(TaskQueueRunnable worker) {
        this.worker = worker;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "THREAD_TASK_QUEUE_POOL #" + count.incrementAndGet());
    }
}
