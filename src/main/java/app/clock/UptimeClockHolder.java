/*
 * Holds one shared TimeModule_UptimeClockFactory, created once when this class is first
 * initialized.
 */
package app.clock;

import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;

public abstract class UptimeClockHolder {
    public static final TimeModule_UptimeClockFactory uptimeClockFactory;

    static {
        uptimeClockFactory = new TimeModule_UptimeClockFactory();
    }
}
