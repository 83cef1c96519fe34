/*
 * Thread factory that wraps each task in a PriorityThreadTask holding this factory. It then has
 * the JDK default factory create the thread and names it from a prefix and a per-factory counter.
 */
package sdk.util;

import android.os.StrictMode;

import com.adjust.sdk.PriorityThreadTask;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {
    public static final ThreadFactory DEFAULT_FACTORY = Executors.defaultThreadFactory();
    public final String namePrefix;
    public final int priority;
    public final StrictMode.ThreadPolicy policy;
    public final AtomicLong threadCount = new AtomicLong();

    public NamedThreadFactory(String namePrefix, int priority) {
        this.namePrefix = namePrefix;
        this.priority = priority;
        this.policy = null;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        PriorityThreadTask r = new PriorityThreadTask(12, this, runnable);

        Thread thread = DEFAULT_FACTORY.newThread(r);
        // The counter starts at 0 and is atomic, so concurrent pool growth yields
        // "Lumen_IOThreadPool Thread #0", then "#1", with no repeats; Locale.ROOT keeps the digits
        // ASCII.
        thread.setName(String.format(Locale.ROOT, "%s Thread #%d", this.namePrefix, this.threadCount.getAndIncrement()));

        return thread;
    }
}
