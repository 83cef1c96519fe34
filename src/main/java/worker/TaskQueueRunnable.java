/*
 * Moves runnables from the shared InstallReportCallback queue onto a two-thread pool. The
 * constructor gets or lazily creates the kind-0 singleton, whose payload is the
 * LinkedBlockingQueue that addEventTask fills, then builds the executor. run loops, taking each
 * queued item and executing it, until stopRequested is set, then drains the rest and shuts the
 * pool down.
 */
package worker;

import com.google.android.gms.internal.measurement.TaskQueueThreadFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskQueueRunnable implements Runnable {
    /**
     * Read at the top of each loop pass in run; setting it does not wake a blocked take.
     */
    public boolean stopRequested = false;
    public InstallReportCallback taskQueue;
    public ThreadPoolExecutor executor;

    public TaskQueueRunnable() {
        try
        {
            InstallReportCallback shared;
            // Locking on the class means only one instance is created even when several runnables
            // are constructed at once.
            synchronized (InstallReportCallback.class) {
                try {
                    if (InstallReportCallback.instance == null) {
                        InstallReportCallback.instance = new InstallReportCallback(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The singleton is read inside the lock, so every runnable sees the same queue.
                shared = InstallReportCallback.instance;
            }
            this.taskQueue = shared;
            // Core and maximum are both 2 with an unbounded queue, so at most two items run at
            // once, the rest wait, and execute never rejects for capacity before shutdown. The
            // thread factory receives this object.
            this.executor = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new TaskQueueThreadFactory(this));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        try
        {
            while (true) {
                // take() blocks, so a change to stopRequested is seen only after the next item arrives.
                // The remaining items are then handed over before shutdown.
                if (this.stopRequested) {
                    // Drain what is left, then stop the executor.
                    Runnable item;
                    while (true) {
                        try {
                            // poll returns null instead of blocking once the queue is empty, which
                            // ends the drain.
                            item = (Runnable) ((LinkedBlockingQueue) taskQueue.payload).poll();
                        } catch (Exception e) {
                            e.printStackTrace();
                            item = null;
                        }
                        if (item == null) {
                            break;
                        }
                        executor.execute(item);
                    }
                    // shutdown lets the submitted items finish but accepts no new ones; return
                    // then ends run.
                    executor.shutdown();
                    return;
                }
                Runnable take = null;
                try {
                    // payload must be the LinkedBlockingQueue from kind 0, or the cast fails and
                    // is printed below.
                    take = (Runnable) ((LinkedBlockingQueue) taskQueue.payload).take();
                } catch (Exception e) {
                    // On an interrupt or a failed cast, take stays null, nothing is executed, and
                    // the loop goes round again.
                    e.printStackTrace();
                }
                if (take != null) {
                    executor.execute(take);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
