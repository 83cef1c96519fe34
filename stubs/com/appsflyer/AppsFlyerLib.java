// Stand-in for the AppsFlyer SDK's AppsFlyerLib (not the real SDK): keeps the dev key and listener,
// and on start delivers conversion data built from the launching activity's intent extras.
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private static final String[] LAUNCH_KEYS = {"deep_link_value", "af_android_url", "af_sub3", "af_sub4", "af_sub5"};

    public String devKey;
    public AppsFlyerConversionListener listener;
    public boolean started;
    private final String uid = System.currentTimeMillis() + "-" + UUID.randomUUID().toString().replace("-", "");

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        return this;
    }

    /** Marks the SDK started and hands the conversion data to the listener on the calling thread. */
    public void start(Context context) {
        started = true;
        Intent intent = context instanceof Activity ? ((Activity) context).getIntent() : null;
        Map<String, Object> data = new HashMap<>();
        for (String key : LAUNCH_KEYS) {
            String value = intent != null ? intent.getStringExtra(key) : null;
            data.put(key, value != null ? value : "");
        }
        data.put("af_status", ((String) data.get("deep_link_value")).isEmpty() ? "Organic" : "Non-organic");
        if (listener != null) {
            listener.onConversionDataSuccess(data);
        }
    }

    /** An id generated once per process. */
    public String getAppsFlyerUID(Context context) {
        return uid;
    }
}
