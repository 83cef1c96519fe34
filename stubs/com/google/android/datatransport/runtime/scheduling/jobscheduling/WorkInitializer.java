// Stand-in for Google datatransport's WorkInitializer (not the real library): b() ensures the
// upload work is scheduled and counts the calls.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public final class WorkInitializer {
    public boolean workScheduled;
    public int ensureCalls;

    public static void b(WorkInitializer initializer) {
        synchronized (initializer) {
            initializer.workScheduled = true;
            initializer.ensureCalls++;
        }
    }
}
