// Stand-in for the collection server (not the real one): the analytics batches and install-report
// events are POSTed here. It runs on this machine, prints what it receives and answers
// {"code":"SUCCESS"} when the body parses as JSON, {"code":"FAILED"} when it does not.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class CollectionServer {
    /** Every body received, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /** The number of coming requests still to be answered FAILED whatever their body. */
    public volatile int failNext;
    /** The port listened on; the port given, or a free one when 0 was given. */
    public final int port;
    private final HttpServer server;

    public CollectionServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = read(exchange.getRequestBody());
            received.add(body);
            System.out.println("[collect] " + exchange.getRequestURI().getPath() + " " + body);
            boolean success = parses(body);
            if (success && failNext > 0) {
                failNext--;
                success = false;
            }
            String code = success ? "SUCCESS" : "FAILED";
            byte[] answer = ("{\"code\":\"" + code + "\",\"msg\":\"" + code.toLowerCase() + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        this.port = server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static boolean parses(String body) {
        try {
            JSONTokener tokener = new JSONTokener(body);
            Object value = tokener.nextValue();
            return (value instanceof JSONObject || value instanceof JSONArray) && tokener.nextClean() == 0;
        } catch (JSONException e) {
            return false;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
