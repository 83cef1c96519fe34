/*
 * Packs several unrelated roles into one class, chosen by kind. These are a runnable queue drained
 * by TaskQueueRunnable (the int constructor's default branch), a GestureDetector wrapper (1), a
 * forwarder from success to a cancel listener (5), a one-shot latch released by success, failure
 * or cancel (6), a service class used for registrar discovery (8), a listener set (15), and JSON
 * encoding through a JsonDataEncoderBuilder payload. The methods cast payload to the type their
 * role expects, so a caller must only use the methods that match the kind it built, or a
 * ClassCastException follows.
 */
package worker;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.BaseBundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;

import androidx.core.view.e;

import com.google.android.gms.common.api.internal.zabe;
import com.google.android.gms.common.internal.zaj;
import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import com.jalderen.sdk.report.ReportCallback;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import json.JsonEncoderContext;

import lifecycle.DelegateTask;

import registry.RegisteredListener;

// Behaviour depends on kind; payload holds the object that kind works on.
public final class InstallReportCallback implements e,
        zaj,
        OnDelegateCreatedListener,
        OnSuccessListener,
        OnFailureListener,
        OnTokenCanceledListener,
        com.google.firebase.components.e,
        DataEncoder, ReportCallback {

    /**
     * TaskQueueRunnable creates this lazily with kind 0 under a lock on this class, so all its
     * instances share one queue.
     */
    public static InstallReportCallback instance;

    /**
     * Producer side of the shared queue: payload must be the LinkedBlockingQueue from the default
     * branch, which has no capacity bound, so put does not block.
     */
    public void addEventTask(Runnable runnable) {
        Log.i("Y1 ANALYSIS ADD","addEventTask");
        try
        {
            ((LinkedBlockingQueue) this.payload).put(runnable);
        }
        catch (Exception e)
        {
            // A null runnable makes put throw; the exception is printed and nothing is queued.
            e.printStackTrace();
        }
    }

    public int kind;
    public Object payload;

    @Override
    public boolean isConnected() {
        return ((zabe)this.payload).isConnected();
    }

    /**
     * Kind 15 gets a LinkedHashSet, so listeners keep insertion order and duplicates collapse.
     * Kind 2 leaves payload null. Every other value, for example the 0 TaskQueueRunnable passes,
     * gets an empty runnable queue.
     */
    public InstallReportCallback(int kind) {
        this.kind = kind;
        switch (this.kind)
        {
            case 2:
            {
                break;
            }
            case 15:
            {
                payload = new LinkedHashSet<>();
                break;
            }
            default:
            {
                payload = new LinkedBlockingQueue<Runnable>();
                break;
            }
        }
    }

    /**
     * Stores the given payload unchecked; the kind chosen decides which casts later succeed.
     */
    public InstallReportCallback(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Kind 8 holds the service class whose manifest metadata discoverRegistrars reads.
     */
    public InstallReportCallback(Class payload) {
        this(8, payload);
    }

    /**
     * Kind 6 starts a latch at one count, so the first of onCanceled, onSuccess or onFailure
     * releases any waiter and later calls change nothing.
     */
    public InstallReportCallback(Object payload) {
        this.kind = 6;
        this.payload = new CountDownLatch(1);
    }

    @Override
    public void onDelegateCreated(LifecycleDelegate delegate) {
        // The delegate is stored on the helper before the queued tasks run, so each task sees it.
        DeferredLifecycleHelper.zac((DeferredLifecycleHelper)this.payload, delegate);
        // zaa is called on the helper before each task in the collection zab returns.
        for (final DelegateTask task : DeferredLifecycleHelper.zab((DeferredLifecycleHelper)this.payload)) {
            DeferredLifecycleHelper.zaa((DeferredLifecycleHelper)this.payload);
            task.run();
        }
        // The collection is cleared after the loop rather than inside it, since removing during a
        // for-each would throw ConcurrentModificationException.
        DeferredLifecycleHelper.zab((DeferredLifecycleHelper)this.payload).clear();
        DeferredLifecycleHelper.zad((DeferredLifecycleHelper)this.payload, null);
    }

    /**
     * Kind 1 wraps a GestureDetector whose events are delivered through the given handler; a, b
     * and c below forward to it.
     */
    public InstallReportCallback(final Context context,
                                 final GestureDetector.OnGestureListener onGestureListener,
                                 final Handler handler) {
        this.kind = 1;
        this.payload = new GestureDetector(context, onGestureListener, handler);
    }

    @Override
    public void a(boolean enabled) {
        ((GestureDetector)this.payload).setIsLongpressEnabled(enabled);
    }

    @Override
    public boolean b() {
        return ((GestureDetector)this.payload).isLongpressEnabled();
    }

    @Override
    public void c(GestureDetector.OnDoubleTapListener listener) {
       ((GestureDetector)this.payload).setOnDoubleTapListener(listener);
    }

    @Override
    public final void onCanceled() {
        // Kind 6 releases its latch; any other kind expects a TaskCompletionSource payload and
        // calls c on what zza returns.
        switch (this.kind)
        {
            case 6:
            {
                ((CountDownLatch)this.payload).countDown();
                break;
            }
            default:
            {
                TaskCompletionSource.zza((TaskCompletionSource)this.payload).c();
                break;
            }
        }
    }

    /**
     * Kind 5 turns a success into a cancel notification on the wrapped listener.
     */
    public InstallReportCallback(OnTokenCanceledListener listener) {
        this.kind = 5;
        this.payload = listener;
    }

    @Override
    public final void onSuccess(Object o) {
        switch (this.kind)
        {
            case 5:
            {
                ((OnTokenCanceledListener)this.payload).onCanceled();
                break;
            }
            default:
            {
                ((CountDownLatch)this.payload).countDown();
                break;
            }
        }
    }

    /**
     * Synchronized on this object; payload must be the kind-15 set, and removing a listener that
     * is absent has no effect.
     */
    public synchronized void removeListener(RegisteredListener listener) {
        ((Set)this.payload).remove(listener);
    }

    /**
     * The exception is ignored; failure counts the latch down just as success and cancel do.
     */
    @Override
    public final void onFailure(Exception e) {
        ((CountDownLatch)this.payload).countDown();
    }

    /**
     * Reads the manifest metadata of the kind-8 service class and returns the registrar class
     * names it declares. A missing PackageManager, missing service info and a
     * NameNotFoundException all lead to null metadata and so to an empty list.
     */
    public final List discoverRegistrars(final Object o) {

        final Context context = (Context)o;
        BaseBundle metaData;
        try {
            final PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                Log.w("ComponentDiscovery", "Context has no PackageManager.");
                metaData = null;
            }
            else {
                // Without GET_META_DATA, metaData would be null.
                final ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, (Class)this.payload), PackageManager.GET_META_DATA);
                if (serviceInfo != null) {
                    metaData = serviceInfo.metaData;
                }
                else {
                    Log.w("ComponentDiscovery", this.payload + " has no service info.");
                    metaData = null;
                }
            }
        }
        catch (final PackageManager.NameNotFoundException ex) {
            Log.w("ComponentDiscovery", "Application info not found.");
            metaData = null;
        }
        if (metaData == null) {
            Log.w("ComponentDiscovery", "Could not retrieve metadata, returning empty list of registrars.");
            // Collections.emptyList is immutable, unlike the ArrayList returned when metadata
            // exists.
            return Collections.emptyList();
        }
        final ArrayList list = new ArrayList<>();
        for (String s : metaData.keySet()) {
            // A key counts only when its value is exactly the registrar marker and the key carries
            // the components prefix.
            if ("com.google.firebase.components.ComponentRegistrar".equals(metaData.get(s)) && s.startsWith("com.google.firebase.components:")) {
                // The prefix "com.google.firebase.components:" is 31 characters, so a key
                // "com.google.firebase.components:x.Y" yields "x.Y".
                list.add(s.substring(31));
            }
        }
        return list;
    }

    @Override
    public final void encode(Object o, Writer w) throws IOException{
        // The context takes the builder's object encoders, value encoders, fallback encoder and
        // null-handling flag, so output follows that builder's configuration.
        final JsonEncoderContext encoderContext = new JsonEncoderContext(w,
                ((JsonDataEncoderBuilder)this.payload).objectEncoders,
                ((JsonDataEncoderBuilder)this.payload).valueEncoders,
                ((JsonDataEncoderBuilder)this.payload).fallbackEncoder,
                ((JsonDataEncoderBuilder)this.payload).ignoreNullValues);
        encoderContext.add(o, false);
        // finish runs before flush so that whatever finish writes also reaches w before this
        // method returns.
        encoderContext.finish();
        encoderContext.jsonWriter.flush();
    }

    @Override
    public final String encode(Object o) {

        // StringWriter keeps the text in memory, so the only IOException possible comes from the
        // encoders themselves.
        final StringWriter stringWriter = new StringWriter();
        try {
            this.encode(o, stringWriter);
        }
        catch (IOException ignored) {}
        // If encoding throws, the text written up to that point is returned rather than an error.
        return stringWriter.toString();
    }
}
