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
                TaurusSDKInitProvider provider = this.provider;
                int flag = TaurusSDKInitProvider.DEFAULT_FLAG;
                synchronized (ParamHelper.class) {
                    ParamHelper.loadApkComment();
                }
                Runnable secondInit = new InitRunnable(provider, 1);
                Handler handler = ThreadPools.mainHandler;
                handler.post(secondInit);
                if (DeviceInfo.shouldReportInstall() || AdvertisingIdHelper.isGaidChanged()) {
                    handler.post(new InitRunnable(provider, 2));
                    return;
                }
                return;
            }
            case 1: {
                int flag = TaurusSDKInitProvider.DEFAULT_FLAG;
                TaurusSDKInitProvider provider = this.provider;
                provider.reportInstall(false);
                return;
            }
            default: {
                int flag = TaurusSDKInitProvider.DEFAULT_FLAG;
                TaurusSDKInitProvider provider = this.provider;
                PrefsCache.getInstance(provider.getContext(), "install_cache").prefs.edit().putBoolean("install_cache_key", false).apply();
                provider.reportInstall(true);
            }
        }
    }

}
