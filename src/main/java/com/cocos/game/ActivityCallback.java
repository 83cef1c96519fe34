/*
 * One object serves three SDK callbacks and writes each result into the activity it was built
 * with: the Firebase messaging token task, Adjust attribution changes and the Google advertising
 * id read.
 */
package com.cocos.game;

import android.util.Log;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnGoogleAdIdReadListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Hands the FCM token, the Adjust attribution and the Google ad id to the activity. */
public class ActivityCallback implements OnCompleteListener<String>, OnAttributionChangedListener, OnGoogleAdIdReadListener {
    private final AppCcActivity activity;

    public ActivityCallback(AppCcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<String> task) {
        // Only a successful task carries a token. On failure the exception is logged and the
        // activity's token is left as it was.
        if (task.isSuccessful()) {
            activity.setFCMToken(task.getResult());
        } else {
            Log.e("TAG_FCM", "Fetching FCM registration token failed", task.getException());
        }
    }

    @Override
    public void onAttributionChanged(AdjustAttribution attribution) {
        activity.onGetAdjust(attribution);
    }

    @Override
    public void onGoogleAdIdRead(String googleAdId) {
        // Stored straight into the activity's field with no other handling.
        activity.googleAdId = googleAdId;
    }
}
