/*
 * On successful conversion data, copies five values from the map into activity fields and keeps
 * the whole map as JSON text. The other three callbacks only log what they receive.
 */
package com.cocos.game;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;

import org.json.JSONObject;

import java.util.Map;

/** AppsFlyer conversion listener: copies the deep-link and af_sub values into the activity. */
public class AppsFlyerListener implements AppsFlyerConversionListener {
    private static final String TAG = "TAG_AF";
    private final AppCcActivity activity;

    public AppsFlyerListener(AppCcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> data) {
        Log.d(TAG, "onConversionDataSuccess " + data);
        // Each field is overwritten on every success callback, so a key missing this time clears a
        // value an earlier callback set.
        activity.deepLinkID = value(data, "deep_link_value");
        activity.deepLinkStr = value(data, "af_android_url");
        activity.af_sub3 = value(data, "af_sub3");
        activity.af_sub4 = value(data, "af_sub4");
        activity.af_sub5 = value(data, "af_sub5");
        // JSONObject(Map) wraps the whole map, so the stored text also keeps the keys not copied
        // into fields above.
        activity.mJson = new JSONObject(data).toString();
    }

    @Override
    public void onConversionDataFail(String error) {
        Log.e(TAG, "onConversionDataFail " + error);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> data) {
        Log.d(TAG, "onAppOpenAttribution " + data);
    }

    @Override
    public void onAttributionFailure(String error) {
        Log.e(TAG, "onAttributionFailure " + error);
    }

    /** The value as a string; "" when the key is absent. */
    private static String value(Map<String, Object> data, String key) {
        Object v = data.get(key);
        return v != null ? v.toString() : "";
    }
}
