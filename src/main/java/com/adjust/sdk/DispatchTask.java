/*
 * Runnable holding one target object and an id that picks one of eight actions on it, each casting
 * target to the type that action expects, so a mismatched pair fails with ClassCastException when
 * run. Most cases call a static method on the target's class; case 3 saves a queue to
 * SharedPreferences and case 4 logs a timeout and completes a pending task.
 */
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.firebase.installations.FirebaseInstallations;
import com.jalderen.sdk.report.EventReport;

import okhttp3.internal.connection.RealConnectionPool;
import okhttp3.internal.ws.RealWebSocket;

public final class DispatchTask implements Runnable {
    public final int id;
    public final Object target;

    public DispatchTask(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(this.id) {
            case 0: {
                Context context = (Context)this.target;
                AdjustInstance.b(context);
                return;
            }
            case 1: {
                WorkInitializer.b(((WorkInitializer)this.target));
                return;
            }
            case 2: {
                FirebaseInstallations.b(((FirebaseInstallations)this.target));
                return;
            }
            case 3: {
                com.google.firebase.messaging.t_2 queue = (com.google.firebase.messaging.t_2)this.target;
                // Holding the lock on queue.d keeps any other code that locks it from changing the
                // collection during the loop.
                synchronized(queue.d) {
                    SharedPreferences.Editor editor = queue.a.edit();
                    String key = queue.b;
                    // store the queued items as one string, each followed by the separator
                    StringBuilder builder = new StringBuilder();
                    for(String item : queue.d) {
                        builder.append(item);
                        // For items "x" and "y" with separator ",", the stored value is "x,y,",
                        // with a trailing separator.
                        builder.append(queue.c);
                    }
                    // commit writes synchronously on this thread, and its boolean result is
                    // ignored.
                    editor.putString(key, builder.toString()).commit();
                    return;
                }
            }
            case 4: {
                com.google.firebase.messaging.f0_2 request = (com.google.firebase.messaging.f0_2)this.target;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.a.getAction() + " Releasing WakeLock.");
                // trySetResult completes the task with null and does nothing if it is already
                // complete.
                request.b.trySetResult(null);
                return;
            }
            case 5: {
                EventReport eventReport = (EventReport)this.target;
                eventReport.reportCache();
                return;
            }
            case 6: {
                RealConnectionPool connectionPool = (RealConnectionPool)this.target;
                RealConnectionPool.a(connectionPool);
                return;
            }
            default: {
                RealWebSocket webSocket = (RealWebSocket)this.target;
                RealWebSocket.a(webSocket);
            }
        }
    }
}
