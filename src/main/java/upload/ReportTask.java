/*
 * Runnable that POSTs one stored batch through its ReportSender and logs either the server's
 * answer or the IOException's message; a failed batch is only logged, not retried.
 */
package upload;

import android.util.Log;

import java.io.IOException;

import report.ReportSender;

/**
 * One analytics batch on the worker's queue; running it POSTs the batch.
 */
public final class ReportTask implements Runnable {
    public final ReportSender sender;
    public final String batch;

    public ReportTask(ReportSender sender, String batch) {
        this.sender = sender;
        this.batch = batch;
    }

    @Override
    public void run() {
        try {
            Log.i("Y1 ANALYSIS", "batch sent: " + sender.send(batch));
        } catch (IOException e) {
            Log.e("Y1 ANALYSIS", "batch not sent: " + e.getMessage());
        }
    }
}
