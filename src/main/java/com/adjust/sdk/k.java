package com.adjust.sdk;

import android.os.Process;
import android.os.StrictMode;

import sdk.util.NamedThreadFactory;

/** Runnable whose behaviour depends on kind; only kind 12 (NamedThreadFactory's thread body) is used. */
public final class k implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public k(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            default: {
                // Kind 12: a is the factory, b the runnable the thread was made for.
                NamedThreadFactory factory = (NamedThreadFactory)this.a;
                Process.setThreadPriority(factory.priority);
                if(factory.policy != null) {
                    StrictMode.setThreadPolicy(factory.policy);
                }
                ((Runnable)this.b).run();
            }
        }
    }
}
