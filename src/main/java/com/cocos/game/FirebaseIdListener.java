package com.cocos.game;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Completion listener of the activity's Firebase tasks; kind 0 is the analytics app instance id. */
public class FirebaseIdListener implements OnCompleteListener<String> {
    private final int kind;
    private final AppCcActivity activity;

    public FirebaseIdListener(int kind, AppCcActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (kind == 0) {
            AppCcActivity.handleFbTask(activity, task);
        }
    }
}
