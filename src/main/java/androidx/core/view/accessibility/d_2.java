package androidx.core.view.accessibility;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** Outlined platform calls of AppCcActivity.initFcm (notification channel setup). */
public final class d_2 {
    /** Marks the outlined call site; there is nothing to do. */
    public static void j() {
    }

    public static NotificationChannel f(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void k(NotificationChannel channel) {
        channel.enableVibration(true);
    }
}
