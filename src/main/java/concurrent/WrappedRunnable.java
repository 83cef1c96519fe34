package concurrent;

/** Runs the wrapped runnable; what ExecutorWrapper hands to a delegate executor. */
public final class WrappedRunnable implements Runnable {
    public final Runnable runnable;

    public WrappedRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        this.runnable.run();
    }
}
