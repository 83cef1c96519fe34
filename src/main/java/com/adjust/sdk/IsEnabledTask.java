package com.adjust.sdk;

public final class IsEnabledTask implements Runnable {
    public final int id;
    public final ActivityHandler param1;
    public final OnIsEnabledListener param2;

    public IsEnabledTask(ActivityHandler handler, OnIsEnabledListener listener, int id) {
        this.id = id;
        this.param1 = handler;
        this.param2 = listener;
    }

    @Override
    public final void run() {
        switch(this.id) {
            case 0: {
                ActivityHandler.M(this.param1, this.param2);
                return;
            }
            case 1: {
                ActivityHandler.U(this.param1, this.param2);
                return;
            }
            default: {
                ActivityHandler.w(this.param1, this.param2);
            }
        }
    }
}
