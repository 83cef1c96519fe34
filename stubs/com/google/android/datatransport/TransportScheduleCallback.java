// Stand-in for Google datatransport's TransportScheduleCallback (not the real library).
package com.google.android.datatransport;

public interface TransportScheduleCallback {
    /** e is null when scheduling succeeded. */
    void onSchedule(Exception e);
}
