// Stand-in for Google Play services' obfuscated API client (not the real library): only its connection state.
package com.google.android.gms.common.api.internal;

public class zabe {
    public boolean connected;

    public boolean isConnected() {
        return connected;
    }
}
