/*
 * Uses a content provider's onCreate, which Android runs at app start, to set up the EventReport
 * singleton with a context and then hand an InitRunnable to the IO pool. The provider serves no
 * data: query, insert, update, delete and getType all return null or zero. reportInstall sends an
 * install event unless a stored flag shows that one already succeeded, and then starts a retry of
 * cached events.
 */
package com.jalderen.sdk.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.init.InitRunnable;
import com.jalderen.sdk.bean.Event;
import com.jalderen.sdk.report.EventReport;
import com.jalderen.sdk.report.ReportCallback;
import sdk.util.DeviceInfo;
import sdk.util.ParamHelper;
import sdk.util.PrefsCache;
import sdk.util.ThreadPools;

import java.util.Objects;

public class TaurusSDKInitProvider extends ContentProvider{


    public static final int DEFAULT_FLAG=0;
    @Override
    public boolean onCreate() {
        EventReport mEventReport=EventReport.getInstance();
        Context context=getContext();
        Objects.requireNonNull(context);
        // init must come before the runnable is queued, because building a report reads the stored
        // context for the package name and the preferences.
        mEventReport.init(context);
        Runnable runnable=new InitRunnable(this,DEFAULT_FLAG);
        ThreadPools.ioPool.execute(runnable);
        return true;
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }


    public final void reportInstall(boolean isRepost){
        Context context =getContext();
        Objects.requireNonNull(context);
        boolean installFlag= PrefsCache.getInstance(context, "install_cache").prefs.getBoolean("install_cache_key", false);
        // isRepost forces a new install event even when the flag is set; the flag is written only
        // in onReportSuccess, so after a failed send it stays false and the next call tries again.
        if (isRepost||!installFlag){
            EventReport report=EventReport.getInstance();
            String eventName="install";
            // Gives INSTALL_, the current time in milliseconds, an underscore and four random
            // characters from ParamHelper.
            String eventId="INSTALL_"+System.currentTimeMillis()+"_"+ ParamHelper.randomString(4);
            report.reportEvent(new Event(eventName,eventId),new ReportCallback() {
                @Override
                public void onReportSuccess() {
                    DeviceInfo.log("onCreate report install success");
                    Context providerContext=TaurusSDKInitProvider.this.getContext();
                    Objects.requireNonNull(providerContext);
                    PrefsCache.getInstance(providerContext, "install_cache").prefs.edit().putBoolean("install_cache_key", true).apply();
                }

                @Override
                public void onReportFailed() {
                    DeviceInfo.log("onCreate report install failed");
                }
            });
        }
        // Runs whether or not an install event was sent, so events stored after earlier failures
        // are scheduled for retry.
        EventReport.getInstance().reportCache();
    }
}
