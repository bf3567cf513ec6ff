// Stand-in for the app's servers (dispatcher, cloudac API, applog), used by tests and the start command.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** An in-process HTTP server on loopback whose answers come from the seed and in-memory state. */
public final class BackendServer {

    private static final String SEED_FILE = "stubs/backend/seed.json";

    // Failure modes and settings tests may change.
    public volatile int serverListFailCode;
    public volatile String serverListFailBody;
    public volatile String badServerListBody;
    public volatile int guestInitFailCode;
    public volatile String guestInitFailMessage;
    public volatile String minVersion;
    /** Paths answered with an error (code 500 in the envelope) while listed. */
    public final Set<String> failingPaths = ConcurrentHashMap.newKeySet();
    public final ConfigBackend config;
    public final HomeBackend home;
    public final CallBackend calls;
    public final MatchBackend match;

    private final MockWebServer server = new MockWebServer();
    final JsonObject seed;
    private final Map<String, UserRoute> userRoutes = new HashMap<>();
    private final Map<String, Function<Map<String, String>, MockResponse>> openRoutes = new HashMap<>();
    public final PushBackend push;
    private final List<String> paths = new CopyOnWriteArrayList<>();
    public final MeBackend me;
    public final SettingsBackend settings = new SettingsBackend(this);
    public final ChatBackend chat = new ChatBackend(this);
    public final MessageBackend message;
    public final AutoCallBackend autoCalls;

    // In-memory state, guarded by "this".
    private int nextGuest = 1001;
    private int nextUser = 10001;
    private final Map<String, String> guestNames = new HashMap<>();       // guest id -> guest name
    private final Map<String, Integer> accounts = new HashMap<>();        // platform + ":" + uid -> user id
    final Map<Integer, JsonObject> users = new HashMap<>();
    private final Map<Integer, String> sessions = new HashMap<>();        // user id -> current token
    private final Map<Integer, List<String>> scenes = new HashMap<>();
    private final Map<Integer, List<Integer>> labels = new HashMap<>();
    private final Map<Integer, String> pushTokens = new HashMap<>();
    private final List<JsonObject> events = new ArrayList<>();

    private BackendServer(JsonObject seed) {
        this.seed = seed;
        this.minVersion = seed.getAsJsonObject("app").get("min_version").getAsString();
        this.push = new PushBackend(this);
        this.config = new ConfigBackend(this);
        this.home = new HomeBackend(this);
        this.me = new MeBackend(this);
        new TopupBackend(this);
        this.message = new MessageBackend(this);
        this.calls = new CallBackend(this);
        this.autoCalls = new AutoCallBackend(this);
        this.match = new MatchBackend(this);
    }

