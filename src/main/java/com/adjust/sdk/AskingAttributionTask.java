/*
 * Runnable that, when run, passes the flag captured at construction to the handler's
 * setAskingAttributionI.
 */
package com.adjust.sdk;

public final class AskingAttributionTask implements Runnable {
    public final ActivityHandler handler;
    public final boolean askingAttribution;

    public AskingAttributionTask(ActivityHandler handler, boolean askingAttribution) {
        this.handler = handler;
        this.askingAttribution = askingAttribution;
    }

    @Override
    public final void run() {
        this.handler.setAskingAttributionI(this.askingAttribution);
    }
}
