package com.adjust.sdk;

public final class BooleanHandlerTask implements IRunActivityHandler {
    public final int id;
    public final boolean param1;

    public BooleanHandlerTask(int id, boolean value) {
        this.id = id;
        this.param1 = value;
    }

    @Override
    public void run(ActivityHandler handler) {
        switch(this.id) {
            case 0: {
                ActivityHandler.x(handler, this.param1);
                return;
            }
            default: {
                AdjustInstance.a(handler, this.param1);
            }
        }
    }
}
