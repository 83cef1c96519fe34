/*
 * Runs install reporting in steps chosen by mode. Mode 0 loads the APK comment and posts mode 1 to
 * the main thread. It also posts mode 2 when DeviceInfo.shouldReportInstall or
 * AdvertisingIdHelper.isGaidChanged returns true. Mode 1 reports with false; every other mode
 * clears install_cache_key and then reports with true.
 */
package app.init;

import android.os.Handler;

import com.jalderen.sdk.provider.TaurusSDKInitProvider;

import sdk.util.AdvertisingIdHelper;
import sdk.util.DeviceInfo;
import sdk.util.ParamHelper;
import sdk.util.PrefsCache;
import sdk.util.ThreadPools;

public final class InitRunnable implements Runnable {
    public final int mode;
    public final TaurusSDKInitProvider provider;

    public InitRunnable(TaurusSDKInitProvider provider, int mode) {
        this.mode = mode;
        this.provider = provider;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Holding the ParamHelper class lock keeps two mode-0 runs from loading the
                // comment at the same time; getParamCache takes the same lock again, which Java
                // allows on the same thread.
                synchronized (ParamHelper.class) {
                    ParamHelper.loadApkComment();
                }
                Handler handler = ThreadPools.mainHandler;
                handler.post(new InitRunnable(provider, 1));
                if (DeviceInfo.shouldReportInstall() || AdvertisingIdHelper.isGaidChanged()) {
                    // Both posts go through the one main-looper handler, so mode 1 always runs
                    // before mode 2.
                    handler.post(new InitRunnable(provider, 2));
                    return;
                }
                return;
            }
            case 1: {
                provider.reportInstall(false);
                return;
            }
            default: {
                PrefsCache.getInstance(provider.getContext(), "install_cache").prefs.edit().putBoolean("install_cache_key", false).apply();
                provider.reportInstall(true);
            }
        }
    }

}
