/*
 * Stand-in for the app's backend server: a small HTTP server on this machine (127.0.0.1) that answers the
 * app's Constant.APILinkURL + "<name>.php" calls from its own data, kept in memory while it runs and changed
 * by writes. Its first data comes from the JSON files in stubs/backend/data; it serves the placeholder images
 * in stubs/backend/data/images (and uploaded ones) under "images/". E-mails the server would send go to the outbox.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BackendServer {
    private static final String[] DATA_FILES = {"login", "content", "activity", "booking", "time", "inventory"};

    public interface Endpoint {
        /** Returns the reply body: a JSONObject, a JSONArray or a String. */
        Object answer(Req r) throws Exception;
    }

    public final JSONObject db = new JSONObject();
    public final List<Map<String, String>> outbox = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final HttpServer server;

    public static BackendServer start() throws Exception {
        return start(0);
    }

    public static BackendServer start(int port) throws Exception {
        BackendServer s = new BackendServer(port);
        s.server.start();
        return s;
    }

    private BackendServer(int port) throws Exception {
        for (String name : DATA_FILES) {
            InputStream in = getClass().getResourceAsStream("/backend/" + name + ".json");
            if (in == null) continue;
            JSONObject part = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
            for (Iterator<String> it = part.keys(); it.hasNext(); ) {
                String k = it.next();
                db.put(k, part.get(k));
            }
        }
        LoginEndpoints.register(this);
        ContentEndpoints.register(this);
        ActivityPlanEndpoints.register(this);
        BookingEndpoints.register(this);
        TimeEndpoints.register(this);
        InventoryEndpoints.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void on(String name, Endpoint e) {
        endpoints.put(name, e);
    }

    /** The URL under which the image of that name is served. */
    public String imageUrl(String name) {
        return url() + "images/" + name;
    }

    public synchronized void storeImage(String name, byte[] bytes) {
        images.put(name, bytes);
    }

    /** Keeps an e-mail that the server would send. */
    public void mail(Map<String, String> fields) {
        outbox.add(fields);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body;
        int status = 200;
        try {
            if (path.startsWith("images/")) {
                body = image(path.substring(7));
                if (body == null) status = 404;
            } else {
                Endpoint e = endpoints.get(path);
                if (e == null) {
                    status = 404;
                    body = ("no endpoint " + path).getBytes(StandardCharsets.UTF_8);
                } else {
                    Req r = new Req(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
                    body = String.valueOf(e.answer(r)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) body = new byte[0];
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] image(String name) throws IOException {
        byte[] stored = images.get(name);
        if (stored != null) return stored;
        InputStream in = getClass().getResourceAsStream("/backend/images/" + name);
        return in == null ? null : readAll(in);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** A request: its form fields (url-encoded or multipart) and uploaded files. */
    public static class Req {
        public final Map<String, String> form = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();

        Req(String contentType, byte[] body) throws IOException {
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), body);
            } else if (body.length > 0) {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq < 0) continue;
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        /** The field's value, "" when it was not sent. */
        public String get(String key) {
            String v = form.get(key);
            return v == null ? "" : v;
        }

        private void parseMultipart(String boundary, byte[] body) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) continue;
                String head = part.substring(0, headEnd);
                String value = part.substring(headEnd + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                String name = attribute(head, "name");
                if (name == null) continue;
                String fileName = attribute(head, "filename");
                if (fileName != null) {
                    files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                    fileNames.put(name, fileName);
                } else {
                    form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String attribute(String head, String attr) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }
    }

    /** Rows of a JSON array whose field equals the value (as strings). */
    public static List<JSONObject> where(JSONArray rows, String field, String value) throws org.json.JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optString(field).equals(value)) found.add(row);
        }
        return found;
    }
}
