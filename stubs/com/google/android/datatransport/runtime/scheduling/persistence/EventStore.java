// Stand-in for Google datatransport's EventStore (not the real library): only its closed state.
package com.google.android.datatransport.runtime.scheduling.persistence;

import java.io.Closeable;

public class EventStore implements Closeable {
    private boolean closed;

    @Override
    public synchronized void close() {
        closed = true;
    }

    public synchronized boolean isClosed() {
        return closed;
    }
}
