// Stand-in for the Adjust SDK's OnGoogleAdIdReadListener (not the real SDK).
package com.adjust.sdk;

public interface OnGoogleAdIdReadListener {
    void onGoogleAdIdRead(String googleAdId);
}
