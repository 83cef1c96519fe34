/*
 * Runnable that defers one ad revenue call on an ActivityHandler, with the id set at construction
 * choosing which static ActivityHandler method gets the handler and revenue.
 */
package com.adjust.sdk;

public final class AdRevenueTask implements Runnable {
    public final int id;
    public final ActivityHandler handler;
    public final AdjustAdRevenue revenue;

    public AdRevenueTask(ActivityHandler handler, AdjustAdRevenue revenue, int id) {
        this.id = id;
        this.handler = handler;
        this.revenue = revenue;
    }

    @Override
    public final void run() {
        // Only 0 is singled out; any other id runs h.
        switch(this.id) {
            case 0: {
                ActivityHandler.J(this.handler, this.revenue);
                return;
            }
            default: {
                ActivityHandler.h(this.handler, this.revenue);
            }
        }
    }
}
