// Stand-in for the servers' part of the auto calls: the media of each kind (type 1 a voice greeting, 0 a teaser
// video; seed "auto_call", files under stubs/backend/files) and the charge for a teaser that played, refused with
// status 811 when the user's coins lack. Part of the backend stand-in (BackendServer).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class AutoCallBackend {
    private final BackendServer server;
    private final JsonObject seed;
    private final List<JsonObject> charges = new ArrayList<>(); // guarded by the server

    AutoCallBackend(BackendServer server) {
        this.server = server;
        this.seed = server.seed.getAsJsonObject("auto_call");
        server.route("/mohang/gappserv/user/media", (user, p) -> {
            JsonObject media = seed.getAsJsonObject("media");
            String type = p.getOrDefault("type", "");
            if (!media.has(type)) {
                return BackendServer.error(1011, "unknown media type");
            }
            JsonObject body = new JsonObject();
            body.add("content", media.get(type));
            return BackendServer.ok(body);
        });
        server.route("/mohang/gappserv/call/videoCharge", (user, p) -> {
            JsonObject account = server.users.get(user);
            long coins = account.get("available_coin").getAsLong();
            int price = seed.get("teaser_price").getAsInt();
            if (coins < price) {
                return BackendServer.error(811, "insufficient balance");
            }
            account.addProperty("available_coin", coins - price);
            JsonObject charge = new JsonObject();
            charge.addProperty("user_id", user);
            charge.addProperty("title", p.get("title"));
            charge.addProperty("scene", BackendServer.parseInt(p.get("scene")));
            charge.addProperty("coin", price);
            charges.add(charge);
            return BackendServer.ok(new JsonObject());
        });
    }

    /** The teaser charges the user paid. */
    public List<JsonObject> charges(int userId) {
        synchronized (server) {
            List<JsonObject> list = new ArrayList<>();
            charges.stream().filter(c -> c.get("user_id").getAsInt() == userId).forEach(list::add);
            return list;
        }
    }
}
