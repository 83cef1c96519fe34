// Stand-in for Google datatransport's uptime clock factory (not the real library); the app only constructs it.
package com.google.android.datatransport.runtime.time;

public final class TimeModule_UptimeClockFactory {
}
