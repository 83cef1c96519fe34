// Stand-in for the Adjust SDK's OnLastDeeplinkReadListener (not the real SDK).
package com.adjust.sdk;

import android.net.Uri;

public interface OnLastDeeplinkReadListener {
    void onLastDeeplinkRead(Uri deeplink);
}
