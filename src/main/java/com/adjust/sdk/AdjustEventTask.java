/*
 * Runnable that defers one event call on an ActivityHandler, with the id set at construction
 * choosing which static ActivityHandler method gets the handler and event.
 */
package com.adjust.sdk;

public final class AdjustEventTask implements Runnable {
    public final int id;
    public final AdjustEvent event;
    public final ActivityHandler handler;

    public AdjustEventTask(ActivityHandler handler, AdjustEvent event, int id) {
        this.id = id;
        this.handler = handler;
        this.event = event;
    }

    @Override
    public final void run() {
        // Only 0 is singled out; any other id runs q.
        switch(this.id) {
            case 0: {
                ActivityHandler.k(this.handler, this.event);
                return;
            }
            default: {
                ActivityHandler.q(this.handler, this.event);
            }
        }
    }
}
