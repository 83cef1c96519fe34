package com.adjust.sdk;

public final class PlayStorePurchaseTask implements Runnable {
    public final int id;
    public final AdjustPlayStorePurchase param1;
    public final OnPurchaseVerificationFinishedListener param2;
    public final ActivityHandler param3;

    public PlayStorePurchaseTask(ActivityHandler handler, AdjustPlayStorePurchase purchase, OnPurchaseVerificationFinishedListener listener, int id) {
        this.id = id;
        this.param3 = handler;
        this.param1 = purchase;
        this.param2 = listener;
    }

    @Override
    public final void run() {
        switch(this.id) {
            case 0: {
                ActivityHandler.L(this.param3, this.param1, this.param2);
                return;
            }
            default: {
                ActivityHandler.T(this.param3, this.param1, this.param2);
            }
        }
    }
}
