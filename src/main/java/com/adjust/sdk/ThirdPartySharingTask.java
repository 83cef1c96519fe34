/*
 * Deferred action holding a third-party sharing setting; when run, id 0 passes it with the handler
 * to ActivityHandler.R, and any other id passes it to AdjustInstance.c.
 */
package com.adjust.sdk;

public final class ThirdPartySharingTask implements IRunActivityHandler {
    public final int id;
    public final AdjustThirdPartySharing sharing;

    public ThirdPartySharingTask(AdjustThirdPartySharing sharing, int id) {
        this.id = id;
        this.sharing = sharing;
    }

    @Override
    public void run(ActivityHandler handler) {
        switch(this.id) {
            case 0: {
                ActivityHandler.R(this.sharing, handler);
                return;
            }
            default: {
                AdjustInstance.c(this.sharing, handler);
            }
        }
    }
}
