// Stand-in for the Adjust SDK's AdjustInstance (not the real SDK): holds the ActivityHandler made by initSdk.
package com.adjust.sdk;

import android.content.Context;

public class AdjustInstance {
    /** The application context recorded by b(Context). */
    public static Context appContext;
    public ActivityHandler activityHandler;

    /** Creates the ActivityHandler and delivers its attribution to the config's listener. */
    public void initSdk(AdjustConfig config) {
        AdjustFactory.getLogger().setLogLevel(config.logLevel);
        activityHandler = new ActivityHandler(config);
        if (config.onAttributionChangedListener != null) {
            config.onAttributionChangedListener.onAttributionChanged(activityHandler.attribution);
        }
    }

    /** Gives the adid (null before initSdk). */
    public void getAdid(OnAdidReadListener listener) {
        listener.onAdidRead(activityHandler == null ? null : activityHandler.adid);
    }

    public void trackEvent(AdjustEvent event) {
        if (activityHandler == null) {
            AdjustFactory.getLogger().debug("trackEvent before initSdk: dropped " + event.eventToken);
            return;
        }
        activityHandler.trackEventI(event);
    }

    /** The deeplink last stored by ActivityHandler (null if none). */
    public String getCachedDeeplink(Context context) {
        return Util.prefs(context).getString("deeplink_url", null);
    }

    /** Enables or disables the SDK. */
    public static void a(ActivityHandler handler, boolean enabled) {
        handler.setEnabledI(enabled);
    }

    /** Records the application context (SDK preinit). */
    public static void b(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Applies a third-party sharing choice as the current on/off state. */
    public static void c(AdjustThirdPartySharing sharing, ActivityHandler handler) {
        if (sharing.isEnabled != null) {
            handler.thirdPartySharingEnabled = sharing.isEnabled;
        }
    }
}
