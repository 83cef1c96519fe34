// Stand-in for the Adjust SDK's Util (not the real SDK): answers from the stand-in's stored state.
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Util {
    /** The stand-in's own version string. */
    static final String SDK_VERSION = "android5.0.0-standin";
    private static String googleAdId;

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("adjust_preferences", Context.MODE_PRIVATE);
    }

    /** The enabled state the ActivityHandler last saved (enabled when nothing was saved). */
    public static Boolean isEnabledFromActivityStateFile(Context context) {
        return prefs(context).getBoolean("enabled", true);
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /** Generated once per process. */
    public static synchronized String getGoogleAdId(Context context) {
        if (googleAdId == null) {
            googleAdId = UUID.randomUUID().toString();
        }
        return googleAdId;
    }
}
