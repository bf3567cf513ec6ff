// Stand-in for the app server's user part: the signed-in user's balances and profile updates, private photos, the
// image upload server, visitors and orders. Part of the backend stand-in (BackendServer).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

public final class MeBackend {
    private final BackendServer server;
    // State, guarded by the server (its requests are handled under its lock).
    private final Map<Integer, Long> diamonds = new HashMap<>();
    private final Map<Integer, JsonArray> photos = new HashMap<>();    // user id -> private photos
    private final Map<Integer, JsonArray> visitors = new HashMap<>();  // user id -> visitors, newest first
    private final Map<Integer, JsonArray> orders = new HashMap<>();    // user id -> purchases, newest last
    private int nextId = 1;

    MeBackend(BackendServer server) {
        this.server = server;
        server.route("/mohang/gappserv/user/asset", (userId, p) -> asset(userId));
        server.route("/mohang/gappserv/user/updateProfile", this::updateProfile);
        server.route("/mohang/gappserv/user/privatePhotos", (userId, p) -> privatePhotos(p));
        server.route("/mohang/gappserv/user/privatePhotos/update", this::updatePrivatePhotos);
        server.route("/mohang/gappserv/user/visitors", (userId, p) -> BackendServer.ok(list(visitors, userId).deepCopy()));
        server.route("/mohang/gappserv/user/orders", (userId, p) -> BackendServer.ok(list(orders, userId).deepCopy()));
    }

    private MockResponse asset(int userId) {
        JsonObject asset = new JsonObject();
        asset.addProperty("available_diamond", diamonds.getOrDefault(userId, 0L));
        JsonObject body = new JsonObject();
        body.add("user", server.users.get(userId).deepCopy());
        body.add("asset", asset);
        return BackendServer.ok(body);
    }

    private MockResponse updateProfile(int userId, Map<String, String> p) {
        String nick = p.getOrDefault("nick_name", "");
        int nickLength = nick.codePointCount(0, nick.length());
        if (nickLength < 1 || nickLength > 16) {
            return BackendServer.error(1005, "invalid nick name");
        }
        Integer age = BackendServer.parseInt(p.get("age"));
        if (age == null || age < 18 || age > 99) {
            return BackendServer.error(1007, "invalid age");
        }
        JsonObject user = server.users.get(userId);
        user.addProperty("nick_name", nick);
        user.addProperty("age", age);
        user.addProperty("avatar", p.getOrDefault("avatar", ""));
        user.addProperty("intro", p.getOrDefault("intro", ""));
        return BackendServer.ok(user.deepCopy());
    }

    private MockResponse privatePhotos(Map<String, String> p) {
        Integer target = BackendServer.parseInt(p.get("target_id"));
        if (target == null) {
            return BackendServer.error(1200, "target_id missing");
        }
        return BackendServer.ok(list(photos, target).deepCopy());
    }

    /** Replaces the user's photos; a photo without an id (a new one) gets one. */
    private MockResponse updatePrivatePhotos(int userId, Map<String, String> p) {
        JsonArray images;
        try {
            images = JsonParser.parseString(p.getOrDefault("images", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return BackendServer.error(1201, "invalid images");
        }
        JsonArray saved = new JsonArray();
        for (JsonElement e : images) {
            JsonObject image = e.getAsJsonObject().deepCopy();
            if (!image.has("image_url") || image.get("image_url").getAsString().isEmpty()) {
                return BackendServer.error(1201, "invalid images");
            }
            if (!image.has("_id") || image.get("_id").getAsString().isEmpty()) {
                image.addProperty("_id", "p" + nextId++);
            }
            saved.add(image);
        }
        photos.put(userId, saved);
        return BackendServer.ok(new JsonObject());
    }

    private static JsonArray list(Map<Integer, JsonArray> lists, int userId) {
        return lists.computeIfAbsent(userId, k -> new JsonArray());
    }

    /** Keeps a purchase of the user as an order. */
    void addOrder(int userId, JsonObject purchase) {
        list(orders, userId).add(purchase.deepCopy());
    }

    // ---- test-visible state ----

    /** Changes one field of a user as the server's admin would (e.g. "user_role" to "anchor", "vip_expire_time"). */
    public void setUserField(int userId, String field, Object value) {
        synchronized (server) {
            server.users.get(userId).add(field, new Gson().toJsonTree(value));
        }
    }

    public void setDiamonds(int userId, long count) {
        synchronized (server) {
            diamonds.put(userId, count);
        }
    }

    public JsonArray privatePhotos(int userId) {
        synchronized (server) {
            return list(photos, userId).deepCopy();
        }
    }
}
