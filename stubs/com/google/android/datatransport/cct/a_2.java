// Stand-in for Google datatransport's obfuscated CCT schedule callback (not the real library):
// kind 1 logs a scheduling failure, if any, and keeps it.
package com.google.android.datatransport.cct;

import android.util.Log;

import com.google.android.datatransport.TransportScheduleCallback;

public final class a_2 implements TransportScheduleCallback {
    public final int kind;
    public Exception lastError;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSchedule(Exception e) {
        if (kind == 1 && e != null) {
            lastError = e;
            Log.e("TransportRuntime", "Failed to schedule event", e);
        }
    }
}