    /** Loads the seed and starts listening on a free loopback port. */
    public static BackendServer start() {
        try {
            String text = Files.readString(Path.of(SEED_FILE), StandardCharsets.UTF_8);
            BackendServer backend = new BackendServer(JsonParser.parseString(text).getAsJsonObject());
            backend.server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return backend.handle(request);
                }
            });
            backend.server.start(InetAddress.getLoopbackAddress(), 0);
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://" + host() + ":" + server.getPort();
    }

    /** Routes plain-http requests of this JVM through this server (loopback stays direct). */
    public void useAsProxy() {
        String port = String.valueOf(server.getPort());
        System.setProperty("http.proxyHost", host());
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", host());
        System.setProperty("https.proxyPort", port);
    }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String host() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    /** An endpoint of a signed-in user: its answer from the user's id and the request's form fields. */
    interface UserRoute {
        MockResponse answer(int userId, Map<String, String> params);
    }

    /** Adds an endpoint for signed-in users (each area's part of the stand-in adds its own at start). */
    void route(String path, UserRoute route) {
        userRoutes.put(path, route);
    }

    /** Adds an endpoint that needs no sign-in (e.g. one the app calls before login). */
    void openRoute(String path, Function<Map<String, String>, MockResponse> route) {
        openRoutes.put(path, route);
    }

    // ---- test-visible state ----

    /** Path (no scheme, host or query) of every request received, in order. */
    public List<String> paths() {
        return paths;
    }

    public synchronized JsonObject user(int userId) {
        JsonObject user = users.get(userId);
        return user == null ? null : user.deepCopy();
    }

    public synchronized List<String> sessionScenes(int userId) {
        return new ArrayList<>(scenes.getOrDefault(userId, List.of()));
    }

    public synchronized List<Integer> savedLabels(int userId) {
        return new ArrayList<>(labels.getOrDefault(userId, List.of()));
    }

    public synchronized String pushToken(int userId) {
        return pushTokens.get(userId);
    }

    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    // ---- dispatching ----

    private synchronized MockResponse handle(RecordedRequest request) {
        String method = request.getMethod();
        // The target from the request line: getPath() turns a proxy's absolute URI into "/".
        String[] line = request.getRequestLine().split(" ");
        String path = line.length > 1 ? line[1] : "";
        if ("CONNECT".equals(method)) {
            paths.add(path);
            return new MockResponse().setResponseCode(403); // no TLS here
        }
        path = normalise(path);
        paths.add(path);
        if (failingPaths.contains(path)) {
            return error(500, "failing");
        }

        if (path.equals("/serverList") && "GET".equals(method)) {
            return serverList();
        }
        if (path.startsWith("/download/") && "GET".equals(method)) {
            return message.download(path);
        }
        boolean get = "GET".equals(method) && userRoutes.containsKey(path);
        if (!"POST".equals(method) && !get) {
            return unknownPath();
        }
        Map<String, String> p = get ? parseForm(line[1].replaceFirst("^[^?]*\\??", "")) : params(request);
        if (openRoutes.containsKey(path)) {
            return openRoutes.get(path).apply(p);
        }
        UserRoute route = userRoutes.get(path);
        if (route != null) {
            Integer userId = signedInUser(p);
            return userId == null ? error(1003, "not logged in") : route.answer(userId, p);
        }
        switch (path) {
            case "/mohang/gappserv/app/init": return guestInit();
            case "/mohang/gappserv/app/checkVersion": return checkVersion(p);
            case "/mohang/gappserv/user/login": return login(p);
            case "/applog/events": return logEvents(p);
            case "/mohang/gappserv/user/session":
            case "/mohang/gappserv/user/register":
            case "/mohang/gappserv/user/labels":
            case "/mohang/gappserv/user/labels/save":
            case "/mohang/gappserv/user/pushToken":
                Integer userId = signedInUser(p);
                if (userId == null) {
                    return error(1003, "not logged in");
                }
                return userEndpoint(path, userId, p);
            default:
                return unknownPath();
        }
    }

    private MockResponse userEndpoint(String path, int userId, Map<String, String> p) {
        switch (path) {
            case "/mohang/gappserv/user/session":
                scenes.computeIfAbsent(userId, k -> new ArrayList<>()).add(p.getOrDefault("scene", ""));
                return ok(new JsonObject());
            case "/mohang/gappserv/user/register": return register(userId, p);
            case "/mohang/gappserv/user/labels": return labelList(userId);
            case "/mohang/gappserv/user/labels/save": return saveLabels(userId, p);
            default: // pushToken
                pushTokens.put(userId, p.getOrDefault("push_token", ""));
                return ok(new JsonObject());
        }
    }

    private MockResponse serverList() {
        if (serverListFailCode != 0) {
            String body = serverListFailBody == null ? "" : serverListFailBody;
            return new MockResponse().setResponseCode(serverListFailCode).setBody(body);
        }
        if (badServerListBody != null) {
            return json(200, badServerListBody);
        }
        JsonObject list = new JsonObject();
        list.addProperty("cloudacsvr", baseUrl());
        list.addProperty("h5svr", baseUrl());
        list.addProperty("applogsvr", baseUrl());
        list.add("appId", seed.get("appId"));
        list.addProperty("imageulsvr", baseUrl());
        list.addProperty("imagedlsvr", baseUrl());
        list.add("country", seed.get("country"));
        list.add("location", seed.get("location"));
        return json(200, list.toString());
    }

    private MockResponse guestInit() {
        if (guestInitFailCode != 0) {
            return error(guestInitFailCode, guestInitFailMessage == null ? "" : guestInitFailMessage);
        }
        int n = nextGuest++;
        String guestId = "g" + n;
        guestNames.put(guestId, "Guest " + n);
        JsonObject body = new JsonObject();
        body.addProperty("guest_id", guestId);
        body.addProperty("guestname", guestNames.get(guestId));
        body.add("i18n", seed.get("i18n").deepCopy());
        return ok(body);
    }

    private MockResponse checkVersion(Map<String, String> p) {
        String cur = p.get("cur_ver");
        if (cur == null || cur.isEmpty()) {
            return error(1000, "cur_ver missing");
        }
        JsonObject app = seed.getAsJsonObject("app");
        JsonObject body = new JsonObject();
        body.add("app_version", app.get("app_version"));
        body.add("last_desc", app.get("last_desc"));
        body.add("version_desc", app.get("version_desc"));
        body.add("download", app.get("download"));
        body.addProperty("force_update", compareVersions(cur, minVersion) < 0 ? 1 : 0);
        return ok(body);
    }

    private MockResponse login(Map<String, String> p) {
        String platform = p.getOrDefault("platform", "");
        String uid = p.getOrDefault("uid", "");
        switch (platform) {
            case "user_guest_login":
                if (!guestNames.containsKey(uid)) {
                    return error(1001, "unknown guest");
                }
                break;
            case "facebook":
            case "google":
                if (uid.isEmpty() || p.getOrDefault("token", "").isEmpty()) {
                    return error(1002, "invalid third-party login");
                }
                break;
            default:
                return error(1004, "unknown platform");
        }
        String account = platform + ":" + uid;
        boolean isNew = !accounts.containsKey(account);
        if (isNew) {
            int id = nextUser++;
            String name = p.getOrDefault("name", "");
            if (name.isEmpty()) {
                name = platform.equals("user_guest_login") ? guestNames.get(uid) : "User " + id;
            }
            JsonObject user = new JsonObject();
            user.addProperty("user_id", id);
            user.addProperty("nick_name", name);
            user.addProperty("avatar", "");
            user.addProperty("age", 0);
            user.addProperty("sex", 0);
            user.addProperty("user_role", "normal");
            user.add("country", seed.get("country"));
            user.addProperty("vip_expire_time", 0);
            user.addProperty("available_coin", 0);
            users.put(id, user);
            accounts.put(account, id);
        }
        int userId = accounts.get(account);
        String token = UUID.randomUUID().toString(); // replaces any older token of this user
        sessions.put(userId, token);
        JsonObject body = new JsonObject();
        body.addProperty("is_new_user", isNew ? 1 : 0);
        body.addProperty("token", token);
        body.add("user", users.get(userId).deepCopy());
        return ok(body);
    }

    private MockResponse register(int userId, Map<String, String> p) {
        String nick = p.getOrDefault("nick_name", "");
        int nickLength = nick.codePointCount(0, nick.length());
        if (nickLength < 1 || nickLength > 16) {
            return error(1005, "invalid nick name");
        }
        Integer gender = parseInt(p.get("gender"));
        if (gender == null || (gender != 1 && gender != 2)) {
            return error(1006, "invalid gender");
        }
        Integer age = parseInt(p.get("age"));
        if (age == null || age < 18 || age > 99) {
            return error(1007, "invalid age");
        }
        JsonObject user = users.get(userId);
        user.addProperty("nick_name", nick);
        user.addProperty("sex", gender);
        user.addProperty("age", age);
        return ok(user.deepCopy());
    }

    private MockResponse labelList(int userId) {
        List<Integer> saved = labels.getOrDefault(userId, List.of());
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("labels")) {
            JsonObject label = e.getAsJsonObject().deepCopy();
            label.addProperty("isSelect", saved.contains(label.get("id").getAsInt()));
            list.add(label);
        }
        return ok(list);
    }

    private MockResponse saveLabels(int userId, Map<String, String> p) {
        Set<Integer> known = new LinkedHashSet<>();
        for (JsonElement e : seed.getAsJsonArray("labels")) {
            known.add(e.getAsJsonObject().get("id").getAsInt());
        }
        Set<Integer> ids = new LinkedHashSet<>();
        for (String part : p.getOrDefault("label_ids", "").split(",")) {
            if (part.isBlank()) {
                continue;
            }
            Integer id = parseInt(part.trim());
            if (id == null || !known.contains(id)) {
                return error(1008, "invalid labels");
            }
            ids.add(id);
        }
        if (ids.isEmpty() || ids.size() > 3) {
            return error(1008, "invalid labels");
        }
        labels.put(userId, new ArrayList<>(ids));
        return ok(new JsonObject());
    }

    private MockResponse logEvents(Map<String, String> p) {
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(p.getOrDefault("events", "[]"));
        } catch (RuntimeException e) {
            parsed = null;
        }
        if (parsed == null || !parsed.isJsonArray()) {
            return error(1009, "invalid events");
        }
        for (JsonElement e : parsed.getAsJsonArray()) {
            if (e.isJsonObject()) {
                events.add(e.getAsJsonObject());
            }
        }
        return ok(new JsonObject());
    }

    // ---- helpers ----

    /** The signed-in user id, or null when user_id and token do not match a current session. */
    Integer signedInUser(Map<String, String> p) {
        Integer userId = parseInt(p.get("user_id"));
        String token = p.getOrDefault("token", "");
        if (userId == null || token.isEmpty() || !token.equals(sessions.get(userId))) {
            return null;
        }
        return userId;
    }

    /** Strips scheme and host of an absolute URI (proxy requests) and the query string. */
    private static String normalise(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            int slash = path.indexOf('/', path.indexOf("//") + 2);
            path = slash < 0 ? "/" : path.substring(slash);
        }
        int query = path.indexOf('?');
        return query < 0 ? path : path.substring(0, query);
    }

    /** The request's form fields; a multipart body's parts by name, a file as ISO-8859-1 text (a char a byte). */
    private static Map<String, String> params(RecordedRequest request) {
        String type = request.getHeader("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            return parseForm(request.getBody().readUtf8());
        }
        Map<String, String> params = new HashMap<>();
        try (MultipartReader reader = new MultipartReader(request.getBody(), MediaType.get(type).parameter("boundary"))) {
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                String name = part.headers().get("Content-Disposition").replaceAll(".*?\\bname=\"([^\"]*)\".*", "$1");
                params.put(name, part.body().readString(StandardCharsets.ISO_8859_1));
            }
        } catch (IOException e) {
            params.clear();
        }
        return params;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** Compares dotted numeric versions part by part; missing or non-numeric parts count as 0. */
    private static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int cmp = Long.compare(versionPart(x, i), versionPart(y, i));
            if (cmp != 0) {
                return cmp;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        try {
            return Long.parseLong(parts[i].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Integer parseInt(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static MockResponse ok(JsonElement body) {
        return json(200, envelope(0, "", body));
    }

    static MockResponse error(int code, String message) {
        return json(200, envelope(code, message, null));
    }

    private static MockResponse unknownPath() {
        return json(404, envelope(404, "unknown path", null));
    }

    /** {"code", "message", "body" (left out for errors), "server_time", "setting_version"} */
    private static String envelope(int code, String message, JsonElement body) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        if (body != null) {
            envelope.add("body", body);
        }
        envelope.addProperty("server_time", System.currentTimeMillis());
        envelope.addProperty("setting_version", ConfigBackend.settingVersion);
        return envelope.toString();
    }

    private static MockResponse json(int status, String body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body);
    }
}
