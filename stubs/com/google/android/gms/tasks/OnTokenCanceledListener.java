// Stand-in for Google Play services' OnTokenCanceledListener (not the real library).
package com.google.android.gms.tasks;

public interface OnTokenCanceledListener {
    void onCanceled();
}
