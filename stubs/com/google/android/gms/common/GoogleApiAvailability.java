// Stand-in for Google Play services' GoogleApiAvailability (not the real library).
package com.google.android.gms.common;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    /** The activity of the last makeGooglePlayServicesAvailable call. */
    public Activity lastActivity;

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** The services are already available, so the task is complete at once. */
    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        lastActivity = activity;
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
