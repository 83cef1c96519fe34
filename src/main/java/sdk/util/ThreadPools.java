/*
 * Creates shared executors once, when the class loads: a main-looper Handler, a four-thread
 * scheduled pool, and I/O and CPU pools sized from the processor count read at that moment. Each
 * pool names its threads through NamedThreadFactory.
 */
package sdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadPools {
    private static final int AVAILABLE_PROCESSORS = Runtime.getRuntime().availableProcessors();

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static ScheduledExecutorService scheduledPool = Executors.newScheduledThreadPool(4, new NamedThreadFactory("Lumen_ScheduledThreadPool", 0));

    /**
     * With 4 processors this gives 4 core threads, up to 8 in all, and a queue of 400. Threads
     * past the core start only once the queue is full, idle extras end after a minute, and a task
     * arriving when both are full is rejected with an exception.
     */
    public static final ThreadPoolExecutor ioPool = new ThreadPoolExecutor(AVAILABLE_PROCESSORS, ((int) (AVAILABLE_PROCESSORS / 0.5)),
            1L, TimeUnit.MINUTES, new LinkedBlockingQueue(AVAILABLE_PROCESSORS * 100),
            new NamedThreadFactory("Lumen_IOThreadPool", 11));

    /**
     * Core and maximum sizes are equal, so this pool never grows past the processor count and
     * holds up to 100 waiting tasks.
     */
    private static final ThreadPoolExecutor cpuPool = new ThreadPoolExecutor(AVAILABLE_PROCESSORS, AVAILABLE_PROCESSORS,
            1L, TimeUnit.MINUTES, new LinkedBlockingQueue(100),
            new NamedThreadFactory("Lumen_CPUThreadPool", 11));

}
