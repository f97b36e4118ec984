/* Stand-in for the app's own backend server: a small HTTP server on 127.0.0.1 that takes the app's
   form and multipart POSTs, keeps what they send and answers in the JSON shapes the app reads. */
package fakebackend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class FakeBackend {

    /** Answers one path; returns the reply body. */
    public interface Handler {
        String handle(Request request) throws Exception;
    }

    /** One request as the app sent it: form fields and uploaded files. */
    public static class Request {
        public final String path;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();

        Request(String path) {
            this.path = path;
        }

        /** The field's value, "" when the app did not send it. */
        public String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }
    }

    public static class Upload {
        public final String fileName;
        public final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    private final HttpServer server;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Upload> stored = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1);
    /** Every request the app has made, in order. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    /** The records the backend keeps, by kind (users, businesses, contacts, tags, posts, ...). */
    private final Map<String, Table> tables = new ConcurrentHashMap<>();

    public final StartPaths start;
    public final AccountPaths account;
    public final FeedPaths feed;
    public final ContactPaths contacts;
    public final CampaignPaths campaigns;
    public final PublishPaths publish;
    public final BusinessPaths business;
    public final EngagePaths engage;

    public FakeBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        start = new StartPaths(this);
        account = new AccountPaths(this);
        feed = new FeedPaths(this);
        contacts = new ContactPaths(this);
        campaigns = new CampaignPaths(this);
        publish = new PublishPaths(this);
        business = new BusinessPaths(this);
        engage = new EngagePaths(this);
    }

    public static FakeBackend start(int port) throws IOException {
        FakeBackend backend = new FakeBackend(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the app's `api.url` setting points at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The records of one kind, made empty on first use. */
    public Table table(String name) {
        return tables.computeIfAbsent(name, n -> new Table());
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public int nextId() {
        return ids.getAndIncrement();
    }

    /** Keeps an uploaded file and returns the URL it is served back at. */
    public String keep(Upload upload) {
        String name = nextId() + "_" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        stored.put(name, upload);
        return url() + "uploads/" + name;
    }

    /** The requests made to a path, oldest first. */
    public List<Request> requestsTo(String path) {
        List<Request> found = new ArrayList<>();
        synchronized (requests) {
            for (Request r : requests) {
                if (r.path.equals(path)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    public static String message(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result_message", text);
        return reply.toString();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int status = 200;
        byte[] body;
        try {
            if (path.startsWith("uploads/") && stored.containsKey(path.substring(8))) {
                body = stored.get(path.substring(8)).data;
            } else {
                Request request = parse(path, exchange);
                requests.add(request);
                Handler handler = handlers.get(path);
                if (handler == null) {
                    status = 404;
                    body = message("Unknown path " + path).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = handler.handle(request).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = message("Server error: " + e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request parse(String path, HttpExchange exchange) throws IOException {
        Request request = new Request(path);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(request, body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", ""));
        } else if (body.length > 0) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return request;
    }

    private static void parseMultipart(Request request, byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int partStart = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = new byte[next - 2 - (headerEnd + 4)];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                request.files.put(name, new Upload(fileName, content));
            } else if (name != null) {
                request.fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the backend on its own: `FakeBackend [port]` (default 8080). */
    public static void main(String[] args) throws IOException {
        FakeBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Fake backend at " + backend.url() + " (set -Dapi.url=" + backend.url() + ")");
    }
}
