// Stand-in for the app's servers, which can't be had here: the reading core's server (app.php?ca=<Name> and
// the other paths of com.torbedor.iReader.app.URL) and the listen module's cloud services (POST <host><interface>,
// hosts from the GRS stand-in). A small HTTP server on this machine (the JDK's com.sun.net.httpserver) that
// answers each request from the catalogue in stubs/server/data; a route class per area registers its handlers.
// Tests and Start (src/test/java) start it; it listens where URL and GrsApi point (ireader.server.url, default
// http://127.0.0.1:18080).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {
    /** The data folder: stubs/server/data of the project (tests run in the project's folder). */
    public static final File DATA = new File("stubs/server/data");

    /** One handler: answers a request, or null when it doesn't serve it (404); what it throws is a 500 answer. */
    public interface Route {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method, path, body;
        /** The body's bytes as sent (a gzipped body is read from these). */
        public final byte[] bytes;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();

        Request(String method, String path, String query, byte[] bytes) {
            this.method = method;
            this.path = path;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            parse(query, params);
            if (body.indexOf('=') > 0 && !body.startsWith("{") && !body.startsWith("[")) {
                parse(body, params);
            }
        }

        /** The server's base as the client reached it (links in answers point back at it). */
        public String base() {
            return "http://" + headers.getOrDefault("host", "127.0.0.1");
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        private static void parse(String query, Map<String, String> into) {
            if (query == null) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }

    public static final class Response {
        final int status;
        final String type;
        final byte[] body;

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(String type, String text) {
            return new Response(200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response file(File file, String type) throws IOException {
            return file.isFile() ? new Response(200, type, Files.readAllBytes(file.toPath())) : null;
        }

        /** A book's cover: a plain PNG of one colour, which the book's id picks (the catalogue holds no art). */
        public static Response cover(long bookId) throws IOException {
            BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor((bookId % 12) / 12f, 0.5f, 0.8f));
            g.fillRect(0, 0, 120, 160);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new Response(200, "image/png", png.toByteArray());
        }
    }

    /** "ca:<Name>" for <base>/zybook3/app/app.php?ca=<Name>, else the request's path. */
    private static final Map<String, Route> ROUTES = new LinkedHashMap<>();
    private static HttpServer server;
    private static final String RUNNING = "stubserver.running";
    private static final String RECEIVED = "stubserver.received";

    private StubServer() {
    }

    public static synchronized void register(String key, Route route) {
        ROUTES.put(key, route);
    }

    /**
     * Starts the server once per JVM, with every area's routes; later calls do nothing. Robolectric loads this
     * class once per sandbox, so the JVM-wide system properties tell whether a sandbox started it already.
     */
    public static synchronized void start() throws IOException {
        if (server != null || System.getProperties().containsKey(RUNNING)) {
            return;
        }
        // each area's route class registers its handlers here (one line each)
        MessageRoutes.register();
        OnlineRoutes.register();
        ListenDetailRoutes.register();
        StoreRoutes.register();
        SystemRoutes.register();
        ListenStoreRoutes.register();
        PurchaseRoutes.register();
        AccountRoutes.register();
        CartoonRoutes.register();
        CloudRoutes.register();
        QingtingRoutes.register();
        URI base = URI.create(System.getProperty("ireader.server.url", "http://127.0.0.1:18080"));
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext("/", StubServer::serve);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.getProperties().put(RUNNING, base.toString());
    }

    /**
     * The body of the last request this server got at that path, or null: what the client sent. Kept JVM-wide (in the
     * system properties, as the running mark), since the sandbox that started the server may not be the asking one's.
     */
    public static String received(String path) {
        return received().get(path);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, String> received() {
        return (Map<String, String>) System.getProperties().computeIfAbsent(RECEIVED, k -> new java.util.concurrent.ConcurrentHashMap<>());
    }

    /** A data file's text (stubs/server/data/<name>), or null when there is none. */
    public static String data(String name) throws IOException {
        File file = new File(DATA, name);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    /**
     * The "data" of a listen cloud request's JSON body (POST <host><interface>, {..., "data": {...}}); without one,
     * the body itself when orBody is true, else {}.
     */
    public static JSONObject cloudData(Request request, boolean orBody) throws JSONException {
        JSONObject body = new JSONObject(request.body.isEmpty() ? "{}" : request.body);
        JSONObject data = body.optJSONObject("data");
        return data != null ? data : orBody ? body : new JSONObject();
    }

    /** A cloud answer, {"retCode", "retMsg", "data"} (CloudRequest.convertResp reads it); no "data" when it is null. */
    public static Response cloudAnswer(int code, String message, JSONObject data) throws JSONException {
        return Response.json(new JSONObject().put("retCode", code).put("retMsg", message).put("data", data).toString());
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Response response;
        String path = exchange.getRequestURI().getPath();
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            Request request = new Request(exchange.getRequestMethod(), path,
                    exchange.getRequestURI().getRawQuery(), body.toByteArray());
            exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
            received().put(path, request.body);
            String ca = request.params.get("ca");
            Route route;
            synchronized (StubServer.class) {
                route = ROUTES.get(ca != null && path.endsWith("/app.php") ? "ca:" + ca : path);
            }
            response = route == null ? null : route.handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (response == null) {
            System.err.println("stub-server: no route for " + exchange.getRequestMethod() + " "
                    + exchange.getRequestURI());
            response = new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }
}
