/*
 * Runnable carrying a handler and a key/value string pair; when run, id 0 calls ActivityHandler.f
 * and any other id calls ActivityHandler.I, both with key, value and handler in that order.
 */
package com.adjust.sdk;

public final class ParameterPairTask implements Runnable {
    public final int id;
    public final ActivityHandler handler;
    public final String key;
    public final String value;

    public ParameterPairTask(ActivityHandler handler, String key, String value, int id) {
        this.id = id;
        this.handler = handler;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        switch(this.id) {
            case 0: {
                ActivityHandler.f(this.key, this.value, this.handler);
                return;
            }
            default: {
                ActivityHandler.I(this.key, this.value, this.handler);
            }
        }
    }
}
