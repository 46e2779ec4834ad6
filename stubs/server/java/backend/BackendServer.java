// Stand-in for the app's REST backend (the real server cannot be had here). JDK HttpServer on
// loopback only; state lives in memory, seeded from stubs/server/data.json. Every reply is the
// envelope {"code","msg","data","time"} the app reads (code 0 = success, 101 = token invalid).
// Each area of the app registers its endpoints in its own *Routes class (see start()).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    public static final Gson GSON = new Gson();

    /** An endpoint: returns the data of a success reply, or a Reply, or a File sent as it is. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** A finished reply with its own code and msg. */
    public static class Reply {
        public final int code;
        public final Object msg; // text, or a list where the app reads one (sign/monthSign)
        public final Object data;

        public Reply(int code, Object msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    /** A request: form or query parameters, uploaded files, and the account its token belongs to. */
    public static class Req {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, File> files = new LinkedHashMap<>();
        public String account;

        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int i(String name, int dflt) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
    }

    public static Reply fail(int code, String msg) {
        return new Reply(code, msg, null);
    }

    public static Reply ok(String msg, Object data) {
        return new Reply(0, msg, data);
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Endpoints that answer without a token. */
    private final java.util.Set<String> open = ConcurrentHashMap.newKeySet();
    public final JsonObject data;
    /** token -> account, filled by user/login. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final File uploadDir;

    private BackendServer(int port, JsonObject data) throws IOException {
        this.data = data;
        this.uploadDir = Files.createTempDirectory("backend-upload").toFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
    }

    /** The data file: system property backend.data, else stubs/server/data.json. */
    static File dataFile() {
        return new File(System.getProperty("backend.data", "stubs/server/data.json"));
    }

    /** Starts on loopback at port, seeded from the data file (see dataFile()). */
    public static BackendServer start(int port) throws IOException {
        // "{server}" in the data's URLs is this server's own base URL, on the port it listens on.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(dataFile().toPath()),
                StandardCharsets.UTF_8).replace("{server}", "http://127.0.0.1:" + port)).getAsJsonObject();
        BackendServer s = new BackendServer(port, seed);
        CoreRoutes.register(s);
        ShellRoutes.register(s);
        ContactRoutes.register(s);
        ChatRoutes.register(s);
        WalletRoutes.register(s);
        HelperRoutes.register(s);
        UikitRoutes.register(s);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Registers an endpoint that needs a valid token. */
    public void route(String path, Route r) {
        routes.put(path, r);
    }

    /** Registers an endpoint that answers without a token. */
    public void openRoute(String path, Route r) {
        routes.put(path, r);
        open.add(path);
    }

    /** The user record of an account in data.users, or null. */
    public JsonObject user(String account) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (account != null && account.equals(u.getAsJsonObject().get("account").getAsString())) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = new Req();
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, req, uploadDir);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
            }
            Object result;
            synchronized (this) {
                req.account = tokens.get(req.p("token"));
                if (!open.contains(path) && req.account == null) {
                    result = fail(101, "token无效");
                } else if (!open.contains(path) && !req.p("sign").equals(sign(req.params))) {
                    result = fail(102, "签名错误");
                } else {
                    result = route.handle(req);
                }
            }
            if (result instanceof File) {
                send(ex, 200, "application/octet-stream", Files.readAllBytes(((File) result).toPath()));
                return;
            }
            Reply reply = result instanceof Reply ? (Reply) result : ok("成功", result);
            Map<String, Object> env = new LinkedHashMap<>();
            env.put("code", reply.code);
            env.put("msg", reply.msg);
            env.put("data", reply.data);
            env.put("time", System.currentTimeMillis() / 1000);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The same signature as the app's SignUtil: MD5 of key=value&amp;... in key order, without sign. */
    static String sign(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new java.util.TreeMap<>(params).entrySet()) {
            if ("sign".equals(e.getKey())) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new java.math.BigInteger(1, md5));
    }

    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Starts the server on its own, for a run: args[0] is the port. */
    public static void main(String[] args) throws IOException {
        BackendServer s = start(Integer.parseInt(args[0]));
        System.out.println("backend stand-in on http://127.0.0.1:" + s.port());
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }
}
