// Stand-in for Google Play services' obfuscated failure listener (not the real library).
package com.google.android.gms.tasks;

public interface b_2 {
    void onFailure(Exception e);
}
