/*
 * Keeps a list of services, and each of the wrapper's own lifecycle methods calls the same method
 * on every service in the order they were added. Each SDKInterface default hands the call,
 * together with the service itself, to SdkLifecycleDispatcher. The exception is
 * onRestoreInstanceState, whose default does nothing. A service may override any of these
 * defaults. shared() returns the instance held in SdkWrapperHolder, and init replaces the context
 * stored at construction.
 */
package com.cocos.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import sdk.lifecycle.SdkLifecycleDispatcher;
import sdk.lifecycle.SdkWrapperHolder;

/** The game's SDK service hub: forwards the activity's lifecycle calls to every registered service. */
public class SDKWrapper {
    /** A service that follows the activity's lifecycle; every method has a default. */
    public interface SDKInterface {
        /**
         * Passes this, so the dispatcher receives the service being notified along with the
         * argument.
         */
        default void onAttachBaseContext(Context context) {
            SdkLifecycleDispatcher.onAttachBaseContext(this, context);
        }

        default void onCreate(Bundle bundle) {
            SdkLifecycleDispatcher.onCreate(this, bundle);
        }

        default void onActivityResult(int requestCode, int resultCode, Intent intent) {
            SdkLifecycleDispatcher.onActivityResult(this, requestCode, resultCode, intent);
        }

        default void onStart() {
            SdkLifecycleDispatcher.onStart(this);
        }

        default void onConfigurationChanged(Configuration configuration) {
            SdkLifecycleDispatcher.onConfigurationChanged(this, configuration);
        }

        default void onResume() {
            SdkLifecycleDispatcher.onResume(this);
        }

        default void onPause() {
            SdkLifecycleDispatcher.onPause(this);
        }

        default void onNewIntent(Intent intent) {
            SdkLifecycleDispatcher.onNewIntent(this, intent);
        }

        default void onDestroy() {
            SdkLifecycleDispatcher.onDestroy(this);
        }

        default void onStop() {
            SdkLifecycleDispatcher.onStop(this);
        }

        /**
         * The dispatcher receives the same Bundle the activity will save, so whatever it writes
         * there is kept with the activity's state.
         */
        default void onSaveInstanceState(Bundle bundle) {
            SdkLifecycleDispatcher.onSaveInstanceState(this, bundle);
        }

        /** No dispatcher body exists for this one: nothing to do by default. */
        default void onRestoreInstanceState(Bundle bundle) {
        }

        default void onRestart() {
            SdkLifecycleDispatcher.onRestart(this);
        }

        default void onBackPressed() {
            SdkLifecycleDispatcher.onBackPressed(this);
        }

        default void onLowMemory() {
            SdkLifecycleDispatcher.onLowMemory(this);
        }
    }

    /**
     * An ArrayList keeps insertion order, so services are called in the order addService added
     * them. Duplicates are not filtered, so a service added twice gets every call twice.
     */
    private final List<SDKInterface> services = new ArrayList<>();
    private Context context;

    public SDKWrapper(Context context) {
        this.context = context;
    }

    /**
     * Returns whatever SdkWrapperHolder.sdkWrapper holds at call time. This class never assigns
     * that field.
     */
    public static SDKWrapper shared() {
        return SdkWrapperHolder.sdkWrapper;
    }

    /** Binds the hub to the activity. */
    public void init(Context context) {
        // Replaces the context given to the constructor, so the latest call wins.
        this.context = context;
    }

    /**
     * There is no null check. A null service would be stored and throw NullPointerException at the
     * next forwarded lifecycle call.
     */
    public void addService(SDKInterface service) {
        services.add(service);
    }

    public void onDestroy() {
        // Uses ArrayList's iterator, so a service that calls addService from inside this loop
        // causes a ConcurrentModificationException. The same holds for every forwarding loop
        // below.
        for (SDKInterface s : services) {
            s.onDestroy();
        }
    }

    public void onPause() {
        for (SDKInterface s : services) {
            s.onPause();
        }
    }

    public void onResume() {
        for (SDKInterface s : services) {
            s.onResume();
        }
    }

    public void onStart() {
        for (SDKInterface s : services) {
            s.onStart();
        }
    }

    public void onStop() {
        for (SDKInterface s : services) {
            s.onStop();
        }
    }

    public void onRestart() {
        for (SDKInterface s : services) {
            s.onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        for (SDKInterface s : services) {
            s.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SDKInterface s : services) {
            s.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        for (SDKInterface s : services) {
            s.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (SDKInterface s : services) {
            s.onConfigurationChanged(newConfig);
        }
    }

    public void onLowMemory() {
        for (SDKInterface s : services) {
            s.onLowMemory();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (SDKInterface s : services) {
            s.onSaveInstanceState(outState);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Unless a service overrides onRestoreInstanceState, its default makes this call a no-op
        // for that service.
        for (SDKInterface s : services) {
            s.onRestoreInstanceState(savedInstanceState);
        }
    }
}
