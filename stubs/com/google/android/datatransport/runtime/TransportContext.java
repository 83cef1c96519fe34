// Stand-in for Google datatransport's TransportContext (not the real library): names the backend.
package com.google.android.datatransport.runtime;

public final class TransportContext {
    private final String backendName;

    public TransportContext(String backendName) {
        this.backendName = backendName;
    }

    public String getBackendName() {
        return backendName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TransportContext
                && java.util.Objects.equals(backendName, ((TransportContext) o).backendName);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(backendName);
    }

    @Override
    public String toString() {
        return "TransportContext(" + backendName + ")";
    }
}
