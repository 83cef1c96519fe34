/*
 * Supplies the Google advertising id, cached in the default PrefsCache file under key_cached_gaid.
 * getGaid prefers the cache; otherwise it asks AdvertisingIdClient and stores the answer.
 * isGaidChanged asks again, compares the answer with getGaid and stores it when it differs. Both
 * methods lock the class, and neither lets an exception escape.
 */
package sdk.util;

import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.jalderen.sdk.report.EventReport;

public abstract class AdvertisingIdHelper {
    public static synchronized String getGaid() {
        // An empty name makes PrefsCache fall back to its default file, AppSPefs.
        String gaid = PrefsCache.getInstance(EventReport.getInstance().getContext(), "").getString("key_cached_gaid");
        if (!TextUtils.isEmpty(gaid)) {
            DeviceInfo.log("Show GAID from local cache，GAid is：" + gaid);
            return gaid;
        }
        try {
            // getAdvertisingIdInfo blocks and refuses to run on the main thread, so this must be
            // called from a worker. Any failure returns "" and leaves the cache as it was.
            String id = AdvertisingIdClient.getAdvertisingIdInfo(EventReport.getInstance().getContext()).getId();

            PrefsCache.getInstance(EventReport.getInstance().getContext(), "").putString("key_cached_gaid", id);

            DeviceInfo.log("Show GAid by Google API，GAid is：" + id);
            return id;
        } catch (Exception e) {
            DeviceInfo.log("An exception occurred while obtaining GAid，" + e.getMessage());
            return "";
        }
    }

    public static synchronized boolean isGaidChanged() {
        try {
            String id = AdvertisingIdClient.getAdvertisingIdInfo(EventReport.getInstance().getContext()).getId();
            // When nothing was cached, getGaid fetches and stores this same id, so id equals gaid
            // and the result is false; only a different, earlier cached id gives true.
            String gaid = getGaid();
            if (!TextUtils.isEmpty(id) && !id.equals(gaid)) {
                // The new id is saved, so a change re-reports the install once and is sent with it.
                PrefsCache.getInstance(EventReport.getInstance().getContext(), "").putString("key_cached_gaid", id);
            }
            return !TextUtils.isEmpty(id) && !id.equals(gaid);
        } catch (Exception e) {
            DeviceInfo.log("An exception occurred while obtaining GAid，" + e.getMessage());
            return false;
        }
    }
}
