// Stand-in for the app server's user part: the signed-in user's balances and profile updates, private photos, the
// image upload server, visitors and orders; users' profile pages (a view is a visit), their dynamics and the gifts
// they received, seeded from seed.json "profiles" (the "home" anchors). Part of the backend stand-in (BackendServer).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

public final class MeBackend {
    private final BackendServer server;
    // State, guarded by the server (its requests are handled under its lock).
    private final Map<Integer, JsonArray> photos = new HashMap<>();    // user id -> private photos
    private final Map<Integer, JsonArray> visitors = new HashMap<>();  // user id -> visitors, newest first
    private final Map<Integer, JsonArray> orders = new HashMap<>();    // user id -> purchases, newest last
    private final Map<Integer, List<JsonObject>> dynamics = new HashMap<>(); // user id -> dynamics, newest first
    private final Map<Integer, JsonArray> gifts = new HashMap<>();    // user id -> received {gift_id, quantity}
    private final Map<Integer, JsonObject> profiles = new HashMap<>(); // user id -> seeded intro, tags, ...
    private int nextId = 1;

    MeBackend(BackendServer server) {
        this.server = server;
        server.route("/mohang/gappserv/user/asset", (userId, p) -> asset(userId));
        server.route("/mohang/gappserv/user/updateProfile", this::updateProfile);
        server.route("/mohang/gappserv/user/privatePhotos", (userId, p) -> privatePhotos(p));
        server.route("/mohang/gappserv/user/privatePhotos/update", this::updatePrivatePhotos);
        server.route("/mohang/gappserv/user/visitors", (userId, p) -> BackendServer.ok(list(visitors, userId).deepCopy()));
        server.route("/mohang/gappserv/user/orders", (userId, p) -> BackendServer.ok(list(orders, userId).deepCopy()));
        server.route("/mohang/gappserv/user/profile", this::profile);
        server.route("/mohang/gappserv/user/dynamics", (userId, p) -> dynamicsPage(p));
        server.route("/mohang/gappserv/user/dynamics/publish", this::publish);
        seedProfiles();
    }

    /** Takes the seed's profiles. */
    private void seedProfiles() {
        long now = System.currentTimeMillis();
        for (JsonElement e : server.seed.getAsJsonArray("profiles")) {
            JsonObject profile = e.getAsJsonObject();
            int id = profile.get("user_id").getAsInt();
            profiles.put(id, profile);
            JsonArray images = profile.getAsJsonArray("private_images").deepCopy();
            images.forEach(image -> image.getAsJsonObject().addProperty("_id", "p" + nextId++));
            photos.put(id, images);
            gifts.put(id, profile.getAsJsonArray("gifts").deepCopy());
            List<JsonObject> posts = posts(id);
            for (JsonElement content : profile.getAsJsonArray("dynamics")) {
                JsonObject post = new JsonObject();
                post.add("content", content);
                post.addProperty("create_time", now - (posts.size() + 1) * 3_600_000L);
                posts.add(post);
            }
        }
    }

