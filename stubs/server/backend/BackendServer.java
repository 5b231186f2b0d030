// Stand-in for the app's backend server (not available here): a small working replacement that answers the
// app's ApiInterface calls (apilanding.php?api=<name>, and its other paths) from a store of its own, on 127.0.0.1.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Answers one call; the result is sent as JSON (a String is sent as it is). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store = new Store();
    private final Map<String, Handler> apis = new HashMap<>();
    private final Map<String, Handler> paths = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();

    /** Registers the answer to apilanding.php?api=name. */
    public void api(String name, Handler handler) {
        apis.put(name, handler);
    }

    /** Registers the answer to a path of its own (without the leading slash), e.g. "doctor/stopConsult". */
    public void path(String path, Handler handler) {
        paths.put(path, handler);
    }

    public static BackendServer start(int... ports) throws IOException {
        BackendServer server = new BackendServer();
        Seed.load(server.store);
        Api.registerAll(server);
        for (int port : ports) {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.createContext("/", server::serve);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            server.servers.add(http);
        }
        return server;
    }

    public void stop() {
        for (HttpServer http : servers) http.stop(0);
        servers.clear();
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        byte[] raw = null;
        String type = "application/json; charset=utf-8";
        try {
            Call call = Call.read(exchange, store);
            Handler handler = call.api != null ? apis.get(call.api) : byPath(call.path);
            if (handler == null) {
                status = 404;
                body = GSON.toJson(Reply.fail("404", "No such api: " + (call.api != null ? call.api : call.path)));
            } else {
                Object result;
                synchronized (store) { // a call's changes are seen whole, never half made
                    result = handler.handle(call);
                }
                if (result instanceof byte[]) {
                    raw = (byte[]) result;
                    type = new String(raw, 0, Math.min(4, raw.length), StandardCharsets.ISO_8859_1).equals("%PDF")
                            ? "application/pdf" : "image/png";
                }
                body = result instanceof String ? (String) result : raw != null ? "" : GSON.toJson(result);
                if (result instanceof String && body.startsWith("<")) type = "text/html; charset=utf-8";
            }
        } catch (Reply.Status e) {
            status = e.status;
            body = GSON.toJson(Reply.fail(String.valueOf(e.status), e.getMessage()));
        } catch (Exception e) {
            status = 500;
            body = GSON.toJson(Reply.fail("500", String.valueOf(e)));
        }
        byte[] bytes = raw != null ? raw : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The handler of the path, or of the longest registered path that it extends ("Lib/x/1/2" -> "Lib/x"). */
    private Handler byPath(String path) {
        for (String p = path; ; p = p.substring(0, p.lastIndexOf('/'))) {
            Handler handler = paths.get(p);
            if (handler != null || p.indexOf('/') < 0) return handler;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("backend.port", 8089), qmPort = Integer.getInteger("backend.qmPort", 8090);
        start(port, qmPort);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/ and :" + qmPort + "/");
    }
}
