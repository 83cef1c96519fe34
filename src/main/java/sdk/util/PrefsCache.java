package sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public final class PrefsCache {
    public static final HashMap instances = new HashMap();
    public final SharedPreferences prefs;

    public static PrefsCache getInstance(Context context, String hashMode) {
        int length = hashMode.length();
        int i = 0;
        while (true) {
            if (i >= length) {
                hashMode = "AppSPefs";
                break;
            }
            char charAt = hashMode.charAt(i);
            if (!Character.isWhitespace(charAt)) {
                break;
            }
            i++;
        }
        PrefsCache prefsCache = (PrefsCache) instances.get(hashMode);
        if (prefsCache == null) {
            synchronized (PrefsCache.class) {
                prefsCache = (PrefsCache) instances.get(hashMode);
                if (prefsCache == null) {
                    prefsCache = new PrefsCache(context, hashMode);
                    instances.put(hashMode, prefsCache);
                }
            }
        }
        return prefsCache;
    }

    public PrefsCache(Context context, String hashMode) {
        this.prefs = context.getSharedPreferences(hashMode, 0);
    }

    public final String getString(String hashMode) {
        return this.prefs.getString(hashMode, "");
    }

    public final void putString(String hashMode, String value) {
        this.prefs.edit().putString(hashMode, value).apply();
    }
}
