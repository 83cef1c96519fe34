package com.adjust.sdk;

import java.net.URL;

public final class LinkResolutionTask implements Runnable {
    public final AdjustLinkResolution.AdjustLinkResolutionCallback callback;
    public final URL param1;

    public LinkResolutionTask(URL url, AdjustLinkResolution.AdjustLinkResolutionCallback callback) {
        this.param1 = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        AdjustLinkResolution.requestAndResolve(this.param1, 0, this.callback);
    }
}
