// Stand-in for Google Play services' obfuscated connection-state interface (not the real library).
package com.google.android.gms.common.internal;

public interface zaj {
    boolean isConnected();
}
