/*
 * Static wrappers over Android context calls: a permission check, builders for Keystore key specs,
 * typed system-service lookups returned as Object, and a setter for a window's preferred display
 * mode.
 */
package app.system;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.UiModeManager;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.WindowManager;

public abstract class SystemServices {
    public static int checkUpdateStatsPermission(Context context) {
        // Returns PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), not a boolean.
        return context.checkSelfPermission("android.permission.UPDATE_DEVICE_STATS");
    }

    public static KeyGenParameterSpec.Builder createDefaultKeyBuilder() {
        // Fixed alias "key2", restricted to the signing purpose.
        return new KeyGenParameterSpec.Builder("key2", KeyProperties.PURPOSE_SIGN);
    }

    public static KeyGenParameterSpec.Builder createKeyBuilder(String alias) {
        // Same builder with a caller-supplied alias, allowing encryption and decryption but not
        // signing.
        return new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
    }

    /**
     * These lookups return Object, so each caller casts to the service type it asked for.
     */
    public static Object getDisplayManager(Activity activity) {
        return activity.getSystemService(DisplayManager.class);
    }

    public static Object getNotificationManager(Context context) {
        return context.getSystemService(NotificationManager.class);
    }

    public static Object getUiModeManager(Context context) {
        return context.getSystemService(UiModeManager.class);
    }

    public static Object getWindowManager(Activity activity) {
        return activity.getSystemService(WindowManager.class);
    }

    public static void doNothing() {
    }

    public static void setPreferredDisplayMode(WindowManager.LayoutParams params, int preferredDisplayModeId) {
        // Only changes the given params object; nothing is pushed to a window here.
        params.preferredDisplayModeId = preferredDisplayModeId;
    }
}
