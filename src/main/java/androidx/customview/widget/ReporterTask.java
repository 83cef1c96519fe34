package androidx.customview.widget;

import android.util.Log;

import app.analytics.AnalysisReporter;

/**
 * Kind 10 flushes the reporter it holds (the 60 s schedule); kind 11 is the task posted to wake
 * the analytics worker so that it sees its stop flag.
 */
public final class ReporterTask implements Runnable {
    public final int kind;
    public final Object target;

    public ReporterTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 10) {
            ((AnalysisReporter) target).flushEvents();
        } else {
            Log.i("Y1 ANALYSIS", "worker woken to stop");
        }
    }
}
