// Stand-in for Firebase Messaging's obfuscated persisted queue (not the real SDK):
// items kept in d, saved under key b of preferences a, each followed by separator c.
package com.google.firebase.messaging;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

public final class t_2 {
    public final SharedPreferences a;
    public final String b;
    public final String c;
    public final ArrayDeque<String> d = new ArrayDeque<>();

    public t_2(SharedPreferences preferences, String key, String separator) {
        this.a = preferences;
        this.b = key;
        this.c = separator;
    }
}
