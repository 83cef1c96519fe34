/*
 * Two static wrappers for notification channel setup: one makes a channel at default importance
 * from an id and name, the other turns on vibration for a given channel.
 */
package androidx.core.view.accessibility;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** Outlined platform calls of AppCcActivity.initFcm (notification channel setup). */
public final class NotificationChannels {
    public static NotificationChannel create(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }
}
