// Stand-in for Google datatransport's uptime clock factory (not the real library): time since boot.
package com.google.android.datatransport.runtime.time;

import android.os.SystemClock;

public final class TimeModule_UptimeClockFactory {
    public Clock get() {
        return SystemClock::elapsedRealtime;
    }
}
