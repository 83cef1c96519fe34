/*
 * Runnable forwarding a handler and an is-enabled listener to one of three static ActivityHandler
 * methods, chosen by id when run.
 */
package com.adjust.sdk;

public final class IsEnabledTask implements Runnable {
    public final int id;
    public final ActivityHandler handler;
    public final OnIsEnabledListener listener;

    public IsEnabledTask(ActivityHandler handler, OnIsEnabledListener listener, int id) {
        this.id = id;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Id 0 calls M, 1 calls U, and every other value, negatives included, calls w.
        switch(this.id) {
            case 0: {
                ActivityHandler.M(this.handler, this.listener);
                return;
            }
            case 1: {
                ActivityHandler.U(this.handler, this.listener);
                return;
            }
            default: {
                ActivityHandler.w(this.handler, this.listener);
            }
        }
    }
}
