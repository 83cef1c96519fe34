package com.adjust.sdk;

public final class ThirdPartySharingTask implements IRunActivityHandler {
    public final int id;
    public final AdjustThirdPartySharing param1;

    public ThirdPartySharingTask(AdjustThirdPartySharing sharing, int id) {
        this.id = id;
        this.param1 = sharing;
    }

    @Override
    public void run(ActivityHandler handler) {
        switch(this.id) {
            case 0: {
                ActivityHandler.R(this.param1, handler);
                return;
            }
            default: {
                AdjustInstance.c(this.param1, handler);
            }
        }
    }
}
