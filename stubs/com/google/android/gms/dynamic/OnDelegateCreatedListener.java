// Stand-in for Google Play services' OnDelegateCreatedListener (not the real library).
package com.google.android.gms.dynamic;

public interface OnDelegateCreatedListener {
    void onDelegateCreated(LifecycleDelegate delegate);
}
