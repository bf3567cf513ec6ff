// Stand-in for the cloudac endpoints of the Home tab and the anchors' greeting pictures (banners, pages of
// recommended anchors, users nearby, the greeting pictures and their review).
// Seeded from seed.json "home"; its anchors are users of the stand-in too. Part of the backend stand-in.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

public final class HomeBackend {
    private static final String[] SLOTS = {"first", "second"};
    private final JsonObject seed;

    // State, guarded by "this".
    private final List<JsonObject> banners = new ArrayList<>();
    private final List<JsonObject> anchors = new ArrayList<>();
    private double nearbyRadiusKm;
    private final Map<Integer, JsonObject> greetings = new HashMap<>(); // user id -> both greeting slots
    private final BackendServer server;
    private int nextImage = 1;

    HomeBackend(BackendServer server) {
        this.server = server;
        seed = server.seed.getAsJsonObject("home");
        reset();
        for (JsonObject anchor : anchors) {
            JsonObject user = anchor.deepCopy();
            user.addProperty("user_role", "anchor");
            server.users.put(user.get("user_id").getAsInt(), user);
        }
        server.route("/mohang/gappserv/banner/get", (userId, p) -> bannerList());
        server.route("/mohang/gappserv/recommendAnchorsV2", (userId, p) -> anchorPage(p));
        server.route("/mohang/gappserv/nearbyUsers", (userId, p) -> nearbyUsers());
        server.route("/mohang/gappserv/greeting/anchorImages", (userId, p) -> BackendServer.ok(greeting(userId)));
        server.route("/mohang/gappserv/greeting/updateAnchorImages", this::updateGreeting);
    }

    private synchronized MockResponse bannerList() {
        JsonObject body = new JsonObject();
        body.add("banners", array(banners));
        return BackendServer.ok(body);
    }

    /** Page "page" (from 1) of "size" anchors, in the list's order. */
    private synchronized MockResponse anchorPage(Map<String, String> p) {
        Integer page = BackendServer.parseInt(p.get("page"));
        Integer size = BackendServer.parseInt(p.get("size"));
        if (page == null || size == null || page < 1 || size < 1) {
            return BackendServer.error(1000, "invalid page");
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, anchors.size()); i++) {
            JsonObject anchor = anchors.get(i);
            JsonObject item = new JsonObject();
            for (String key : new String[]{"user_id", "nick_name", "avatar", "online_status"}) {
                item.add(key, anchor.get(key));
            }
            item.addProperty("distance", distance(anchor));
            list.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("anchors", list);
        return BackendServer.ok(body);
    }

    /** The anchors within the nearby radius, in the list's order (not sorted). */
    private synchronized MockResponse nearbyUsers() {
        JsonArray users = new JsonArray();
        for (JsonObject anchor : anchors) {
            if (anchor.get("distance_km").getAsDouble() <= nearbyRadiusKm) {
                JsonObject user = new JsonObject();
                for (String key : new String[]{"user_id", "nick_name", "avatar"}) {
                    user.add(key, anchor.get(key));
                }
                user.addProperty("distance", distance(anchor));
                users.add(user);
            }
        }
        JsonObject body = new JsonObject();
        body.add("users", users);
        return BackendServer.ok(body);
    }

    /** Replaces each slot given a picture ("" keeps it): the picture must be an upload, and goes to review. */
    private synchronized MockResponse updateGreeting(int userId, Map<String, String> p) {
        JsonObject greeting = greeting(userId);
        for (int slot = 0; slot < SLOTS.length; slot++) {
            String image = p.getOrDefault("image" + (slot + 1), "");
            if (!image.isEmpty() && server.message.upload(image) == null) {
                return BackendServer.error(1010, "unknown image");
            }
        }
        for (int slot = 0; slot < SLOTS.length; slot++) {
            String image = p.getOrDefault("image" + (slot + 1), "");
            if (!image.isEmpty()) {
                greeting.addProperty(SLOTS[slot] + "_image", image);
                greeting.addProperty(SLOTS[slot] + "_image_id", "img" + nextImage++);
                greeting.addProperty(SLOTS[slot] + "_status", "checking");
            }
        }
        return BackendServer.ok(new JsonObject());
    }

    private static String distance(JsonObject anchor) {
        return anchor.get("distance_km").getAsString() + " km";
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(item -> array.add(item.deepCopy()));
        return array;
    }

    // ---- test-visible state ----

    /** Back to the seed's banners, anchors and nearby radius; no greeting pictures. */
    public synchronized void reset() {
        banners.clear();
        anchors.clear();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            banners.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("anchors")) {
            anchors.add(e.getAsJsonObject());
        }
        nearbyRadiusKm = seed.get("nearby_radius_km").getAsDouble();
        greetings.clear();
    }

    /** No banners and no anchors to recommend. */
    public synchronized void clearRecommendations() {
        banners.clear();
        anchors.clear();
    }

    public synchronized void setNearbyRadiusKm(double km) {
        nearbyRadiusKm = km;
    }

    /** The user's greeting slots: {first,second}_{status,image,image_id}. */
    public synchronized JsonObject greeting(int userId) {
        return greetings.computeIfAbsent(userId, id -> {
            JsonObject greeting = new JsonObject();
            for (String slot : SLOTS) {
                greeting.addProperty(slot + "_status", "unchecked");
                greeting.addProperty(slot + "_image", "");
                greeting.addProperty(slot + "_image_id", "");
            }
            return greeting;
        });
    }

}
