/*
 * Deferred action on the ActivityHandler given at run time that clears all global callback
 * parameters for id 0 and all global partner parameters for any other id.
 */
package com.adjust.sdk;

public final class RemoveAllParametersTask implements IRunActivityHandler {
    public final int id;

    public RemoveAllParametersTask(int id) {
        this.id = id;
    }

    @Override
    public void run(ActivityHandler handler) {
        switch(this.id) {
            case 0: {
                handler.removeGlobalCallbackParametersI();
                return;
            }
            default: {
                handler.removeGlobalPartnerParametersI();
            }
        }
    }
}
