/*
 * Deferred action adding one global key/value parameter to the ActivityHandler supplied at run
 * time: id 0 adds it as a callback parameter, any other id as a partner parameter.
 */
package com.adjust.sdk;

public final class GlobalParameterTask implements IRunActivityHandler {
    public final int id;
    public final String key;
    public final String value;

    public GlobalParameterTask(int id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run(ActivityHandler handler) {
        switch(this.id) {
            case 0: {
                handler.addGlobalCallbackParameterI(this.key, this.value);
                return;
            }
            default: {
                handler.addGlobalPartnerParameterI(this.key, this.value);
            }
        }
    }
}
