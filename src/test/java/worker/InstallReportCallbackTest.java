/*
 * InstallReportCallback takes a different role for each constructor overload and keeps that role's
 * state in payload. The roles tested are a task queue, a gesture detector wrapper, a callback that
 * cancels a TaskCompletionSource, a CountDownLatch released by success, failure or cancel, a
 * listener set, a connection check, manifest registrar discovery, a JSON encoder and a runner for
 * deferred lifecycle tasks. Several roles share the int 3 and are told apart by the second
 * argument's type.
 */
package worker;

import static org.junit.Assert.*;

import android.graphics.Point;
import android.os.Bundle;
import android.view.*;

import com.google.android.gms.common.api.internal.zabe;
import com.google.android.gms.dynamic.*;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.components.ComponentDiscoveryService;
import com.google.firebase.encoders.*;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;
import java.util.concurrent.*;

import registry.RegisteredListener;

@RunWith(RobolectricTestRunner.class)
public class InstallReportCallbackTest {

    @Test
    public void queueAndGestureKinds() {
        Runnable r = () -> { };
        var queue = new InstallReportCallback(0);
        queue.addEventTask(r);
        // poll() returns the same Runnable, so addEventTask enqueues the task itself and not a
        // wrapper.
        assertSame(r, ((LinkedBlockingQueue<?>) queue.payload).poll());

        int[] taps = {0};
        var g = new InstallReportCallback(RuntimeEnvironment.getApplication(), new GestureDetector.SimpleOnGestureListener(), null);
        g.a(false);
        assertFalse(g.b());
        g.c(new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onDoubleTap(MotionEvent e) { return ++taps[0] > 0; }
        });
        var d = (GestureDetector) g.payload;
        // MotionEvent.obtain takes downTime, eventTime, action, x, y, meta. Down at 0, up at 50
        // and down at 100 at one point form a double tap, so the replacement listener's
        // onDoubleTap runs once.
        for (int t : new int[] {0, 50, 100}) d.onTouchEvent(MotionEvent.obtain(0, t, t == 50 ? 1 : 0, 1, 1, 0));
        assertEquals(1, taps[0]);
    }

    @Test
    public void listenerKinds() {
        var source = new TaskCompletionSource<>();
        // The outer callback wraps one built around the source; its onSuccess must leave the
        // source's task cancelled.
        new InstallReportCallback(new InstallReportCallback(3, source)).onSuccess(null);
        assertTrue(source.getTask().isCanceled());

        var l1 = new InstallReportCallback("");
        var l2 = new InstallReportCallback("");
        var l3 = new InstallReportCallback("");
        l1.onSuccess(null);
        l2.onFailure(null);
        l3.onCanceled();
        // Each latch is at zero after just one of the three outcomes, so any of them releases a
        // waiter.
        for (var c : List.of(l1, l2, l3)) assertEquals(0, ((CountDownLatch) c.payload).getCount());

        var set = new InstallReportCallback(15);
        RegisteredListener a = new RegisteredListener() { }, b = new RegisteredListener() { };
        ((Set<Object>) set.payload).addAll(List.of(a, b));
        // After both listeners are added, removeListener must take out only a.
        set.removeListener(a);
        assertEquals(Set.of(b), set.payload);

        var client = new zabe();
        client.connected = true;
        assertTrue(new InstallReportCallback(4, client).isConnected());
    }

    @Test
    public void discoverRegistrarsFromManifest() {
        assertEquals(List.of("com.google.firebase.installations.FirebaseInstallationsRegistrar"), new InstallReportCallback(
                ComponentDiscoveryService.class).discoverRegistrars(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void encodeJson() {
        var builder = new JsonDataEncoderBuilder()
                .registerEncoder(Point.class, (ObjectEncoder<Point>) (p, c) -> c.add("x", p.x))
                .registerEncoder(Locale.class, (ValueEncoder<Locale>) (l, c) -> c.add(l.toLanguageTag()));
        // The fallback handles types with no registered encoder, here the StringBuilder, which
        // becomes {"s":"q"}. The LinkedHashMap keeps insertion order, which fixes the key order in
        // the expected JSON, and "n" is written as null until ignoreNullValues is set.
        builder.fallbackEncoder = (o, c) -> c.add("s", "" + o);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("p", new Point(1, 2));
        m.put("l", Locale.UK);
        m.put("n", null);
        m.put("o", new StringBuilder("q"));
        var encoder = new InstallReportCallback(3, builder);
        assertEquals("{\"p\":{\"x\":1},\"l\":\"en-GB\",\"n\":null,\"o\":{\"s\":\"q\"}}", encoder.encode(m));
        builder.ignoreNullValues = true;
        assertEquals("{\"p\":{\"x\":1},\"l\":\"en-GB\",\"o\":{\"s\":\"q\"}}", encoder.encode(m));
    }

    @Test
    public void onDelegateCreatedRunsPendingTasks() {
        var helper = new DeferredLifecycleHelper();
        helper.savedState = new Bundle();
        List<String> ran = new ArrayList<>();
        // The first task records whether the delegate was already set when it ran; "atrue" shows
        // it is attached before the tasks run in order. The queue is then empty and savedState
        // cleared.
        helper.pendingTasks.add(() -> ran.add("a" + (helper.delegate != null)));
        helper.pendingTasks.add(() -> ran.add("b"));
        new InstallReportCallback(3, helper).onDelegateCreated(new LifecycleDelegate() { });
        assertEquals(List.of("atrue", "b"), ran);
        assertTrue(helper.pendingTasks.isEmpty());
        assertNull(helper.savedState);
    }
}
