// Stand-in for Google Play services' DeferredLifecycleHelper (not the real library):
// holds the delegate, the tasks waiting for it and the saved state.
package com.google.android.gms.dynamic;

import android.os.Bundle;

import java.util.LinkedList;

import lifecycle.DelegateTask;

public class DeferredLifecycleHelper {
    public LifecycleDelegate delegate;
    public Bundle savedState;
    public final LinkedList<DelegateTask> pendingTasks = new LinkedList<>();

    public static LifecycleDelegate zaa(DeferredLifecycleHelper helper) {
        return helper.delegate;
    }

    public static LinkedList<DelegateTask> zab(DeferredLifecycleHelper helper) {
        return helper.pendingTasks;
    }

    public static void zac(DeferredLifecycleHelper helper, LifecycleDelegate delegate) {
        helper.delegate = delegate;
    }

    public static void zad(DeferredLifecycleHelper helper, Bundle savedState) {
        helper.savedState = savedState;
    }
}
