// Stand-in for the Adjust SDK's AdjustThirdPartySharing (not the real SDK): keeps the on/off choice (null: unchanged).
package com.adjust.sdk;

public class AdjustThirdPartySharing {
    public final Boolean isEnabled;

    public AdjustThirdPartySharing(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
}
