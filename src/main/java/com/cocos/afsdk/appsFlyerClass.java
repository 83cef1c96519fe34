/*
 * Keeps one eagerly created shared instance. appsFlyer_Init registers the key and conversion
 * listener with the AppsFlyer SDK, then starts it for the given context.
 */
package com.cocos.afsdk;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

/** Starts AppsFlyer for the game. */
public class appsFlyerClass {
    private static final appsFlyerClass INSTANCE = new appsFlyerClass();

    public static appsFlyerClass getInstance() {
        return INSTANCE;
    }

    public void appsFlyer_Init(Context context, AppsFlyerConversionListener listener, String key) {
        // Registers the key and listener first, then starts, so conversion results can reach the
        // listener.
        AppsFlyerLib.getInstance().init(key, listener, context);
        AppsFlyerLib.getInstance().start(context);
    }
}
