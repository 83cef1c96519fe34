// Stand-in for the Adjust SDK's Adjust entry point (not the real SDK): forwards to one AdjustInstance.
package com.adjust.sdk;

import android.content.Context;

public class Adjust {
    private static AdjustInstance defaultInstance;

    public static synchronized AdjustInstance getDefaultInstance() {
        if (defaultInstance == null) {
            defaultInstance = new AdjustInstance();
        }
        return defaultInstance;
    }

    public static void initSdk(AdjustConfig config) {
        getDefaultInstance().initSdk(config);
    }

    public static void getAdid(OnAdidReadListener listener) {
        getDefaultInstance().getAdid(listener);
    }

    /**
     * Gives a random id made once per process, unlike Adjust, which reads the Google Play
     * advertising id.
     */
    public static void getGoogleAdId(Context context, OnGoogleAdIdReadListener listener) {
        listener.onGoogleAdIdRead(Util.getGoogleAdId(context));
    }

    public static void trackEvent(AdjustEvent event) {
        getDefaultInstance().trackEvent(event);
    }
}
