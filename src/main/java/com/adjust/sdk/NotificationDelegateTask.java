/*
 * Runnable whose id selects one of two static ActivityHandler calls taking a flag and a string, or
 * a routine that records proxy notification setup in SharedPreferences and then sets or clears the
 * NotificationManager's delegate. The target, flag and extra fields are cast per id, so the
 * constructor arguments must suit the chosen id.
 */
package com.adjust.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.system.SystemServices;

public final class NotificationDelegateTask implements Runnable {
    public final int id;
    public final Object target;
    public final boolean flag;
    public final Object extra;

    public NotificationDelegateTask(Object target, boolean flag, Object extra, int id) {
        this.id = id;
        this.target = target;
        this.flag = flag;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch(this.id) {
            case 0: {
                ActivityHandler.o(((ActivityHandler)this.target), this.flag, ((String)this.extra));
                return;
            }
            case 1: {
                ActivityHandler.t(((ActivityHandler)this.target), this.flag, ((String)this.extra));
                return;
            }
            default: {
                Context context = (Context)this.target;
                boolean enable = this.flag;
                TaskCompletionSource source = (TaskCompletionSource)this.extra;
                try {
                    // Proceeds only when the calling UID equals this app's UID; otherwise it just
                    // logs an error, and the finally block still completes source.
                    if(Binder.getCallingUid() == context.getApplicationInfo().uid) {
                        Context applicationContext = context.getApplicationContext();
                        // Falls back to the given context when there is no application context.
                        if(applicationContext == null) {
                            applicationContext = context;
                        }
                        SharedPreferences.Editor editor = applicationContext.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("proxy_notification_initialized", true);
                        // apply writes asynchronously, unlike commit, so the flag may reach disk
                        // after the delegate change below.
                        editor.apply();
                        NotificationManager manager = (NotificationManager)SystemServices.getNotificationManager(context);
                        if(enable) {
                            androidx.core.view.accessibility.c_2.l(manager);
                        }
                        else if("com.google.android.gms".equals(manager.getNotificationDelegate())) {
                            androidx.core.view.accessibility.c_2.w(manager);
                        }
                    }
                    else {
                        Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
                    }
                }
                finally {
                    // Runs even when an exception escapes the block, so whatever waits on source's
                    // task is released either way.
                    source.trySetResult(null);
                }
            }
        }
    }
}
