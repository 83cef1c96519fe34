// Stand-in for Google Play services' GoogleApiAvailabilityLight (not the real library):
// reports the services as available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailabilityLight {
    private static final GoogleApiAvailabilityLight INSTANCE = new GoogleApiAvailabilityLight();

    public static GoogleApiAvailabilityLight getInstance() {
        return INSTANCE;
    }

    /** 0 is ConnectionResult.SUCCESS. */
    public int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