    /** The target's profile page; a user other than the target is noted as its latest visitor. */
    private MockResponse profile(int userId, Map<String, String> p) {
        Integer target = BackendServer.parseInt(p.get("target_id"));
        JsonObject user = target == null ? null : server.users.get(target);
        if (user == null) {
            return BackendServer.error(1300, "no such user");
        }
        JsonObject info = new JsonObject();
        JsonObject seeded = profiles.getOrDefault(target, new JsonObject());
        for (String key : new String[]{"user_id", "nick_name", "avatar", "age", "sex", "intro", "tags", "reply_rate",
                "voice_intro"}) {
            JsonElement value = user.has(key) ? user.get(key) : seeded.get(key);
            if (value != null) {
                info.add(key, value.deepCopy());
            }
        }
        info.addProperty("online", user.has("online_status") ? user.get("online_status").getAsInt() : 1);
        info.addProperty("distance", user.has("distance_km") ? user.get("distance_km").getAsString() + " km" : "");
        JsonArray received = new JsonArray();
        for (JsonElement e : gifts.getOrDefault(target, new JsonArray())) {
            for (JsonElement gift : server.seed.getAsJsonArray("gifts")) {
                if (gift.getAsJsonObject().get("gift_id").equals(e.getAsJsonObject().get("gift_id"))) {
                    JsonObject item = new JsonObject();
                    item.add("icon", gift.getAsJsonObject().get("icon"));
                    item.add("quantity", e.getAsJsonObject().get("quantity"));
                    received.add(item);
                }
            }
        }
        if (target != userId) {
            JsonArray before = list(visitors, target);
            JsonArray after = new JsonArray();
            JsonObject viewer = server.users.get(userId);
            JsonObject visitor = new JsonObject();
            for (String key : new String[]{"user_id", "nick_name", "avatar", "age", "sex"}) {
                visitor.add(key, viewer.get(key));
            }
            after.add(visitor);
            before.forEach(v -> {
                if (v.getAsJsonObject().get("user_id").getAsInt() != userId) {
                    after.add(v);
                }
            });
            visitors.put(target, after);
        }
        JsonObject body = new JsonObject();
        body.add("user_info", info);
        body.add("private_images", list(photos, target).deepCopy());
        body.add("gifts", received);
        return BackendServer.ok(body);
    }

    /** Page "page" (from 1) of "size" dynamics of the target, the newest first. */
    private MockResponse dynamicsPage(Map<String, String> p) {
        Integer target = BackendServer.parseInt(p.get("target_id"));
        Integer page = BackendServer.parseInt(p.get("page"));
        Integer size = BackendServer.parseInt(p.get("size"));
        if (target == null || page == null || size == null || page < 1 || size < 1) {
            return BackendServer.error(1000, "invalid page");
        }
        List<JsonObject> posts = posts(target);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, posts.size()); i++) {
            items.add(posts.get(i).deepCopy());
        }
        JsonObject body = new JsonObject();
        body.add("dynamics", items);
        body.addProperty("has_more", page * size < posts.size());
        return BackendServer.ok(body);
    }

    private MockResponse publish(int userId, Map<String, String> p) {
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return BackendServer.error(1301, "empty content");
        }
        JsonObject post = new JsonObject();
        post.addProperty("content", content);
        post.addProperty("create_time", System.currentTimeMillis());
        posts(userId).add(0, post);
        return BackendServer.ok(new JsonObject());
    }

    private MockResponse asset(int userId) {
        JsonObject user = server.users.get(userId);
        JsonObject asset = new JsonObject();
        asset.addProperty("available_diamond", user.has("available_diamond") ? user.get("available_diamond").getAsLong() : 0);
        JsonObject body = new JsonObject();
        body.add("user", user.deepCopy());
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

    private List<JsonObject> posts(int userId) {
        return dynamics.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** Keeps a purchase of the user as an order. */
    void addOrder(int userId, JsonObject purchase) {
        list(orders, userId).add(purchase.deepCopy());
    }

    /** Counts a gift the user received. */
    void addGift(int userId, JsonElement giftId) {
        JsonArray received = list(gifts, userId);
        for (JsonElement e : received) {
            if (e.getAsJsonObject().get("gift_id").equals(giftId)) {
                e.getAsJsonObject().addProperty("quantity", e.getAsJsonObject().get("quantity").getAsInt() + 1);
                return;
            }
        }
        JsonObject gift = new JsonObject();
        gift.add("gift_id", giftId);
        gift.addProperty("quantity", 1);
        received.add(gift);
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
            server.users.get(userId).addProperty("available_diamond", count);
        }
    }

    public JsonArray visitors(int userId) {
        synchronized (server) {
            return list(visitors, userId).deepCopy();
        }
    }

    public JsonArray privatePhotos(int userId) {
        synchronized (server) {
            return list(photos, userId).deepCopy();
        }
    }
}
