package com.adjust.sdk;

public final class AdRevenueTask implements Runnable {
    public final int id;
    public final ActivityHandler param1;
    public final AdjustAdRevenue param2;

    public AdRevenueTask(ActivityHandler handler, AdjustAdRevenue revenue, int id) {
        this.id = id;
        this.param1 = handler;
        this.param2 = revenue;
    }

    @Override
    public final void run() {
        switch(this.id) {
            case 0: {
                ActivityHandler.J(this.param1, this.param2);
                return;
            }
            default: {
                ActivityHandler.h(this.param1, this.param2);
            }
        }
    }
}
