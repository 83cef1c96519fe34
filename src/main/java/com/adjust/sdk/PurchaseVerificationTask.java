/*
 * Runnable that defers a purchase verification for an event: when run it passes the handler, event
 * and result listener to ActivityHandler.A for id 0, or to ActivityHandler.F for any other id.
 */
package com.adjust.sdk;

public final class PurchaseVerificationTask implements Runnable {
    public final int id;
    public final AdjustEvent event;
    public final OnPurchaseVerificationFinishedListener listener;
    public final ActivityHandler handler;

    public PurchaseVerificationTask(ActivityHandler handler, AdjustEvent event, OnPurchaseVerificationFinishedListener listener, int id) {
        this.id = id;
        this.handler = handler;
        this.event = event;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch(this.id) {
            case 0: {
                ActivityHandler.A(this.handler, this.event, this.listener);
                return;
            }
            default: {
                ActivityHandler.F(this.handler, this.event, this.listener);
            }
        }
    }
}
