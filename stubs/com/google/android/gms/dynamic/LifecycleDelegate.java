// Stand-in for Google Play services' LifecycleDelegate (not the real library).
package com.google.android.gms.dynamic;

public interface LifecycleDelegate {
}
