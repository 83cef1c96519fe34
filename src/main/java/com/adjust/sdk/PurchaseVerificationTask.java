package com.adjust.sdk;

public final class PurchaseVerificationTask implements Runnable {
    public final int id;
    public final AdjustEvent param1;
    public final OnPurchaseVerificationFinishedListener param2;
    public final ActivityHandler param3;

    public PurchaseVerificationTask(ActivityHandler handler, AdjustEvent event, OnPurchaseVerificationFinishedListener listener, int id) {
        this.id = id;
        this.param3 = handler;
        this.param1 = event;
        this.param2 = listener;
    }

    @Override
    public final void run() {
        switch(this.id) {
            case 0: {
                ActivityHandler.A(this.param3, this.param1, this.param2);
                return;
            }
            default: {
                ActivityHandler.F(this.param3, this.param1, this.param2);
            }
        }
    }
}
