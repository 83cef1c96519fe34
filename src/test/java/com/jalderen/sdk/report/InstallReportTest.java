/*
 * Tests EventReport's install and event reporting against a local CollectionServer, with the
 * channel config (code, pn, channel, shareConfigId, report_url) injected through
 * ParamHelper.apkComment. setUp resets the singleton's private state by reflection and swaps in a
 * fresh one-thread scheduled pool, so each test can inspect its queue of pending retries. The
 * tests cover the saved install flag, the fields of the request body, caching of failed events
 * under their id in event_cache and the retry that sends them, pool shutdown when no URL is
 * configured, and a second install report after the Android ID or advertising ID changes.
 */
package com.jalderen.sdk.report;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.jalderen.sdk.bean.Event;
import com.jalderen.sdk.provider.TaurusSDKInitProvider;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.CollectionServer;
import sdk.util.*;

@RunWith(RobolectricTestRunner.class)
public class InstallReportTest {
    /**
     * EventReport is a singleton, so its state outlives each test instance unless setUp resets it.
     */
    Application app = RuntimeEnvironment.getApplication();
    EventReport report = EventReport.getInstance();
    SharedPreferences cache = app.getSharedPreferences("event_cache", 0);
    SharedPreferences install = app.getSharedPreferences("install_cache", 0);
    CollectionServer server;
    String config;

    @Before
    public void setUp() throws Exception {
        PrefsCache.instances.clear();
        ParamHelper.cachedCode = "";
        report.init(app);
        // isStartedScheduled and eventCache are private and have no public reset, so reflection
        // puts them back to false and empty.
        Field f = EventReport.class.getDeclaredField("isStartedScheduled");
        f.setAccessible(true);
        f.set(report, false);
        f = EventReport.class.getDeclaredField("eventCache");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(report)).clear();
        // The previous pool is stopped and replaced by a single-thread
        // ScheduledThreadPoolExecutor; retries() casts to that type, and the tests read its
        // isShutdown state.
        ThreadPools.scheduledPool.shutdownNow();
        ThreadPools.scheduledPool = new ScheduledThreadPoolExecutor(1);
        // Port 0 lets the server pick a free port, which is read back through server.port to build
        // report_url.
        server = new CollectionServer(0);
        ParamHelper.apkComment = config = "{\"code\":\"C1\",\"pn\":\"g\",\"channel\":\"gp\",\"shareConfigId\":\"7\","
                + "\"report_url\":\"http://127.0.0.1:" + server.port + "/report\"}";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls for up to about five seconds (100 rounds of 50 ms), idling the main looper so posted
     * work runs, then asserts the condition so that a timeout fails the test.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static TaurusSDKInitProvider start() {
        return Robolectric.setupContentProvider(TaurusSDKInitProvider.class, "com.cocos.game.TaurusSDKInitProvider");
    }

    /**
     * Exposes the delayed tasks still waiting in the retry pool; the cast holds only while
     * scheduledPool is the executor that setUp installs.
     */
    static BlockingQueue<Runnable> retries() {
        return ((ScheduledThreadPoolExecutor) ThreadPools.scheduledPool).getQueue();
    }

    @Test
    public void installIsReportedOnceThenTheSavedFlagStopsIt() throws Exception {
        TaurusSDKInitProvider provider = start();
        // The test waits for the saved install flag and then expects the request body to be
        // recorded already at index 0.
        await(() -> install.getBoolean("install_cache_key", false));
        JSONObject sent = new JSONObject(server.received.get(0));
        assertEquals("install C1", sent.getString("eventName") + " " + sent.getString("code"));
        assertTrue(ThreadPools.scheduledPool.isShutdown()); // nothing cached, no retry
        // With the flag saved, a further reportInstall(false) must send nothing; 300 ms gives any
        // stray send time to arrive before the count is checked.
        provider.reportInstall(false);
        Thread.sleep(300);
        assertEquals(1, server.received.size());
    }

