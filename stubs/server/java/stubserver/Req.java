// Stand-in for the app's backend, written from the app's calls: one parsed request.
package stubserver;

import java.util.Map;

/** Parameters of one call (query + form + multipart merged) plus access to the session user. */
final class Req {
    static final class Upload {
        final String filename;
        final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    final StubServer server;
    final State st;
    final String path;
    final Map<String, String> params;
    final Map<String, Upload> files;
    /** http://host:port as the client addressed us; used to build absolute URLs in replies. */
    final String base;

    Req(StubServer server, String path, Map<String, String> params, Map<String, Upload> files, String base) {
        this.server = server;
        this.st = server.state;
        this.path = path;
        this.params = params;
        this.files = files;
        this.base = base;
    }

    /** Param value, trimmed, "" when absent. */
    String s(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    String s(String key, String def) {
        String v = s(key);
        return v.isEmpty() ? def : v;
    }

    boolean has(String key) {
        return !s(key).isEmpty();
    }

    /** Required param: failure "100" when missing. */
    String need(String key) {
        String v = s(key);
        if (v.isEmpty()) throw new StubServer.ApiError("100", "缺少参数 " + key);
        return v;
    }

    int i(String key, int def) {
        try {
            return Integer.parseInt(s(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Logged-in user from TOKEN, or null. */
    State.User viewer() {
        return st.userByToken(s("TOKEN"));
    }

    /** Logged-in user from TOKEN; failure "200" (login screen) when missing or wrong. */
    State.User me() {
        State.User u = viewer();
        if (u == null) throw new StubServer.ApiError("200", "请先登录");
        return u;
    }

    /** The multipart part named "file"; failure "100" when absent. */
    Upload file() {
        Upload u = files.get("file");
        if (u == null) throw new StubServer.ApiError("100", "请选择文件");
        return u;
    }

    /** Absolute URL for a server-relative path ("/x" → base + "/x"); others unchanged. */
    String abs(String p) {
        return p != null && p.startsWith("/") ? base + p : (p == null ? "" : p);
    }

    /** refreshTime param as epoch millis; now when absent. Lists hide items newer than this. */
    long refreshTime() {
        try {
            return Long.parseLong(s("refreshTime"));
        } catch (NumberFormatException e) {
            return System.currentTimeMillis();
        }
    }
}
