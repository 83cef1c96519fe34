/*
 * Runnable that, when run, calls AdjustLinkResolution.requestAndResolve for the stored URL and
 * callback, always with 0 as the second argument.
 */
package com.adjust.sdk;

import java.net.URL;

public final class LinkResolutionTask implements Runnable {
    public final AdjustLinkResolution.AdjustLinkResolutionCallback callback;
    public final URL url;

    public LinkResolutionTask(URL url, AdjustLinkResolution.AdjustLinkResolutionCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        AdjustLinkResolution.requestAndResolve(this.url, 0, this.callback);
    }
}
