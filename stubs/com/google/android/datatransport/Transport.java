// Stand-in for Google datatransport's Transport (not the real library).
package com.google.android.datatransport;

public interface Transport<T> {
    void send(Event<T> event);

    void schedule(Event<T> event, TransportScheduleCallback callback);
}
