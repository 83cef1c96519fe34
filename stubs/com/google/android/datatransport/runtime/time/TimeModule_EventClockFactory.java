// Stand-in for Google datatransport's event clock factory (not the real library): wall-clock time.
package com.google.android.datatransport.runtime.time;

public final class TimeModule_EventClockFactory {
    public Clock get() {
        return System::currentTimeMillis;
    }
}
