// Stand-in for Firebase Analytics (not the real SDK): hands out an app instance id generated once per process.
package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public final Context context;
    public final String appInstanceId = UUID.randomUUID().toString().replace("-", "");

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context);
        }
        return instance;
    }

    /** A task already completed with this process's app instance id. */
    public Task<String> getAppInstanceId() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        source.setResult(appInstanceId);
        return source.getTask();
    }
}
