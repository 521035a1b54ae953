/*
 * Stand-in for the weather and geocoding servers the app calls (OpenWeatherMap, met.no, Google
 * geocode, the Genie endpoint), which can't be had here: one small HTTP server on port 80 of the address the host
 * name api.met.no resolves to (the hosts file given with -Djdk.net.hosts.file decides it). Each
 * handler computes its answer from the request and places.txt; nothing is canned.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class StandInServer {
    private static HttpServer server;

    /** Starts the server once; later calls while it runs do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.met.no"), 80), 16);
        // One line a handler: path prefix -> handler.
        server.createContext("/data/2.5/", new OwmHandler());
        server.createContext("/weatherapi/locationforecastlts/1.3/", new MetNoHandler());
        server.createContext("/maps/api/geocode/json", new GeocodeHandler());
        server.createContext("/m/appreq", new GenieHandler());
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The query parameters; met.no separates them with ';', the others with '&'. */
    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null)
            for (String pair : q.split("[&;]")) {
                int eq = pair.indexOf('=');
                if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return map;
    }

    static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    /** A handler given the parsed query; any exception answers 400 with its message. */
    abstract static class Handler implements HttpHandler {
        abstract void answer(HttpExchange ex, Map<String, String> q) throws Exception;

        public final void handle(HttpExchange ex) throws IOException {
            try { answer(ex, query(ex)); }
            catch (Exception e) { reply(ex, 400, "text/plain", String.valueOf(e.getMessage())); }
        }
    }

    /** A coordinate parameter, refused outside its range as the real services do. */
    static double coordinate(Map<String, String> q, String key, double limit) {
        double v = Double.parseDouble(q.get(key));
        if (Math.abs(v) > limit) throw new IllegalArgumentException("wrong " + key);
        return v;
    }
}
