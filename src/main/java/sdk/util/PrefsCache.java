/*
 * Hands out one SharedPreferences wrapper per file name from a static map, so every caller naming
 * the same file shares one instance. Strings read back as "" when missing, and writes are applied
 * asynchronously.
 */
package sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public final class PrefsCache {
    public static final HashMap instances = new HashMap();
    public final SharedPreferences prefs;

    /**
     * context is used only the first time a name is seen; later calls return the stored wrapper
     * whatever context they pass.
     */
    public static PrefsCache getInstance(Context context, String name) {
        int length = name.length();
        int i = 0;
        // A name that is empty or all whitespace becomes AppSPefs; other names are used untrimmed,
        // so " x" and "x" are distinct files.
        while (true) {
            if (i >= length) {
                name = "AppSPefs";
                break;
            }
            char c = name.charAt(i);
            if (!Character.isWhitespace(c)) {
                break;
            }
            i++;
        }
        PrefsCache prefsCache = (PrefsCache) instances.get(name);
        if (prefsCache == null) {
            // A miss is checked again under the class lock before creating, so callers racing on a
            // new name get the wrapper stored first.
            synchronized (PrefsCache.class) {
                prefsCache = (PrefsCache) instances.get(name);
                if (prefsCache == null) {
                    prefsCache = new PrefsCache(context, name);
                    instances.put(name, prefsCache);
                }
            }
        }
        return prefsCache;
    }

    public PrefsCache(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public final String getString(String key) {
        return this.prefs.getString(key, "");
    }

    public final void putString(String key, String value) {
        this.prefs.edit().putString(key, value).apply();
    }
}
