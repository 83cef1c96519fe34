/*
 * Adapts a Handler or another Executor to the Executor interface, with the behaviour chosen by a
 * mode fixed at construction. The no-argument constructor uses mode 1 with a target built on the
 * main looper.
 */
package app.system;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.tasks.zza;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import concurrent.WrappedRunnable;

public final class ExecutorWrapper implements Executor {
    public final int mode;
    public final Object target;

    public ExecutorWrapper() {
        this.mode = 1;
        this.target = new zza(Looper.getMainLooper());
    }

    @Override
    public final void execute(Runnable runnable) {
        // 0: handler that rejects when shutting down, 1: main-thread handler, otherwise a delegate executor
        switch(this.mode) {
            case 0: {
                Handler handler = (Handler)this.target;
                // Handler.post returns false when its looper is exiting, and mode 0 turns that
                // into a RejectedExecutionException instead of dropping the task.
                if(!handler.post(runnable)) {
                    throw new RejectedExecutionException(handler + " is shutting down");
                }
                break;
            }
            case 1: {
                ((Handler)this.target).post(runnable);
                return;
            }
            default: {
                ((Executor)this.target).execute(new WrappedRunnable(runnable));
            }
        }
    }

    /**
     * The caller must pair mode with a matching target: a Handler for modes 0 and 1, an Executor
     * for anything else, or execute fails with a ClassCastException.
     */
    public ExecutorWrapper(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}
