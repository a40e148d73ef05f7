/*
 * Portal stand-in: a small HTTP server on 127.0.0.1 that replaces the university's portal server, which cannot be
 * had here. It answers each address the app calls from the data files in stubs/portal/data and from what earlier
 * requests changed while it runs. Each area of the app registers its addresses in its own class (Start, Main,
 * Hotspot, Lessons, Timetable, Library, Food, Places). Run it alone with `main`, or through start(), which also
 * points the app at it with the system property Global reads ("portal.address").
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortalServer {

    /** One request: its path (without the query) and its fields, from the query string and the form body. */
    public static class Request {
        public final String path;
        public final Map<String, String> form = new HashMap<>();
        public final String method;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** The field's value, or "" when the request does not carry it. */
        public String get(String name) {
            String value = form.get(name);
            return value == null ? "" : value.trim();
        }
    }

    /** What an address answers. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] body;
        final String location;

        Reply(int status, String type, byte[] body, String location) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.location = location;
        }

        public static Reply json(Object json) {
            return text(json.toString());
        }

        public static Reply text(String text) {
            return new Reply(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
        }

        public static Reply bytes(byte[] body, String type) {
            return new Reply(200, type, body, null);
        }

        public static Reply redirect(String location) {
            return new Reply(302, "text/html", new byte[0], location);
        }

        /** The MessageID / MessageText answer the library and food screens read. */
        public static Reply message(int id, String text) throws JSONException {
            return json(new JSONObject().put("MessageID", id).put("MessageText", text));
        }

        public static Reply notFound() {
            return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
        }
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static PortalServer running;

    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, JSONObject> data = new HashMap<>();
    private final Path dataDir;

    public PortalServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        Start.register(this);
        Main.register(this);
        Hotspot.register(this);
        Lessons.register(this);
        Timetable.register(this);
        Library.register(this);
        Food.register(this);
        Places.register(this);
        server.start();
    }

    /** Starts the stand-in once for this JVM, points the app at it and gives it fresh data. */
    public static synchronized PortalServer start() {
        try {
            if (running == null) {
                running = new PortalServer(0, Paths.get(System.getProperty("portal.data", "stubs/portal/data")));
                System.setProperty("portal.address", running.address());
            }
            running.reset();
            return running;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        PortalServer server = new PortalServer(args.length > 0 ? Integer.parseInt(args[0]) : 8082,
                Paths.get(args.length > 1 ? args[1] : "stubs/portal/data"));
        System.out.println("portal stand-in on " + server.address());
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers the handler of an address, such as "/android/AndroidLogin.php". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Forgets every change: the data files are read again when next asked for. */
    public synchronized void reset() {
        data.clear();
    }

    /** The data file stubs/portal/data/NAME.json as it stands now, with the changes requests made. */
    public synchronized JSONObject data(String name) {
        return data.computeIfAbsent(name, n -> {
            try {
                return new JSONObject(new String(Files.readAllBytes(dataDir.resolve(n + ".json")), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("data file " + n, e);
            }
        });
    }

    /** A file that ships beside the data files. */
    public byte[] file(String name) throws IOException {
        return Files.readAllBytes(dataDir.resolve(name));
    }

    /** The student with that number, or null. */
    public JSONObject student(String stno) throws JSONException {
        return find(data("students").getJSONArray("students"), "StNo", stno.trim());
    }

    /** The objects of the array whose key holds that value, in order. */
    public static List<JSONObject> where(JSONArray all, String key, String value) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString(key).equals(value))
                found.add(all.getJSONObject(i));
        return found;
    }

    /** The first object of the array whose key holds that value, or null. */
    public static JSONObject find(JSONArray all, String key, String value) throws JSONException {
        List<JSONObject> found = where(all, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A new object with just these keys of another, their values as they are. */
    public static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject to = new JSONObject();
        for (String key : keys)
            to.put(key, from.get(key));
        return to;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
            parse(exchange.getRequestURI().getRawQuery(), request.form);
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), request.form);
            Handler handler = routes.get(request.path);
            synchronized (this) {
                reply = handler == null ? Reply.notFound() : handler.handle(request);
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8), null);
        }
        if (reply.location != null)
            exchange.getResponseHeaders().add("Location", reply.location);
        exchange.getResponseHeaders().add("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static void parse(String text, Map<String, String> form) {
        if (text == null || text.isEmpty())
            return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                form.put(name, value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
