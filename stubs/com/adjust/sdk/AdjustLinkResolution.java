// Stand-in for the Adjust SDK's AdjustLinkResolution (not the real SDK): no network, the link resolves to itself.
package com.adjust.sdk;

import java.net.URL;

public class AdjustLinkResolution {
    public interface AdjustLinkResolutionCallback {
        void resolvedLinkCallback(URL resolvedLink);
    }

    public static void requestAndResolve(URL url, int redirectCount, AdjustLinkResolutionCallback callback) {
        callback.resolvedLinkCallback(url);
    }
}
