/*
 * Sends one JSON body per call as an HTTP POST and reads the whole reply back as a UTF-8 string.
 * Each call opens its own connection, applies the same timeout to connecting and reading, writes
 * the body, checks the status, reads the reply, and always disconnects in the finally block, even
 * when writing, the status check or reading throws.
 */
package sdk.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts JSON bodies over HttpURLConnection.
 */
public class HttpClient {
    /**
     * Milliseconds, applied separately as the connect timeout and as the read timeout;
     * ReportSender passes seconds times 1000.
     */
    private final int timeoutMillis;

    /**
     * Defaults to 10000 ms, that is ten seconds.
     */
    public HttpClient() {
        this(10000);
    }

    public HttpClient(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Returns the response body; an HTTP error status throws IOException.
     */
    public String post(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Closing the stream completes the request body before getResponseCode waits for the
            // answer.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Any 4xx or 5xx status becomes an IOException naming the status and URL, so callers
            // get a body only for lower statuses.
            if (status >= 400) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
