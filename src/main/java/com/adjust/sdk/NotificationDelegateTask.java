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
    public final Object param1;
    public final boolean param2;
    public final Object param3;

    public NotificationDelegateTask(Object target, boolean flag, Object extra, int id) {
        this.id = id;
        this.param1 = target;
        this.param2 = flag;
        this.param3 = extra;
    }

    @Override
    public final void run() {
        boolean isOwnUid;
        switch(this.id) {
            case 0: {
                ActivityHandler.o(((ActivityHandler)this.param1), this.param2, ((String)this.param3));
                return;
            }
            case 1: {
                ActivityHandler.t(((ActivityHandler)this.param1), this.param2, ((String)this.param3));
                return;
            }
            default: {
                Context context = (Context)this.param1;
                boolean enable = this.param2;
                TaskCompletionSource source = (TaskCompletionSource)this.param3;
                try {
                    if(Binder.getCallingUid() == context.getApplicationInfo().uid) {
                        isOwnUid = true;
                    }
                    else {
                        isOwnUid = false;
                    }
                    if(isOwnUid) {
                        Context applicationContext = context.getApplicationContext();
                        if(applicationContext == null) {
                            applicationContext = context;
                        }
                        SharedPreferences.Editor editor = applicationContext.getSharedPreferences("com.google.firebase.messaging", 0).edit();
                        editor.putBoolean("proxy_notification_initialized", true);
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
                    source.trySetResult(null);
                }
            }
        }
    }
}
