// Stand-in for the Adjust SDK's OnDeferredDeeplinkResponseListener (not the real SDK).
package com.adjust.sdk;

import android.net.Uri;

public interface OnDeferredDeeplinkResponseListener {
    /** Returns true to let the SDK launch the deeplink. */
    boolean launchReceivedDeeplink(Uri deeplink);
}
