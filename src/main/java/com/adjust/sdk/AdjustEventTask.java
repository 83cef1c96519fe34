package com.adjust.sdk;

public final class AdjustEventTask implements Runnable {
    public final int id;
    public final AdjustEvent param1;
    public final ActivityHandler param2;

    public AdjustEventTask(ActivityHandler handler, AdjustEvent event, int id) {
        this.id = id;
        this.param2 = handler;
        this.param1 = event;
    }

    @Override
    public final void run() {
        switch(this.id) {
            case 0: {
                ActivityHandler.k(this.param2, this.param1);
                return;
            }
            default: {
                ActivityHandler.q(this.param2, this.param1);
            }
        }
    }
}
