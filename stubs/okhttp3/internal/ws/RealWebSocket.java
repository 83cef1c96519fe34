// Stand-in for OkHttp's RealWebSocket (not the real library): a() writes the next queued frame,
// or a ping when nothing is queued.
package okhttp3.internal.ws;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class RealWebSocket {
    public final ArrayDeque<String> queue = new ArrayDeque<>();
    public final List<String> written = new ArrayList<>();
    public int pingsSent;

    public static void a(RealWebSocket ws) {
        synchronized (ws) {
            String frame = ws.queue.poll();
            if (frame != null) {
                ws.written.add(frame);
            } else {
                ws.pingsSent++;
            }
        }
    }
}
