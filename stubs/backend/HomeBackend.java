// Stand-in for the cloudac endpoints of the Home tab and the anchors' greeting pictures (banners, pages of
// recommended anchors, users nearby, the greeting pictures and their review, pages of the anchors' videos with the
// number of videos each user watched).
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
    private final Map<Integer, Integer> watchCounts = new HashMap<>(); // user id -> videos watched, as last reported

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
        server.route("/mohang/gappserv/videoRcmd/videos", this::videoPage);
        server.route("/mohang/gappserv/videoRcmd/report", this::reportWatched);
    }

    private synchronized MockResponse bannerList() {
        JsonObject body = new JsonObject();
        body.add("banners", array(banners));
        return BackendServer.ok(body);
    }

    /** Page "page" (from 1) of "size" anchors, in the list's order (null: no such page). */
    private List<JsonObject> anchorsOfPage(Map<String, String> p) {
        Integer page = BackendServer.parseInt(p.get("page"));
        Integer size = BackendServer.parseInt(p.get("size"));
        if (page == null || size == null || page < 1 || size < 1) {
            return null;
        }
        return anchors.subList(Math.min((page - 1) * size, anchors.size()), Math.min(page * size, anchors.size()));
    }

    private synchronized MockResponse anchorPage(Map<String, String> p) {
        List<JsonObject> page = anchorsOfPage(p);
        if (page == null) {
            return BackendServer.error(1000, "invalid page");
        }
        JsonArray list = new JsonArray();
        for (JsonObject anchor : page) {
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

    /** A page of videos, one of each anchor of the page (the seed's clip), with the user's count of videos watched. */
    private synchronized MockResponse videoPage(int userId, Map<String, String> p) {
        List<JsonObject> page = anchorsOfPage(p);
        if (page == null) {
            return BackendServer.error(1000, "invalid page");
        }
        JsonArray items = new JsonArray();
        for (JsonObject anchor : page) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"user_id", "nick_name", "avatar", "sex", "age"}) {
                item.add(key, anchor.get(key));
            }
            int id = anchor.get("user_id").getAsInt();
            item.addProperty("video_id", "v" + id);
            item.addProperty("video_url", seed.get("video").getAsString() + "?v=" + id);
            item.addProperty("video_cover", anchor.get("avatar").getAsString());
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("video_watch_count", watchCounts.getOrDefault(userId, 0));
        body.add("items", items);
        return BackendServer.ok(body);
    }

    private synchronized MockResponse reportWatched(int userId, Map<String, String> p) {
        Integer count = BackendServer.parseInt(p.get("video_watch_count"));
        if (count == null || count < 0) {
            return BackendServer.error(1000, "invalid count");
        }
        watchCounts.put(userId, count);
        return BackendServer.ok(new JsonObject());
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
        watchCounts.clear();
    }

    /** No banners and no anchors to recommend. */
    public synchronized void clearRecommendations() {
        banners.clear();
        anchors.clear();
    }

    /** How many videos the user watched, as the app last reported (or a test set). */
    public synchronized int watchCount(int userId) {
        return watchCounts.getOrDefault(userId, 0);
    }

    public synchronized void setWatchCount(int userId, int count) {
        watchCounts.put(userId, count);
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
