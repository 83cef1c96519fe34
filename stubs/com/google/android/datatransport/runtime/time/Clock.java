// Stand-in for Google datatransport's Clock (not the real library).
package com.google.android.datatransport.runtime.time;

public interface Clock {
    long getTime();
}
