// Stand-in for the app server's anchor income part: each anchor's diamond history (calls, settlements, penalties)
// and the new VIP users of its call task.
// Part of the backend stand-in (BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

public final class SettingsBackend {
    private final BackendServer server;
    // State, guarded by the server (its requests are handled under its lock).
    private final Map<Integer, JsonArray> diamondHistory = new HashMap<>(); // user id -> changes, newest first
    private final Map<Integer, List<Integer>> newVips = new HashMap<>();     // anchor id -> users, newest first

    SettingsBackend(BackendServer server) {
        this.server = server;
        server.route("/mohang/gappserv/user/diamondHistory",
                (userId, p) -> BackendServer.ok(diamondHistory.getOrDefault(userId, new JsonArray()).deepCopy()));
        server.route("/mohang/gappserv/user/newVipUsers", (userId, p) -> newVipUsers(userId));
    }

    /** The anchor's new VIP users, the latest first. */
    private MockResponse newVipUsers(int anchorId) {
        JsonArray list = new JsonArray();
        for (int id : newVips.getOrDefault(anchorId, List.of())) {
            JsonObject user = server.users.get(id);
            JsonObject row = new JsonObject();
            row.addProperty("user_id", id);
            for (String key : new String[]{"nick_name", "loginname", "avatar", "age", "sex"}) {
                if (user.has(key)) {
                    row.add(key, user.get(key));
                }
            }
            list.add(row);
        }
        return BackendServer.ok(list);
    }

    // ---- test-visible state ----

    /**
     * Records a change of the anchor's diamonds as the server's billing would: its kind ("videoCall", "settleAccount",
     * "sum", ...), the signed amount and the user it came with (0 for none).
     */
    public void addDiamondChange(int userId, String changeType, int amount, int peerId) {
        synchronized (server) {
            JsonObject peer = server.users.get(peerId);
            JsonObject change = new JsonObject();
            change.addProperty("change_type", changeType);
            change.addProperty("change_amount", amount);
            change.addProperty("nick_name", peer == null ? "" : peer.get("nick_name").getAsString());
            change.addProperty("avatar", peer == null ? "" : peer.get("avatar").getAsString());
            change.addProperty("timestamp", System.currentTimeMillis());
            change.addProperty("description", "");
            JsonArray list = diamondHistory.computeIfAbsent(userId, k -> new JsonArray());
            JsonArray newestFirst = new JsonArray();
            newestFirst.add(change);
            newestFirst.addAll(list);
            diamondHistory.put(userId, newestFirst);
        }
    }

    /** Records a user who became VIP through the anchor, as the server's billing would: a user for its call task. */
    public void addNewVip(int anchorId, int userId) {
        synchronized (server) {
            newVips.computeIfAbsent(anchorId, k -> new ArrayList<>()).add(0, userId);
        }
    }
}
