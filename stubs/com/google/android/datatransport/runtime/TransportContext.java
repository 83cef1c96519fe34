// Stand-in for Google datatransport's TransportContext (not the real library): names the backend.
package com.google.android.datatransport.runtime;

public final class TransportContext {
    private final String backendName;

    public TransportContext(String backendName) {
        this.backendName = backendName;
    }
}
