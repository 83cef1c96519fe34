package com.adjust.sdk;

import android.content.Intent;
import android.net.Uri;

public final class DeeplinkReferrerTask implements Runnable {
    public final int id;
    public final Object param1;
    public final Object param2;
    public final Object param3;

    public DeeplinkReferrerTask(ActivityHandler handler, Intent intent, Uri uri) {
        this.id = 0;
        this.param1 = handler;
        this.param2 = uri;
        this.param3 = intent;
    }

    public DeeplinkReferrerTask(Object target, Object value, String text, int id) {
        this.id = id;
        this.param1 = target;
        this.param2 = value;
        this.param3 = text;
    }

    @Override
    public final void run() {
        switch(this.id) {
            case 0: {
                ActivityHandler handler = (ActivityHandler)this.param1;
                if((handler.adjustConfig == null ? false : (handler.adjustConfig.onDeferredDeeplinkResponseListener == null ? true : handler.adjustConfig.onDeferredDeeplinkResponseListener.launchReceivedDeeplink(((Uri)this.param2))))) {
                    handler.launchDeeplinkMain(((Intent)this.param3), ((Uri)this.param2));
                }
                return;
            }
            case 1: {
                ((ActivityHandler)this.param1).sendInstallReferrerI(((ReferrerDetails)this.param2), ((String)this.param3));
                return;
            }
            default: {
                SdkClickHandler clickHandler = (SdkClickHandler)this.param1;
                IActivityHandler activityHandler = (IActivityHandler)clickHandler.activityHandlerWeakRef.get();
                if(activityHandler != null) {
                    clickHandler.sendSdkClick(PackageFactory.buildPreinstallSdkClickPackage(((String)this.param2), ((String)this.param3), activityHandler.getActivityState(), activityHandler.getAdjustConfig(), activityHandler.getDeviceInfo(), activityHandler.getGlobalParameters(), activityHandler.getFirstSessionDelayManager()));
                }
            }
        }
    }
}
