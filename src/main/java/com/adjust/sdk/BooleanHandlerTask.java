/*
 * Deferred action on an ActivityHandler carrying one boolean: id 0 passes it to ActivityHandler.x,
 * any other id to AdjustInstance.a, with the handler supplied at run time rather than at
 * construction.
 */
package com.adjust.sdk;

public final class BooleanHandlerTask implements IRunActivityHandler {
    public final int id;
    public final boolean value;

    public BooleanHandlerTask(int id, boolean value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public void run(ActivityHandler handler) {
        switch(this.id) {
            case 0: {
                ActivityHandler.x(handler, this.value);
                return;
            }
            default: {
                AdjustInstance.a(handler, this.value);
            }
        }
    }
}
