// Stand-in for the cloudac endpoints of the Match tab: the random match (a free anchor and how well she matches the
// user) and the anchors recommended on the For you page. Seeded from seed.json "match"; its anchors are users of the
// stand-in too. Part of the backend stand-in.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

public final class MatchBackend {
    private final BackendServer server;
    private final List<JsonObject> anchors = new ArrayList<>(); // guarded by "this"

    MatchBackend(BackendServer server) {
        this.server = server;
        reset();
        for (JsonObject anchor : anchors) {
            JsonObject user = anchor.deepCopy();
            user.addProperty("user_role", "anchor");
            server.users.put(user.get("user_id").getAsInt(), user);
        }
        server.route("/mohang/gappserv/user/anchorMatch", (userId, p) -> match(userId));
        server.route("/mohang/gappserv/user/anchorMatch/list", (userId, p) -> recommends(userId));
    }

    /** Back to the seed's anchors and their online states. */
    public synchronized void reset() {
        anchors.clear();
        for (JsonElement e : server.seed.getAsJsonObject("match").getAsJsonArray("anchors")) {
            anchors.add(e.getAsJsonObject().deepCopy());
        }
    }

    public synchronized List<Integer> anchorIds() {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject anchor : anchors) {
            ids.add(anchor.get("user_id").getAsInt());
        }
        return ids;
    }

    /** An anchor goes on- or offline; only online anchors are free for a match. */
    public synchronized void setOnline(int anchorId, boolean online) {
        for (JsonObject anchor : anchors) {
            if (anchor.get("user_id").getAsInt() == anchorId) {
                anchor.addProperty("online_status", online ? 1 : 0);
            }
        }
    }

    /** How well the anchor matches the user, in percent: 99 at the same age, 2 less for each year between them. */
    private int degree(int userId, JsonObject anchor) {
        int gap = Math.abs(server.users.get(userId).get("age").getAsInt() - anchor.get("age").getAsInt());
        return Math.max(1, 99 - 2 * gap);
    }

    /** The anchors, best match for the user first (seed order among equals). */
    private List<JsonObject> byDegree(int userId) {
        List<JsonObject> sorted = new ArrayList<>(anchors);
        sorted.sort(Comparator.comparingInt(anchor -> -degree(userId, anchor)));
        return sorted;
    }

    /** The free anchor that matches the user best, with the degree; no anchor_info when none is free. */
    private synchronized MockResponse match(int userId) {
        JsonObject body = new JsonObject();
        for (JsonObject anchor : byDegree(userId)) {
            if (anchor.get("online_status").getAsInt() == 1) {
                JsonObject info = new JsonObject();
                for (String key : new String[]{"user_id", "avatar", "nick_name", "loginname", "age", "sex"}) {
                    info.add(key, anchor.get(key));
                }
                body.add("anchor_info", info);
                body.addProperty("matching_degree", degree(userId, anchor));
                break;
            }
        }
        return BackendServer.ok(body);
    }

    /** Every anchor as a recommendation, best match for the user first. */
    private synchronized MockResponse recommends(int userId) {
        JsonArray list = new JsonArray();
        for (JsonObject anchor : byDegree(userId)) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"user_id", "avatar", "nick_name", "age", "city", "bio"}) {
                item.add(key, anchor.get(key));
            }
            list.add(item);
        }
        return BackendServer.ok(list);
    }
}
