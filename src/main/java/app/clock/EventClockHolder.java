/*
 * Holds one shared TimeModule_EventClockFactory, created once when this class is first
 * initialized.
 */
package app.clock;

import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory;

public abstract class EventClockHolder {
    public static final TimeModule_EventClockFactory eventClockFactory;

    static {
        eventClockFactory = new TimeModule_EventClockFactory();
    }
}
