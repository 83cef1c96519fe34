package sdk.util;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.jalderen.sdk.report.EventReport;

/**
 * Device and app fields shared by the analytics reporter and the install report. Strings start
 * empty, since their readers call isEmpty on them.
 */
public final class DeviceInfo {
    public static String androidId = "";
    public static String serialNo = "";
    public static String uuid = "";
    public static String adId = "";
    public static String deviceType = "";
    public static String os = "";
    public static String networkType = "";
    public static String appVersion = "";
    public static String userId = "";
    public static String phoneNumber = "";
    public static String time = "";
    public static String platform = "";
    public static String appId = "";
    public static String source = "";
    public static String packageName = "";
    public static String timezone = "";
    public static int sdkVersion;

    public static void log(String message) {
        Log.d(EventReport.TAG, message);
    }

    /**
     * The Android id, read through the install-report SDK's context; "" when there is none.
     */
    public static String getAid() {
        String aid = Settings.Secure.getString(
                EventReport.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return aid == null ? "" : aid;
    }

    /**
     * True when the install was already reported on a device whose Android id has changed since,
     * so the install is reported again. A first start only records the id, so a first install is
     * never reported twice.
     */
    public static boolean shouldReportInstall() {
        SharedPreferences prefs = PrefsCache.getInstance(EventReport.getInstance().getContext(), "install_cache").prefs;
        String aid = getAid();
        String reportedAid = prefs.getString("install_aid", "");
        prefs.edit().putString("install_aid", aid).apply();
        return prefs.getBoolean("install_cache_key", false)
                && !reportedAid.isEmpty() && !reportedAid.equals(aid);
    }
}
