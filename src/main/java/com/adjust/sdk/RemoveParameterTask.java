package com.adjust.sdk;

public final class RemoveParameterTask implements IRunActivityHandler {
    public final int id;
    public final Object param1;

    public RemoveParameterTask(int id, Object value) {
        this.id = id;
        this.param1 = value;
    }

    @Override
    public void run(ActivityHandler handler) {
        switch(this.id) {
            case 0: {
                handler.removeGlobalCallbackParameterI(((String)this.param1));
                return;
            }
            case 1: {
                handler.removeGlobalPartnerParameterI(((String)this.param1));
                return;
            }
            default: {
                handler.setEnabledI(((ActivityHandler)this.param1).adjustConfig.startEnabled);
            }
        }
    }
}
