/*
 * Runnable with three jobs chosen by id: launching a deeplink through an ActivityHandler, sending
 * install referrer details, or having an SdkClickHandler send a preinstall click package. The
 * untyped target, value and extra fields are cast per id, so the constructor arguments must suit
 * the id.
 */
package com.adjust.sdk;

import android.content.Intent;
import android.net.Uri;

public final class DeeplinkReferrerTask implements Runnable {
    public final int id;
    public final Object target;
    public final Object value;
    public final Object extra;

    /**
     * Always id 0: target is the handler, value the Uri to open and extra the Intent.
     */
    public DeeplinkReferrerTask(ActivityHandler handler, Intent intent, Uri uri) {
        this.id = 0;
        this.target = handler;
        this.value = uri;
        this.extra = intent;
    }

    public DeeplinkReferrerTask(Object target, Object value, String text, int id) {
        this.id = id;
        this.target = target;
        this.value = value;
        this.extra = text;
    }

    @Override
    public final void run() {
        switch(this.id) {
            case 0: {
                ActivityHandler handler = (ActivityHandler)this.target;
                // Launches only when adjustConfig exists and either no deferred-deeplink listener
                // is set or that listener returns true for this Uri; a null config skips
                // launching.
                if((handler.adjustConfig == null ? false : (handler.adjustConfig.onDeferredDeeplinkResponseListener == null ? true : handler.adjustConfig.onDeferredDeeplinkResponseListener.launchReceivedDeeplink(((Uri)this.value))))) {
                    handler.launchDeeplinkMain(((Intent)this.extra), ((Uri)this.value));
                }
                return;
            }
            case 1: {
                ((ActivityHandler)this.target).sendInstallReferrerI(((ReferrerDetails)this.value), ((String)this.extra));
                return;
            }
            default: {
                SdkClickHandler clickHandler = (SdkClickHandler)this.target;
                // The handler is reached through a weak reference; if it is gone, no click package
                // is built or sent.
                IActivityHandler activityHandler = clickHandler.activityHandlerWeakRef.get();
                if(activityHandler != null) {
                    clickHandler.sendSdkClick(PackageFactory.buildPreinstallSdkClickPackage(((String)this.value), ((String)this.extra), activityHandler.getActivityState(), activityHandler.getAdjustConfig(), activityHandler.getDeviceInfo(), activityHandler.getGlobalParameters(), activityHandler.getFirstSessionDelayManager()));
                }
            }
        }
    }
}
