// Stand-in for the Adjust SDK's OnIsEnabledListener (not the real SDK).
package com.adjust.sdk;

public interface OnIsEnabledListener {
    void onIsEnabledRead(boolean isEnabled);
}
