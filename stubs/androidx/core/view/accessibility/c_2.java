// Stand-in for an obfuscated androidx.core helper (not the real library): turns Play services'
// notification delegate on (l) or off (w).
package androidx.core.view.accessibility;

import android.app.NotificationManager;

public final class c_2 {
    public static void l(NotificationManager manager) {
        manager.setNotificationDelegate("com.google.android.gms");
    }

    public static void w(NotificationManager manager) {
        manager.setNotificationDelegate(null);
    }
}
