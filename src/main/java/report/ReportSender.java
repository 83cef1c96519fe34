package report;

import android.content.Context;

import java.io.IOException;

import sdk.net.HttpClient;

/**
 * Sends analytics batches to the data URL (androidx.core.text.AnalyticsUrl.dataUrl). The shared instance is
 * created by initAnalysis.
 */
public final class ReportSender {
    public static ReportSender instance;

    public final Context context;
    private final HttpClient client;

    public ReportSender(Context context, int timeoutSeconds) {
        this.context = context;
        this.client = new HttpClient(timeoutSeconds * 1000);
    }

    /**
     * POSTs one batch, a JSON array string, and returns the server's answer.
     */
    public String send(String batch) throws IOException {
        return client.post(androidx.core.text.AnalyticsUrl.dataUrl, batch);
    }
}
