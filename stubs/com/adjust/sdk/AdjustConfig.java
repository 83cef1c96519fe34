// Stand-in for the Adjust SDK's AdjustConfig (not the real SDK): keeps the settings the app passes.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    public final Context context;
    public final String appToken;
    public final String environment;
    public boolean costDataInAttribution;
    public LogLevel logLevel = LogLevel.INFO;
    public OnAttributionChangedListener onAttributionChangedListener;
    public OnDeferredDeeplinkResponseListener onDeferredDeeplinkResponseListener;
    public boolean startEnabled = true;

    /**
     * Nothing checks the app token or environment here, unlike Adjust, which rejects an invalid
     * config when the SDK starts.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void enableCostDataInAttribution() {
        costDataInAttribution = true;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.onAttributionChangedListener = listener;
    }
}
