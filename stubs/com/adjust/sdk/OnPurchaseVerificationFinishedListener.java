// Stand-in for the Adjust SDK's OnPurchaseVerificationFinishedListener (not the real SDK).
package com.adjust.sdk;

public interface OnPurchaseVerificationFinishedListener {
    void onVerificationFinished(AdjustPurchaseVerificationResult result);
}
