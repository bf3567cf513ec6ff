// Stand-in for the cloudac endpoints of the Match tab: the random match (of the stand-in's anchors, the free one that
// matches the user best, with the matching degree) and the anchors recommended on the For you page (seed.json
// "match", users of the stand-in too). Part of the backend stand-in.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.mockwebserver.MockResponse;

public final class MatchBackend {
    private final BackendServer server;
    private final List<JsonObject> recommended = new ArrayList<>();
    /** Every anchor's online state as seeded (anchor id -> online_status). */
    private final Map<Integer, Integer> seededOnline = new TreeMap<>();

    MatchBackend(BackendServer server) {
        this.server = server;
        for (JsonElement e : server.seed.getAsJsonObject("match").getAsJsonArray("anchors")) {
            JsonObject anchor = e.getAsJsonObject();
            recommended.add(anchor);
            JsonObject user = anchor.deepCopy();
            user.addProperty("user_role", "anchor");
            server.users.put(user.get("user_id").getAsInt(), user);
        }
        for (Map.Entry<Integer, JsonObject> user : server.users.entrySet()) {
            JsonObject u = user.getValue();
            if (u.has("user_role") && u.get("user_role").getAsString().equals("anchor") && u.has("online_status")) {
                seededOnline.put(user.getKey(), u.get("online_status").getAsInt());
            }
        }
        server.route("/mohang/gappserv/user/anchorMatch", (userId, p) -> match(userId));
        server.route("/mohang/gappserv/user/anchorMatch/list", (userId, p) -> recommends(userId));
    }

    /** Every anchor back to her seeded online state. */
    public void reset() {
        synchronized (server) {
            seededOnline.forEach((id, online) -> server.users.get(id).addProperty("online_status", online));
        }
    }

    /** The ids of the stand-in's anchors. */
    public List<Integer> anchorIds() {
        return new ArrayList<>(seededOnline.keySet());
    }

    /** An anchor goes on- or offline; only online anchors are free for a match. */
    public void setOnline(int anchorId, boolean online) {
        synchronized (server) {
            server.users.get(anchorId).addProperty("online_status", online ? 1 : 0);
        }
    }

    /** How well the anchor matches the user, in percent: 99 at the same age, 2 less for each year between them. */
    private int degree(int userId, int anchorId) {
        int gap = Math.abs(server.users.get(userId).get("age").getAsInt() - server.users.get(anchorId).get("age").getAsInt());
        return Math.max(1, 99 - 2 * gap);
    }

    /** The free anchor (CallBackend.isFree) who matches the user best, the lowest id among equals, and the degree. */
    private MockResponse match(int userId) {
        int best = 0;
        for (int id : seededOnline.keySet()) {
            if (server.calls.isFree(id) && (best == 0 || degree(userId, id) > degree(userId, best))) {
                best = id;
            }
        }
        if (best == 0) {
            return BackendServer.error(1040, "no anchor is free");
        }
        JsonObject body = new JsonObject();
        body.add("anchor_info", server.calls.profile(best));
        body.addProperty("matching_degree", degree(userId, best));
        return BackendServer.ok(body);
    }

    /** Every recommended anchor, best match for the user first (seed order among equals). */
    private MockResponse recommends(int userId) {
        List<JsonObject> sorted = new ArrayList<>(recommended);
        sorted.sort(Comparator.comparingInt(anchor -> -degree(userId, anchor.get("user_id").getAsInt())));
        JsonArray list = new JsonArray();
        for (JsonObject anchor : sorted) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"user_id", "avatar", "nick_name", "age", "city", "bio"}) {
                item.add(key, anchor.get(key));
            }
            list.add(item);
        }
        return BackendServer.ok(list);
    }
}
