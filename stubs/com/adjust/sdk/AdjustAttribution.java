// Stand-in for the Adjust SDK's AdjustAttribution (not the real SDK): the attribution handed to the app.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String adid;
    public Double costAmount;

    /** The non-null fields by name. */
    public Map<String, String> toMap() {
        Map<String, String> m = new LinkedHashMap<>();
        put(m, "trackerToken", trackerToken);
        put(m, "trackerName", trackerName);
        put(m, "network", network);
        put(m, "adid", adid);
        put(m, "costAmount", costAmount);
        return m;
    }

    private static void put(Map<String, String> m, String key, Object value) {
        if (value != null) {
            m.put(key, String.valueOf(value));
        }
    }
}
