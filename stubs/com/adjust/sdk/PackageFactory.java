// Stand-in for the Adjust SDK's PackageFactory (not the real SDK): a "package" is a map of its inputs.
package com.adjust.sdk;

import java.util.HashMap;
import java.util.Map;

public class PackageFactory {
    public static Map<String, Object> buildPreinstallSdkClickPackage(String preinstallPayload, String preinstallLocation,
            Object activityState, AdjustConfig config, Object deviceInfo, Object globalParameters, Object firstSessionDelay) {
        Map<String, Object> p = new HashMap<>();
        p.put("source", "preinstall");
        p.put("payload", preinstallPayload);
        p.put("location", preinstallLocation);
        p.put("activityState", activityState);
        p.put("appToken", config == null ? null : config.appToken);
        p.put("deviceInfo", deviceInfo);
        p.put("globalParameters", globalParameters);
        p.put("firstSessionDelay", firstSessionDelay);
        return p;
    }
}