    @Test
    public void repostSendsConfigDeviceAndExtrasWithCodeFromCache() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid9");
        // The code stored under key_cached_code ("OLD") is expected in the body in place of the
        // config's C1.
        ParamHelper.getParamCache().putString("key_cached_code", "OLD");
        Event event = new Event("pay", "P1");
        event.setUid("u1");
        boolean[] ok = {false};
        report.repostEvent(event, Collections.singletonMap("sum", 5), new ReportCallback() {
            public void onReportSuccess() {
                ok[0] = true;
            }
        });
        await(() -> ok[0]);
        JSONObject sent = new JSONObject(server.received.get(0));
        // The sources of the values: eventId from the event, code from the cache, pn and channel
        // from the config, aid from Settings.Secure.ANDROID_ID, pkg and gaid from the device.
        String[] keys = "eventId code pn channel aid pkg gaid".split(" "), want = {"P1", "OLD", "g", "gp", "aid9",
                app.getPackageName(), AdvertisingIdClient.getAdvertisingIdInfo(app).getId()};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], want[i], sent.getString(keys[i]));
        }
        // eventParams holds the event's uid first and then the extras map, in that order.
        assertEquals("{\"uid\":\"u1\",\"sum\":5}", sent.getJSONObject("eventParams").toString());
        // ext arrives as a JSON string, not an object, so it has to be parsed again to reach
        // shareConfigId "7".
        assertEquals("7", new JSONObject(sent.getString("ext")).getString("shareConfigId"));
    }

    @Test
    public void failedReportIsCachedAndTheRetrySendsItWithSavedEvents() throws Exception {
        // An event already cached under the key OLD lets the test check that the retry also sends
        // saved events.
        cache.edit().putString("OLD", "{\"eventName\":\"old\"}").commit();
        // With failNext at 1 the first report fails, so I1 is cached and onReportFailed is called.
        server.failNext = 1;
        boolean[] failed = {false};
        report.reportEvent(new Event("install", "I1"), new ReportCallback() {
            public void onReportFailed() {
                failed[0] = true;
            }
        });
        await(() -> failed[0]);
        assertTrue(cache.contains("I1"));
        assertEquals(1, retries().size());
        // The single queued retry is delayed by more than 15 seconds.
        assertTrue(((Delayed) retries().peek()).getDelay(TimeUnit.SECONDS) > 15);
        // Running the queued task directly skips the delay. Three bodies in total: the failed
        // install, then OLD and I1 from the cache, which is left empty.
        retries().peek().run();
        assertEquals(3, server.received.size());
        assertEquals(0, cache.getAll().size());
        cache.edit().putString("I3", "{}").commit();
        // peek() does not remove the first task, so the retry for the new entry I3 makes the queue
        // size 2.
        report.reportCache(); // a later failure is retried too
        assertEquals(2, retries().size());
    }

    @Test
    public void unreachableServerCachesTheEvent() throws Exception {
        // With the server stopped the connection fails, and the event is still cached under its
        // id.
        server.stop();
        report.reportEvent(new Event("install", "I2"), new ReportCallback() {});
        await(() -> cache.contains("I2"));
    }

    @Test
    public void emptyUrlStopsTheRetryAndAUrlRecreatesThePool() {
        cache.edit().putString("E", "{}").commit();
        // This config has no report_url, so reportCache shuts the pool down; restoring the config
        // and calling again gives a new pool with one queued retry.
        ParamHelper.apkComment = "{\"code\":\"C1\"}";
        report.reportCache();
        assertTrue(ThreadPools.scheduledPool.isShutdown());
        ParamHelper.apkComment = config;
        report.reportCache();
        assertEquals(1, retries().size());
    }

    @Test
    public void changedAndroidIdOrGaidReportsTheInstallAgain() throws Exception {
        // The flag is preset but install_aid "old" differs from the current ANDROID_ID "new", so
        // start() reports again and saves the flag again.
        install.edit().putBoolean("install_cache_key", true).putString("install_aid", "old").commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "new");
        start();
        await(() -> server.received.size() == 1 && install.getBoolean("install_cache_key", false));
        // A cached gaid of "old" in AppSPefs differs from the device's id and triggers a second
        // report; the sleep and the final count show that no third report follows.
        app.getSharedPreferences("AppSPefs", 0).edit().putString("key_cached_gaid", "old").commit();
        start();
        await(() -> server.received.size() == 2 && install.getBoolean("install_cache_key", false));
        Thread.sleep(200);
        assertEquals(2, server.received.size());
    }
}
