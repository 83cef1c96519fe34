/*
 * Static hooks named after activity lifecycle events, each taking the SDKWrapper.SDKInterface
 * concerned and that event's arguments. Every body is empty, so a call has no effect, returns
 * nothing and needs no particular order. No argument is ever read, including a null one.
 */
package sdk.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cocos.service.SDKWrapper;

/**
 * Declared abstract with only static members, so it cannot be instantiated directly; callers
 * invoke the hooks through the class name.
 */
public abstract class SdkLifecycleDispatcher {
    public static void onAttachBaseContext(SDKWrapper.SDKInterface sdkInterface, Context context) {
    }

    public static void onActivityResult(SDKWrapper.SDKInterface sdkInterface, int requestCode, int resultCode, Intent intent) {
    }

    public static void onStart(SDKWrapper.SDKInterface sdkInterface) {
    }

    public static void onConfigurationChanged(SDKWrapper.SDKInterface sdkInterface, Configuration configuration) {
    }

    public static void onResume(SDKWrapper.SDKInterface sdkInterface) {
    }

    public static void onPause(SDKWrapper.SDKInterface sdkInterface) {
    }

    public static void onNewIntent(SDKWrapper.SDKInterface sdkInterface, Intent intent) {
    }

    public static void onDestroy(SDKWrapper.SDKInterface sdkInterface) {
    }

    public static void onStop(SDKWrapper.SDKInterface sdkInterface) {
    }

    public static void onSaveInstanceState(SDKWrapper.SDKInterface sdkInterface, Bundle bundle) {
    }

    public static void onRestart(SDKWrapper.SDKInterface sdkInterface) {
    }

    /**
     * Like the other hooks, onCreate never reads its Bundle, so a null bundle on first launch does
     * no harm.
     */
    public static void onCreate(SDKWrapper.SDKInterface sdkInterface, Bundle bundle) {
    }

    public static void onBackPressed(SDKWrapper.SDKInterface sdkInterface) {
    }

    public static void onLowMemory(SDKWrapper.SDKInterface sdkInterface) {
    }
}
