/*
 * Replacement for the app's backend server (the PhalApi-style service at Sp.URL, which is unavailable):
 * an HTTP server on 127.0.0.1 answering POST <any path>?service=Class.Method with the app's envelopes,
 * keeping its state in memory (loaded from stubs/backend/data.json) and serving uploaded files back.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    /** Service groups; each registers its handlers. Add new groups here (one list). */
    private static final List<Consumer<BackendServer>> GROUPS = Arrays.<Consumer<BackendServer>>asList(
            AccountServices::register,
            ShopServices::register,
            ForumServices::register,
            StudyServices::register,
            LessonServices::register,
            MeServices::register);

    /** Services the app calls without user_id/token. */
    private static final Set<String> NO_TOKEN = new HashSet<>(Arrays.asList(
            "User.GetAuthCode", "User.Login", "Baidu.GetAreaByLatLng", "Banner.GetList", "Banner.getList"));

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static BackendServer shared;

    /** A service handler. Returns a {@link Reply}, or any other value, which becomes {@code info} with msg "". */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A business error: answered as {"ret":200,"msg":text,"data":{"code":1,"msg":text,"info":null}}. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public Fail(String message) {
            super(message);
        }
    }

    /** What a handler answers when it is not a plain {@code info}. */
    public static final class Reply {
        final JsonElement data;
        final JsonObject envelope;

        private Reply(JsonElement data, JsonObject envelope) {
            this.data = data;
            this.envelope = envelope;
        }

        /** data = {code:0, msg, info}. */
        public static Reply ok(String msg, Object info) {
            JsonObject d = new JsonObject();
            d.addProperty("code", 0);
            d.addProperty("msg", msg);
            d.add("info", toJson(info));
            return new Reply(d, null);
        }

        /** data as given (e.g. a bare list for Area.*, or {code,msg} without info). */
        public static Reply rawData(Object data) {
            return new Reply(toJson(data), null);
        }

        /** The whole response as given (e.g. Result2 {ret,msg}). */
        public static Reply rawEnvelope(JsonObject envelope) {
            return new Reply(null, envelope);
        }
    }

    /** An uploaded file part. */
    public static final class Upload {
        public final String filename;
        public final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** One request: its parameters (query, form body, multipart text parts), files and the logged-in learner. */
    public static final class Call {
        public final String service;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();
        JsonObject user;

        Call(String service) {
            this.service = service;
        }

        /** The parameter, or null when absent. */
        public String param(String name) {
            return params.get(name);
        }

        /** The parameter, or def when absent or empty. */
        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        /** The parameter; a business error when absent or empty. */
        public String need(String name) {
            String v = param(name, null);
            if (v == null) throw new Fail("缺少参数：" + name);
            return v;
        }

        public int intParam(String name, int def) {
            String v = param(name, null);
            if (v == null) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail("参数错误：" + name);
            }
        }

        public double doubleParam(String name, double def) {
            String v = param(name, null);
            if (v == null) return def;
            try {
                return Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail("参数错误：" + name);
            }
        }

        /** The logged-in learner (the live object in data().users), null only for services without token. */
        public JsonObject user() {
            return user;
        }

        public String userId() {
            return user == null ? null : user.get("user_id").getAsString();
        }

        /** The uploaded file part, or null. */
        public Upload file(String name) {
            return files.get(name);
        }
    }

    private final JsonObject data;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();   // token -> user_id
    private final Map<String, byte[]> uploads = new HashMap<>();    // stored name -> bytes
    private HttpServer http;

    public BackendServer(JsonObject data) {
        this.data = data;
        for (Consumer<BackendServer> group : GROUPS) group.accept(this);
    }

    /** Reads the data file: system property backend.data, default stubs/backend/data.json. */
    public static JsonObject loadData() throws IOException {
        String path = System.getProperty("backend.data", "stubs/backend/data.json");
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }

    public void register(String service, Handler handler) {
        if (handlers.put(service, handler) != null) throw new IllegalStateException("registered twice: " + service);
    }

    // ---- lifecycle ------------------------------------------------------------------------------------------

    /** Starts listening on 127.0.0.1:port (0 = any free port). Server threads are daemons. */
    public BackendServer start(int port) throws IOException, InterruptedException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        Thread starter = new Thread(http::start);   // the dispatcher thread inherits daemon from its creator
        starter.setDaemon(true);
        starter.start();
        starter.join();
        absolutize(data);
        return this;
    }

    /** Data-file strings starting with {base} name this server's own files: they become absolute URLs. */
    private void absolutize(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                if (isBased(a.get(i))) a.set(i, new JsonPrimitive(a.get(i).getAsString().replace("{base}", baseUrl())));
                else absolutize(a.get(i));
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                if (isBased(m.getValue())) m.setValue(new JsonPrimitive(m.getValue().getAsString().replace("{base}", baseUrl())));
                else absolutize(m.getValue());
            }
        }
    }

    private static boolean isBased(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("{base}");
    }

    public void stop() {
        http.stop(0);
    }

    /** One server per JVM/class loader on a free port, loaded from the data file; for tests. */
    public static synchronized BackendServer startShared() throws IOException, InterruptedException {
        if (shared == null) shared = new BackendServer(loadData()).start(0);
        return shared;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** What the app's Sp.URL is set to (Retrofit needs the trailing slash). */
    public String apiUrl() {
        return baseUrl() + "/Apis/Public/api/";
    }

    /** Port: args[0], else system property backend.port (exec:java shares -Dexec.args with the pom's exec:exec), else 8080. */
    public static void main(String[] args) throws Exception {
        String port = args.length > 0 ? args[0] : System.getProperty("backend.port", "8080");
        BackendServer s = new BackendServer(loadData()).start(Integer.parseInt(port));
        System.out.println("Backend replacement listening, Sp.URL = " + s.apiUrl());
        Thread.currentThread().join();   // server threads are daemons: keep the JVM up
    }

    // ---- state helpers for service groups -------------------------------------------------------------------

    /** The root state object (named arrays: users, areas, ...). */
    public JsonObject data() {
        return data;
    }

    /** The root array of that name, created empty when missing. */
    public JsonArray array(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The root object of that name, created empty when missing. */
    public JsonObject object(String name) {
        if (!data.has(name)) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    /** The first object in the array whose key has that value (compared as text), or null. */
    public static JsonObject find(JsonArray array, String key, Object value) {
        List<JsonObject> all = findAll(array, key, value);
        return all.isEmpty() ? null : all.get(0);
    }

    /** All objects in the array whose key has that value (compared as text). */
    public static List<JsonObject> findAll(JsonArray array, String key, Object value) {
        List<JsonObject> out = new ArrayList<>();
        String want = String.valueOf(value);
        for (JsonElement e : array) {
            if (e.isJsonObject() && want.equals(str(e.getAsJsonObject(), key))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The member as text, or null when missing, JSON null or not a primitive. */
    public static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v != null && v.isJsonPrimitive() ? v.getAsString() : null;
    }

    /** The next id of a kind; the first one follows the largest numeric "id" in the root array of that name. */
    public int nextId(String kind) {
        Integer last = counters.get(kind);
        if (last == null) {
            last = 0;
            if (data.has(kind) && data.get(kind).isJsonArray()) {
                for (JsonElement e : data.getAsJsonArray(kind)) {
                    String id = e.isJsonObject() ? str(e.getAsJsonObject(), "id") : null;
                    if (id != null && id.matches("\\d+")) last = Math.max(last, Integer.parseInt(id));
                }
            }
        }
        counters.put(kind, last + 1);
        return last + 1;
    }

    /** Current time in unix seconds, as text (the app's timestamp format). */
    public static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    public static SecureRandom random() {
        return RANDOM;
    }

    /** Gson tree of any value (JsonElement as is, null as JsonNull). */
    public static JsonElement toJson(Object value) {
        if (value instanceof JsonElement) return (JsonElement) value;
        return value == null ? JsonNull.INSTANCE : GSON.toJsonTree(value);
    }

    /** The learner with that user_id, or null. */
    public JsonObject userById(String userId) {
        return find(array("users"), "user_id", userId);
    }

    /** Opens a session for the learner; returns its new token. */
    public String login(JsonObject user) {
        String token = randomHex(16);
        sessions.put(token, user.get("user_id").getAsString());
        return token;
    }

    public void logout(String token) {
        sessions.remove(token);
    }

    /** Stores an uploaded file (under a new number plus the name's extension); returns the absolute URL it is served at (GET). */
    public String saveUpload(byte[] bytes, String name) {
        Matcher ext = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(name == null ? "" : name);
        String stored = nextId("uploads") + (ext.find() ? ext.group().toLowerCase() : "");
        uploads.put(stored, bytes);
        return baseUrl() + "/uploads/" + stored;
    }

    // ---- HTTP -----------------------------------------------------------------------------------------------

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/uploads/")) {
                serveUpload(ex, path.substring("/uploads/".length()));
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && path.matches("/files/[\\w.-]+")) {
                serveFile(ex, Paths.get(System.getProperty("backend.data", "stubs/backend/data.json"))
                        .resolveSibling(path.substring(1)));
                return;
            }
            Map<String, String> query = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            Call call = new Call(query.get("service"));
            call.params.putAll(query);
            readBody(ex, call);
            byte[] out = dispatch(call).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, 200, out);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Authenticates, runs the handler and builds the envelope, all under one lock. */
    private synchronized String dispatch(Call call) {
        JsonObject env;
        Handler h = handlers.get(call.service);
        if (call.service == null) {
            env = envelope(400, "非法请求：缺少必要参数service", JsonNull.INSTANCE);
        } else if (h == null) {
            env = envelope(400, "非法请求：服务" + call.service + "不存在", JsonNull.INSTANCE);
        } else {
            String userId = sessions.get(String.valueOf(call.param("token")));
            if (userId != null && userId.equals(call.param("user_id"))) call.user = userById(userId);
            if (call.user == null && !NO_TOKEN.contains(call.service)) {
                env = envelope(401, "登录已过期，请重新登录", JsonNull.INSTANCE);
            } else {
                env = run(h, call);
            }
        }
        String json = GSON.toJson(env);
        System.out.println("[backend] " + call.service + " " + call.params + filesText(call) + " -> " + env.get("ret"));
        return json;
    }

    private static JsonObject run(Handler h, Call call) {
        try {
            Object result = h.handle(call);
            Reply reply = result instanceof Reply ? (Reply) result : Reply.ok("", result);
            return reply.envelope != null ? reply.envelope : envelope(200, "", reply.data);
        } catch (Fail f) {
            JsonObject d = new JsonObject();
            d.addProperty("code", 1);
            d.addProperty("msg", f.getMessage());
            d.add("info", JsonNull.INSTANCE);
            return envelope(200, f.getMessage(), d);
        } catch (Exception e) {
            e.printStackTrace();
            return envelope(500, "服务器内部错误：" + e, JsonNull.INSTANCE);
        }
    }

    private static JsonObject envelope(int ret, String msg, JsonElement data) {
        JsonObject env = new JsonObject();
        env.addProperty("ret", ret);
        env.addProperty("msg", msg);
        env.add("data", data);
        return env;
    }

    private static String filesText(Call call) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Upload> f : call.files.entrySet()) {
            sb.append(" file ").append(f.getKey()).append('=').append(f.getValue().filename)
              .append(" (").append(f.getValue().bytes.length).append(" bytes)");
        }
        return sb.toString();
    }

    private synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    /** The data file's own pictures and video (folder files/ beside it), named from data.json as {base}/files/name. */
    private void serveFile(HttpExchange ex, java.nio.file.Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", file.toString().endsWith(".mp4") ? "video/mp4" : "image/png");
        send(ex, 200, Files.readAllBytes(file));
    }

    private void serveUpload(HttpExchange ex, String name) throws IOException {
        byte[] bytes = upload(name);
        if (bytes == null) {
            send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".gif") ? "image/gif" : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        send(ex, 200, bytes);
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- parameter parsing ----------------------------------------------------------------------------------

    private static final Pattern BOUNDARY = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
    private static final Pattern PART_NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static void readBody(HttpExchange ex, Call call) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), call.params);
        } else if (type.startsWith("multipart/form-data")) {
            Matcher m = BOUNDARY.matcher(type);
            if (m.find()) parseMultipart(body, m.group(1) != null ? m.group(1) : m.group(2), call);
        }
    }

    /** a=1&b=x%20y → map (UTF-8 percent-decoding). */
    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Call call) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;   // closing delimiter
            start += 2;                                                                             // CRLF
            int next = indexOf(body, delim, start);
            int head = indexOf(body, headEnd, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + headEnd.length, Math.max(head + headEnd.length, next - 2));
            String disposition = "";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) disposition = line.substring(line.indexOf(':') + 1);
            }
            Matcher name = PART_NAME.matcher(disposition);
            if (name.find()) {
                Matcher file = PART_FILENAME.matcher(disposition);
                if (file.find()) call.files.put(name.group(1), new Upload(file.group(1), content));
                else call.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
