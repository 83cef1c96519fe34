package com.adjust.sdk;

public final class StringHandlerTask implements IRunActivityHandler {
    public final int id;
    public final String param1;

    public StringHandlerTask(String value, int id) {
        this.id = id;
        this.param1 = value;
    }

    @Override
    public void run(ActivityHandler handler) {
        switch(this.id) {
            case 0: {
                ActivityHandler.p(this.param1, handler);
                return;
            }
            default: {
                ActivityHandler.j(this.param1, handler);
            }
        }
    }
}
