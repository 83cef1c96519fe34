/*
 * Robolectric tests for small task classes that each apply one change to an Adjust
 * ActivityHandler, an SdkClickHandler or another target, with an int kind choosing which change.
 * Each test runs its tasks in a fixed order and compares the target's fields with one expected
 * list, so the order within each array is part of what is tested. JUnit creates a new instance per
 * test, so the handler h and the got list start fresh each time.
 */
package com.adjust.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.Looper;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.*;
import com.jalderen.sdk.report.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.net.URL;
import java.util.*;
import java.util.concurrent.Executors;

import okhttp3.internal.connection.RealConnectionPool;
import okhttp3.internal.ws.RealWebSocket;
import sdk.util.*;

@RunWith(RobolectricTestRunner.class)
public class AdjustTasksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * h's public fields hold what the tasks set, so the tests read them directly.
     */
    private final ActivityHandler h = new ActivityHandler(new AdjustConfig(app, "t", "production"));
    private final List<Object> got = new ArrayList<>();

    private String params() {
        // Callback parameters, then partner parameters, as two maps, for example {c2=3}{p2=4}.
        return "" + h.globalCallbackParameters + h.globalPartnerParameters;
    }

    @Test
    public void handlerTasks() {
        var off = new AdjustThirdPartySharing(false);
        // Kind 0 sets offline mode, callback parameters and the external device id; kind 1 sets
        // enabled, partner parameters and the deep link. c and p are added and then removed,
        // leaving c2 and p2; the third-party-sharing tasks leave off in thirdPartySharings and
        // thirdPartySharingEnabled false.
        IRunActivityHandler[] tasks = {new BooleanHandlerTask(0, true), new BooleanHandlerTask(1, false),
                new GlobalParameterTask(0, "c", "1"), new GlobalParameterTask(1, "p", "2"),
                new GlobalParameterTask(0, "c2", "3"), new GlobalParameterTask(1, "p2", "4"),
                new RemoveParameterTask(0, "c"), new RemoveParameterTask(1, "p"),
                new StringHandlerTask("dev", 0), new StringHandlerTask("app://x", 1),
                new ThirdPartySharingTask(off, 0), new ThirdPartySharingTask(off, 1)};
        for (var t : tasks) t.run(h);
        assertEquals(Arrays.asList(true, false, "dev", "app://x", List.of(off), false, "{c2=3}{p2=4}"), Arrays.asList(h.offlineMode,
                h.enabled, h.externalDeviceId, "" + h.lastDeeplink, h.thirdPartySharings, h.thirdPartySharingEnabled, params()));
        // RemoveAllParametersTask kind 0 clears the callback parameters and kind 1 the partner
        // ones; after RemoveParameterTask kind 2, enabled reads true even though it was false
        // before.
        new RemoveAllParametersTask(0).run(h);
        assertEquals("{}{p2=4}", params());
        new RemoveAllParametersTask(1).run(h);
        new RemoveParameterTask(2, h).run(h);
        assertEquals("{}{} true", params() + " " + h.enabled);
    }

    @Test
    public void runnableTasks() throws Exception {
        var ev = new AdjustEvent("e");
        var rev = new AdjustAdRevenue("ad");
        var pur = new AdjustPlayStorePurchase("g", "t");
        OnPurchaseVerificationFinishedListener v = r -> { };
        OnIsEnabledListener e = got::add;
        var url = new URL("http://a");
        // The IsEnabledTask runs, three before and three after offline mode is set, fill got with
        // six booleans, and LinkResolutionTask adds the URL last.
        Runnable[] rs = {new AdRevenueTask(h, rev, 0), new AdRevenueTask(h, rev, 1),
                new AdjustEventTask(h, ev, 0), new AdjustEventTask(h, ev, 1),
                new IsEnabledTask(h, e, 0), new IsEnabledTask(h, e, 1), new IsEnabledTask(h, e, 2),
                new AskingAttributionTask(h, true), () -> h.offlineMode = true,
                new IsEnabledTask(h, e, 0), new IsEnabledTask(h, e, 1), new IsEnabledTask(h, e, 2),
                new ParameterPairTask(h, "c", "1", 0), new ParameterPairTask(h, "p", "2", 1),
                new PlayStorePurchaseTask(h, pur, v, 0), new PlayStorePurchaseTask(h, pur, v, 1),
                new PurchaseVerificationTask(h, ev, v, 0), new PurchaseVerificationTask(h, ev, v, 1),
                new NotificationDelegateTask(h, true, "push", 0), new NotificationDelegateTask(h, false, "ads", 1),
                new LinkResolutionTask(url, got::add)};
        for (var r : rs) r.run();
        assertEquals(List.of(true, true, false, true, false, true, url), got);
        // The expected lists show where each object is recorded: ad revenue in adRevenues and
        // pendingPackages, events in trackedEvents and pendingPackages, purchases and events in
        // verifications, and the push token, its pre-saved flag and the ads consent from the two
        // notification tasks.
        assertEquals(Arrays.asList(List.of(rev), List.of(rev, ev), List.of(ev, ev), List.of(pur), List.of(pur, pur, ev, ev),
                "push", true, Map.of("ads", false), "{c=1}{p=2}"), Arrays.asList(h.adRevenues, h.pendingPackages,
                h.trackedEvents, h.purchases, h.verifications, h.pushToken, h.pushTokenPreSaved, h.consents, params()));

        var deep = Uri.parse("a://d");
        var intent = new Intent();
        // The intent form records the deep link and the intent; the kind-1 form records the
        // referrer details and their source.
        new DeeplinkReferrerTask(h, intent, deep).run();
        var details = new ReferrerDetails("u", 1, 2);
        new DeeplinkReferrerTask(h, details, "google", 1).run();
        assertEquals(Arrays.asList(deep, intent, details, "google"),
                Arrays.asList(h.lastDeeplink, h.lastDeeplinkIntent, h.referrerDetails, h.referrerSource));
        var click = new SdkClickHandler(h);
        // Kind 2 on an SdkClickHandler sends one package whose payload and location are the two
        // strings.
        new DeeplinkReferrerTask(click, "pay", "sys", 2).run();
        var sent = click.sentPackages.get(0);
        assertEquals("pay sys", sent.get("payload") + " " + sent.get("location"));
    }

    @Test
    public void asyncTasksPostResults() throws Exception {
        new BooleanHandlerTask(1, false).run(h);
        h.launchDeeplinkMain(null, Uri.parse("a://d"));
        Context[] ctx = {app};
        new AdjustReadTask(0, (OnIsEnabledListener) got::add).execute(ctx);
        new AdjustReadTask(1, (OnSdkVersionReadListener) got::add).execute(ctx);
        new AdjustReadTask(2, (OnGoogleAdIdReadListener) got::add).execute(ctx);
        new LastDeeplinkTask(new AdjustInstance(), app, got::add).execute();
        // Results are posted to the main looper, so the loop idles it every 50 ms, for about five
        // seconds at most, until four results arrive; a set compares them without regard to order.
        for (int i = 0; i < 100 && got.size() < 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Set.of(false, Util.getSdkVersion(), Util.getGoogleAdId(app), Uri.parse("a://d")), new HashSet<>(got));
    }

    /**
     * DispatchTask kind i acts on targets[i]; in order, the expected list checks the stored app
     * context, scheduled work, an installation id, the queue saved as "a,b," with a trailing
     * separator, a completed request task, a shut-down scheduled pool, cleared idle connections
     * and the queued frame written.
     */
    @Test
    public void dispatchKinds() {
        var work = new WorkInitializer();
        var fis = new FirebaseInstallations();
        var prefs = app.getSharedPreferences("q", 0);
        var queue = new t_2(prefs, "k", ",");
        queue.d.addAll(List.of("a", "b"));
        var request = new f0_2(new Intent());
        var pool = new RealConnectionPool();
        pool.idleConnections.add(1);
        var ws = new RealWebSocket();
        ws.queue.add("f");
        // Drops PrefsCache instances cached by earlier tests before the new EventReport is
        // initialised.
        PrefsCache.instances.clear();
        var report = new EventReport((PrivateConstructorMarker) null); // fresh state
        report.init(app);
        // Kind 5 shuts down ThreadPools.scheduledPool, so a new pool is set here for it to stop.
        ThreadPools.scheduledPool = Executors.newScheduledThreadPool(1);
        Object[] targets = {app, work, fis, queue, request, report, pool, ws};
        for (int i = 0; i < targets.length; i++) new DispatchTask(i, targets[i]).run();
        assertEquals(Arrays.asList(app, true, true, "a,b,", true, true, true, List.of("f")), Arrays.asList(
                AdjustInstance.appContext, work.workScheduled, fis.installationId != null, prefs.getString("k", null),
                request.b.getTask().isComplete(), ThreadPools.scheduledPool.isShutdown(), pool.idleConnections.isEmpty(), ws.written));
    }

    /**
     * NotificationDelegateTask kind 2 acts only when the Binder calling uid is the app's own: for
     * another uid it logs an error and writes no flag; for its own uid it sets the delegate and
     * the initialized flag, and with false it clears the delegate again; both task sources end up
     * complete.
     */
    @Test
    public void notificationDelegateForOwnUidOnly() {
        var nm = app.getSystemService(NotificationManager.class);
        var prefs = app.getSharedPreferences("com.google.firebase.messaging", 0);
        TaskCompletionSource<Void> other = new TaskCompletionSource<>(), own = new TaskCompletionSource<>();
        ShadowBinder.setCallingUid(app.getApplicationInfo().uid + 1);
        new NotificationDelegateTask(app, true, other, 2).run();
        assertFalse(prefs.contains("proxy_notification_initialized"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg.startsWith("error configuring"));

        ShadowBinder.setCallingUid(app.getApplicationInfo().uid);
        new NotificationDelegateTask(app, true, own, 2).run();
        assertTrue(prefs.getBoolean("proxy_notification_initialized", false));
        assertEquals("com.google.android.gms", nm.getNotificationDelegate());
        new NotificationDelegateTask(app, false, own, 2).run();
        assertNull(nm.getNotificationDelegate());
        assertTrue(own.getTask().isComplete() && other.getTask().isComplete());
    }
}
