// Stand-in for the Adjust SDK's OnAdidReadListener (not the real SDK).
package com.adjust.sdk;

public interface OnAdidReadListener {
    void onAdidRead(String adid);
}
