package com.adjust.sdk;

public final class GlobalParameterTask implements IRunActivityHandler {
    public final int id;
    public final String param1;
    public final String param2;

    public GlobalParameterTask(int id, String key, String value) {
        this.id = id;
        this.param1 = key;
        this.param2 = value;
    }

    @Override
    public void run(ActivityHandler handler) {
        switch(this.id) {
            case 0: {
                handler.addGlobalCallbackParameterI(this.param1, this.param2);
                return;
            }
            default: {
                handler.addGlobalPartnerParameterI(this.param1, this.param2);
            }
        }
    }
}
