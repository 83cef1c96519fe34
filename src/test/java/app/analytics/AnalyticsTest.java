/*
 * Robolectric tests for the analytics reporter, driven through JsbBridge script events.
 * initAnalysis fills DeviceInfo and queues an appStart event, reportMsg adds events,
 * setReportEnable starts or stops the upload worker, and activity pause and destroy add appExit
 * and flush. Uploads go to a local CollectionServer, whose received list holds each POSTed body.
 * Because the reporter, install callback, sender and DeviceInfo are static, setUp resets them
 * before each test so no state leaks between tests.
 */
package app.analytics;

import static org.junit.Assert.*;

import android.os.Build;
import android.provider.Settings;

import com.cocos.game.AppCcActivity;
import com.cocos.lib.JsbBridge;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.*;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import report.ReportSender;
import sdk.util.DeviceInfo;
import server.CollectionServer;
import upload.ReportTask;
import worker.InstallReportCallback;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    CollectionServer server;
    ActivityController<AppCcActivity> ctl;
    AnalysisReporter rep;

    @Before
    public void setUp() throws Exception {
        // Nulling the statics makes initAnalysis build a fresh reporter, callback and sender for
        // every test.
        AnalysisReporter.instance = null;
        InstallReportCallback.instance = null;
        ReportSender.instance = null;
        DeviceInfo.os = DeviceInfo.phoneNumber = DeviceInfo.time = DeviceInfo.uuid = DeviceInfo.adId = "";
        DeviceInfo.networkType = DeviceInfo.timezone = DeviceInfo.packageName = "";
        DeviceInfo.sdkVersion = 0;
        server = new CollectionServer(0);
        ctl = Robolectric.buildActivity(AppCcActivity.class).setup();
        // Set before init, because the appStart event's deviceID is expected to be aid1.
        Settings.Secure.putString(ctl.get().getContentResolver(), Settings.Secure.ANDROID_ID, "aid1");
        rep = init();
    }

    @After
    public void tearDown() {
        rep.shutdown();
        server.stop();
    }

    AnalysisReporter init() {
        call("initAnalysis", "");
        // Set after initAnalysis; ReportSender.send reads this static at send time, so later
        // batches go to this test's server.
        androidx.core.text.AnalyticsUrl.dataUrl = "http://127.0.0.1:" + server.port + "/collect_data";
        AnalysisReporter r = AnalysisReporter.instance;
        // Waits until appStart has been queued, since that may happen off this thread.
        waitFor(() -> r.pendingEvents.length() > 0);
        return r;
    }

    static void waitFor(BooleanSupplier c) {
        // Polls up to 100 times at 50 ms, about five seconds, then asserts once more so a timeout
        // fails the test.
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
            try { Thread.sleep(50); } catch (InterruptedException e) {}
        }
        assertTrue(c.getAsBoolean());
    }

    static void call(String type, String s) { JsbBridge.dispatchScriptEvent(type, s); }

    static void report(String json) { call("reportMsg", json); }

    /**
     * The install callback's payload is cast to the queue of ReportTasks waiting for the worker.
     */
    static LinkedBlockingQueue<?> queue() { return (LinkedBlockingQueue<?>) InstallReportCallback.instance.payload; }

    /**
     * Upload workers are recognised only by the thread name THREAD_TASK_QUEUE.
     */
    static Set<Thread> workers() {
        Set<Thread> s = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.isAlive() && t.getName().equals("THREAD_TASK_QUEUE")) s.add(t);
        return s;
    }

    /**
     * Compares live worker threads before and after setReportEnable "1", asserts exactly one new
     * thread, and returns it so tests can join it.
     */
    Thread enable() {
        Set<Thread> old = workers();
        call("setReportEnable", "1");
        Set<Thread> now = workers();
        now.removeAll(old);
        assertEquals(1, now.size());
        return now.iterator().next();
    }

    JSONObject event(int i) throws Exception { return rep.pendingEvents.getJSONObject(i); }

    JSONArray batch() throws Exception { return new JSONArray(server.received.get(0)); }

    @Test
    public void initAnalysisFillsDeviceInfoAndQueuesAppStart() throws Exception {
        assertEquals(35, DeviceInfo.sdkVersion);
        assertEquals("com.cocos.game", DeviceInfo.packageName);
        assertEquals(TimeZone.getDefault().getID(), DeviceInfo.timezone);
        assertFalse(DeviceInfo.networkType.isEmpty());
        JSONObject start = event(0);
        assertEquals("appStart", start.getString("event"));
        assertEquals("aid1", start.getString("deviceID"));
        assertEquals(Build.BRAND + "-" + Build.MODEL, start.getString("deviceType"));
        assertEquals("1.0", start.getJSONObject("properties").getString("appVersion"));
        assertEquals(Build.SERIAL, start.getString("serialNo"));
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(null).getId(), start.getString("adId"));
        String uuid = start.getString("uuid");
        assertFalse(uuid.isEmpty());
        // The uuid persists under Y1_UUID in the Y1ANALYSIS preferences; after DeviceInfo.uuid is
        // cleared and a second activity initialises again, the same uuid must be read back instead
        // of a new one being made.
        assertEquals(uuid, ctl.get().getSharedPreferences("Y1ANALYSIS", 0).getString("Y1_UUID", ""));
        DeviceInfo.uuid = "";
        Robolectric.buildActivity(AppCcActivity.class).setup();
        rep = init();
        assertEquals(uuid, event(0).getString("uuid"));
    }

    @Test
    public void enableStartsOneWorkerAndOneScheduleHoweverOften() {
        int before = workers().size();
        enable();
        Object worker = rep.worker, schedule = rep.executor;
        assertNotNull(schedule);
        // Repeated "1" must keep the same worker and schedule objects and start no further thread.
        call("setReportEnable", "1");
        call("setReportEnable", "1");
        assertSame(worker, rep.worker);
        assertSame(schedule, rep.executor);
        assertEquals(before + 1, workers().size());
    }

    @Test
    public void otherValueShutsReporterDown() throws Exception {
        Thread t = enable();
        ExecutorService schedule = rep.executor;
        // Any value other than "1", even "true", shuts the reporter down: the schedule stops, the
        // worker thread ends, and the pending appStart is still posted in one batch.
        call("setReportEnable", "true");
        assertTrue(schedule.isShutdown());
        t.join(5000);
        assertFalse(t.isAlive());
        waitFor(() -> server.received.size() == 1);
    }

    @Test
    public void reportMsgWrapsEventsAndCarriesLoginValues() throws Exception {
        // The login_app event's userUID, phoneNumber and osType are remembered and fill the next
        // event's empty fields; index 2 is that next event, after appStart and the login event.
        report("{\"event\":\"login_app\",\"mainEvent\":\"login_app\",\"userUID\":\"u42\",\"phoneNumber\":\"555\",\"osType\":\"ios\"}");
        report("{\"event\":\"a\",\"mainEvent\":\"m\",\"os\":\"\",\"deviceType\":\"\",\"phoneNumber\":\"\"}");
        JSONObject e = event(2);
        // The outer event name comes from mainEvent, and the original event name moves into
        // properties.
        assertEquals("m", e.getString("event"));
        assertEquals("u42", e.getString("userId"));
        JSONObject p = e.getJSONObject("properties");
        assertEquals("a", p.getString("event"));
        assertEquals("ios", p.getString("os"));
        assertEquals("555", p.getString("phoneNumber"));
        assertEquals(DeviceInfo.deviceType, p.getString("deviceType"));
        assertEquals("1.0", p.getString("appVersion"));
    }

    @Test
    public void eventWithoutMainEventIsDropped() {
        // Without mainEvent nothing is queued, leaving only appStart.
        report("{\"event\":\"x\"}");
        assertEquals(1, rep.pendingEvents.length());
    }

    @Test
    public void hundredthEventFlushesBatch() throws Exception {
        // appStart plus 98 events makes 99 with no task queued; the next report reaches 100, which
        // moves all pending events into one ReportTask.
        for (int i = 0; i < 98; i++) report("{\"event\":\"e\",\"mainEvent\":\"e\"}");
        assertTrue(queue().isEmpty());
        report("{\"event\":\"e\",\"mainEvent\":\"e\"}");
        assertEquals(0, rep.pendingEvents.length());
        assertEquals(1, queue().size());
        assertEquals(100, new JSONArray(((ReportTask) queue().peek()).batch).length());
    }

    @Test
    public void flushQueuesOneTaskPerBatchAndWorkerPostsIt() throws Exception {
        report("{\"event\":\"a\",\"mainEvent\":\"a\"}");
        // The second flush, with nothing pending, must add no task.
        rep.flushEvents();
        rep.flushEvents();
        assertEquals(1, queue().size());
        // A task queued before any worker exists waits and is posted once enabling starts the
        // worker, appStart first.
        enable();
        waitFor(() -> server.received.size() == 1);
        assertEquals(2, batch().length());
        assertEquals("appStart", batch().getJSONObject(0).getString("event"));
        assertEquals("a", batch().getJSONObject(1).getString("event"));
    }

    @Test
    public void pauseQueuesAppExitAndFlushesOnlyWithWorker() throws Exception {
        // Without a worker, pause only appends appExit; with one, the second pause also flushes,
        // so the batch holds appStart, the first appExit and the new one.
        ctl.pause();
        assertEquals("appExit", event(1).getString("event"));
        assertTrue(queue().isEmpty());
        ctl.resume();
        enable();
        ctl.pause();
        waitFor(() -> server.received.size() == 1);
        assertEquals(3, batch().length());
        assertEquals("appExit", batch().getJSONObject(2).getString("event"));
    }

    @Test
    public void destroySendsLastBatchAndStopsWorkerAndSchedule() throws Exception {
        Thread t = enable();
        ExecutorService schedule = rep.executor;
        ExecutorService pool = rep.worker.executor;
        // Pause flushes one batch and destroy sends a last one, so two bodies arrive, carrying
        // appExit as mainEvent twice between them.
        ctl.pause().stop().destroy();
        waitFor(() -> server.received.size() == 2);
        String all = String.join("", server.received);
        // split with limit -1 keeps trailing empty pieces, so length minus one counts the
        // occurrences.
        assertEquals(2, all.split("\"mainEvent\":\"appExit\"", -1).length - 1);
        t.join(5000);
        assertFalse(t.isAlive());
        assertTrue(pool.isShutdown());
        assertTrue(schedule.isShutdown());
    }
}
