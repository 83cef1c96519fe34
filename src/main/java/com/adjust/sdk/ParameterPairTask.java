package com.adjust.sdk;

public final class ParameterPairTask implements Runnable {
    public final int id;
    public final ActivityHandler param1;
    public final String param2;
    public final String param3;

    public ParameterPairTask(ActivityHandler handler, String first, String second, int id) {
        this.id = id;
        this.param1 = handler;
        this.param2 = first;
        this.param3 = second;
    }

    @Override
    public final void run() {
        switch(this.id) {
            case 0: {
                ActivityHandler.f(this.param2, this.param3, this.param1);
                return;
            }
            default: {
                ActivityHandler.I(this.param2, this.param3, this.param1);
            }
        }
    }
}
