// Stand-in for the app's backend (which cannot be had), written from the app's calls as described in
// shared/server-api.md. Not the real server: small, in-memory, for local runs and app tests.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** HTTP plumbing: router, param parsing (query, form, multipart), envelope writing, test hooks. */
public final class StubServer {
    /** One endpoint: returns an envelope map (see {@link Api}) or a {@link Raw} body. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A reply that is written as is (not enveloped). */
    static final class Raw {
        final String contentType;
        final byte[] body;

        Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }

        static Raw json(Object o) {
            return new Raw("application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        static Raw html(String s) {
            return new Raw("text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Thrown by handlers to answer with a failure envelope. */
    static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    final State state;
    final Path uploadDir;

    private StubServer(int port) throws IOException {
        state = State.load();
        uploadDir = Files.createTempDirectory("stubserver-files");
        uploadDir.toFile().deleteOnExit();
        Files.write(uploadDir.resolve("app-release.apk"), java.util.Arrays.copyOf(new byte[]{'P', 'K', 5, 6}, 22)); // the package of the version replies (an empty zip)
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        AccountApi.register(this);
        SocialApi.register(this);
        ContentApi.register(this);
        PayApi.register(this);
        ExternalApi.register(this);
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    void on(String[] paths, Handler h) {
        for (String p : paths) routes.put(p, h);
    }

    // ---- public API -------------------------------------------------------------------------

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stub server", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (java.util.stream.Stream<Path> files = Files.list(uploadDir)) {
            files.forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // temp files only
        }
        uploadDir.toFile().delete();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = start(port);
        System.out.println("StubServer listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- test hooks -------------------------------------------------------------------------

    /** Last SMS code sent to this phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    /** Marks a recharge / article / reward order paid and applies its effect (balance top-up, purchase). */
    public void markOrderPaid(String orderId) {
        synchronized (state) {
            State.Order o = state.orders.get(orderId);
            if (o == null) throw new IllegalArgumentException("no order " + orderId);
            state.completeOrder(o);
        }
    }

    /** Snapshot of a user (by phone) as a plain map: id, phone, nickname, balance, token, ... or null. */
    public Map<String, Object> user(String phone) {
        synchronized (state) {
            State.User u = state.userByPhone(phone);
            return u == null ? null : state.snapshot(u);
        }
    }

    /** The live in-memory model (for assertions; lock on it when reading from another thread). */
    public State state() {
        return state;
    }

    // ---- request handling -------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Object out;
            try {
                if (path.startsWith("/files/")) {
                    out = serveFile(path.substring(7));
                } else if (path.startsWith("/static/img/")) {
                    out = new Raw("image/png", PNG);
                } else if (path.startsWith("/static/audio/")) {
                    out = new Raw("audio/wav", WAV);
                } else {
                    Handler h = routes.get(path);
                    Req r = parse(ex, path);
                    if (h == null) {
                        out = Api.fail("500", "未知接口 " + path);
                    } else {
                        synchronized (state) {
                            out = h.handle(r);
                        }
                    }
                }
            } catch (ApiError e) {
                out = Api.fail(e.code, e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                out = Api.fail("500", "服务器错误: " + e);
            }
            Raw raw = out instanceof Raw ? (Raw) out : Raw.json(out);
            ex.getResponseHeaders().set("Content-Type", raw.contentType);
            ex.sendResponseHeaders(raw.body == null ? 404 : 200, raw.body == null ? -1 : raw.body.length);
            if (raw.body != null) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(raw.body);
                }
            }
        }
    }

    private Raw serveFile(String name) throws IOException {
        Path p = uploadDir.resolve(name).normalize();
        if (!p.startsWith(uploadDir) || !Files.isRegularFile(p)) return new Raw("text/plain", null);
        String type = Files.probeContentType(p);
        return new Raw(type == null ? "application/octet-stream" : type, Files.readAllBytes(p));
    }

    private Req parse(HttpExchange ex, String path) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Req.Upload> files = new LinkedHashMap<>();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = ct != null && ct.toLowerCase().startsWith("multipart/") && ct.toLowerCase().contains("boundary=")
                && body.length > 1 && body[0] == '-' && body[1] == '-';
        if (multipart) {
            parseMultipart(ct, body, params, files);
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host == null ? baseUrl() : "http://" + host;
        return new Req(this, path, params, files, base);
    }

    static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(String ct, byte[] body, Map<String, String> params, Map<String, Req.Upload> files) {
        int bi = ct.toLowerCase().indexOf("boundary=");
        if (bi < 0) return;
        String boundary = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            String name = headerAttr(headers, "name");
            String filename = headerAttr(headers, "filename");
            if (name != null) {
                if (filename != null) files.put(name, new Req.Upload(filename, data));
                else params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerAttr(String headers, String attr) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String part : line.split(";")) {
                String t = part.trim();
                if (t.startsWith(attr + "=")) return t.substring(attr.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Keeps an uploaded file in the temp dir; returns its served name. */
    String storeUpload(Req.Upload up) throws IOException {
        String ext = "";
        int dot = up.filename.lastIndexOf('.');
        if (dot >= 0 && up.filename.length() - dot <= 6) ext = up.filename.substring(dot).replaceAll("[^.A-Za-z0-9]", "");
        String name = "f" + state.nextId() + ext;
        Files.write(uploadDir.resolve(name), up.data);
        return name;
    }

    /** One second of silence (8 kHz, 8-bit mono WAV) served for every /static/audio/* story audio in the seed data. */
    static final byte[] WAV = wav(8000);

    private static byte[] wav(int samples) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
        while (b.hasRemaining()) b.put((byte) 0x80);
        return b.array();
    }

    /** A 1x1 grey PNG served for every /static/img/* placeholder picture in the seed data. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mOYN2/efwAGkgLawh62sAAAAABJRU5ErkJggg==");
}
