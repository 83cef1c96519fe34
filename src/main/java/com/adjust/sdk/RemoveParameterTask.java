/*
 * Deferred action with one untyped value whose meaning depends on id: a callback or partner
 * parameter key to remove, or another ActivityHandler whose config's startEnabled is applied.
 */
package com.adjust.sdk;

public final class RemoveParameterTask implements IRunActivityHandler {
    public final int id;
    public final Object value;

    public RemoveParameterTask(int id, Object value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public void run(ActivityHandler handler) {
        switch(this.id) {
            case 0: {
                handler.removeGlobalCallbackParameterI(((String)this.value));
                return;
            }
            case 1: {
                handler.removeGlobalPartnerParameterI(((String)this.value));
                return;
            }
            default: {
                // Here value must be an ActivityHandler with a non-null adjustConfig, and its
                // startEnabled is passed to the run-time handler.
                handler.setEnabledI(((ActivityHandler)this.value).adjustConfig.startEnabled);
            }
        }
    }
}
