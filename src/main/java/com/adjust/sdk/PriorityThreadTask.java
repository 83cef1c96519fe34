package com.adjust.sdk;

import android.os.Process;
import android.os.StrictMode;

import sdk.util.NamedThreadFactory;

/** Runnable whose behaviour depends on kind; only kind 12 (NamedThreadFactory's thread body) is used. */
public final class PriorityThreadTask implements Runnable {
    public final int kind;
    public final Object factory;
    public final Object runnable;

    public PriorityThreadTask(int kind, Object factory, Object runnable) {
        this.kind = kind;
        this.factory = factory;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            default: {
                // Kind 12: the factory's priority and policy, then the runnable the thread was made for.
                NamedThreadFactory factory = (NamedThreadFactory)this.factory;
                Process.setThreadPriority(factory.priority);
                if(factory.policy != null) {
                    StrictMode.setThreadPolicy(factory.policy);
                }
                ((Runnable)this.runnable).run();
            }
        }
    }
}
