// Stand-in for Firebase Messaging's obfuscated intent-processing request (not the real SDK):
// the intent a and the source b completed when processing ends.
package com.google.firebase.messaging;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class f0_2 {
    public final Intent a;
    public final TaskCompletionSource<Void> b = new TaskCompletionSource<>();

    public f0_2(Intent intent) {
        this.a = intent;
    }
}
