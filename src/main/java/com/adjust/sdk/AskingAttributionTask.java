package com.adjust.sdk;

public final class AskingAttributionTask implements Runnable {
    public final ActivityHandler handler;
    public final boolean param1;

    public AskingAttributionTask(ActivityHandler handler, boolean askingAttribution) {
        this.handler = handler;
        this.param1 = askingAttribution;
    }

    @Override
    public final void run() {
        this.handler.setAskingAttributionI(this.param1);
    }
}
