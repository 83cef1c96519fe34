/*
 * Deferred action holding one string; when run with a handler, id 0 calls ActivityHandler.p and
 * any other id calls ActivityHandler.j, each with the string first.
 */
package com.adjust.sdk;

public final class StringHandlerTask implements IRunActivityHandler {
    public final int id;
    public final String value;

    public StringHandlerTask(String value, int id) {
        this.id = id;
        this.value = value;
    }

    @Override
    public void run(ActivityHandler handler) {
        switch(this.id) {
            case 0: {
                ActivityHandler.p(this.value, handler);
                return;
            }
            default: {
                ActivityHandler.j(this.value, handler);
            }
        }
    }
}
