// Stand-in for the Adjust SDK's SdkClickHandler (not the real SDK): records the click packages it is given.
package com.adjust.sdk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SdkClickHandler {
    public final WeakReference<IActivityHandler> activityHandlerWeakRef;
    public final List<Map<String, Object>> sentPackages = new ArrayList<>();

    public SdkClickHandler(IActivityHandler activityHandler) {
        this.activityHandlerWeakRef = new WeakReference<>(activityHandler);
    }

    public void sendSdkClick(Map<String, Object> sdkClickPackage) {
        sentPackages.add(sdkClickPackage);
    }
}
