/*
 * Starts the init provider and the main activity under Robolectric, with a collection server
 * listening on port 18090. It then checks that the activity becomes the shared instance, that the
 * channel lookup and the reporter's application context are set, and that exactly one install
 * event reaches the server.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalderen.sdk.provider.TaurusSDKInitProvider;
import com.jalderen.sdk.report.EventReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.CollectionServer;
import sdk.util.ParamHelper;
import sdk.util.PrefsCache;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsAndReportsInstallOnce() throws Exception {
        // Cached preference wrappers and the static config strings are reset first, so values left
        // by earlier tests in the same JVM cannot shape this run.
        PrefsCache.instances.clear();
        ParamHelper.apkComment = "";
        ParamHelper.cachedCode = "";
        CollectionServer collect = new CollectionServer(18090);
        try {
            // The provider is created before the activity, as at process start; setup() then
            // drives the activity through its lifecycle.
            Robolectric.setupContentProvider(TaurusSDKInitProvider.class, "com.cocos.game.TaurusSDKInitProvider");
            AppCcActivity activity = Robolectric.buildActivity(AppCcActivity.class).setup().get();

            assertSame(activity, AppCcActivity.getInstance());
            assertEquals("appsflyer", AppCcActivity.getChannelByKey("app_source"));
            assertSame(RuntimeEnvironment.getApplication(), EventReport.getInstance().getContext());
            // Polls up to 100 times, idling the main looper and sleeping 50 ms each round, which
            // gives the report about five seconds; the loop stops as soon as anything arrives.
            for (int i = 0; i < 100 && collect.received.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // Exactly one body is expected, so a duplicate install report would fail here.
            assertEquals(1, collect.received.size());
            assertTrue(collect.received.get(0).contains("\"eventName\":\"install\""));
        } finally {
            collect.stop();
        }
    }
}
