// Stand-in for OkHttp's RealConnectionPool (not the real library): a() runs the cleanup,
// dropping the idle connections and counting the run.
package okhttp3.internal.connection;

import java.util.ArrayList;
import java.util.List;

public final class RealConnectionPool {
    public final List<Object> idleConnections = new ArrayList<>();
    public int cleanupRuns;

    public static void a(RealConnectionPool pool) {
        synchronized (pool) {
            pool.idleConnections.clear();
            pool.cleanupRuns++;
        }
    }
}
