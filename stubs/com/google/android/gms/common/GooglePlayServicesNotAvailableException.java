// Stand-in for Google Play services' GooglePlayServicesNotAvailableException (not the real library).
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
}
