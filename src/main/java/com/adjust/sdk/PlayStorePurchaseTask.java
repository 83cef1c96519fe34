/*
 * Runnable that defers a Play Store purchase verification: when run it passes the handler,
 * purchase and result listener to ActivityHandler.L for id 0, or to ActivityHandler.T for any
 * other id.
 */
package com.adjust.sdk;

public final class PlayStorePurchaseTask implements Runnable {
    public final int id;
    public final AdjustPlayStorePurchase purchase;
    public final OnPurchaseVerificationFinishedListener listener;
    public final ActivityHandler handler;

    public PlayStorePurchaseTask(ActivityHandler handler, AdjustPlayStorePurchase purchase, OnPurchaseVerificationFinishedListener listener, int id) {
        this.id = id;
        this.handler = handler;
        this.purchase = purchase;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch(this.id) {
            case 0: {
                ActivityHandler.L(this.handler, this.purchase, this.listener);
                return;
            }
            default: {
                ActivityHandler.T(this.handler, this.purchase, this.listener);
            }
        }
    }
}
