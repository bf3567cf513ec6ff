// Stand-in for the app server's top-up part: the items for sale by payment channel, recent buyers, the account,
// and the check of a Google Play purchase (asked of Play's stand-in by token) that credits the coins or VIP days and
// marks the user as paying.
package backend;

import com.android.vending.billing.InAppBillingService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import okhttp3.mockwebserver.MockResponse;

public final class TopupBackend {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final String APP_PACKAGE = "com.supreshe.android";

    private final BackendServer server;
    private final Set<String> credited = new HashSet<>(); // purchase tokens already credited
    private final JsonObject seed;
    private final JsonArray buyers;                       // recent purchases, newest last

    TopupBackend(BackendServer server) {
        this.server = server;
        this.seed = server.seed.getAsJsonObject("topup");
        this.buyers = seed.getAsJsonArray("marquee").deepCopy();
        server.route("/mohang/gappserv/topup/items", (userId, p) -> items());
        server.route("/mohang/gappserv/topup/payStatus", (userId, p) -> payStatus(p.getOrDefault("type", "")));
        server.route("/mohang/gappserv/user/account", (userId, p) -> BackendServer.ok(server.users.get(userId).deepCopy()));
        server.route("/mohang/gappserv/topup/google/verify", this::verify);
    }

    private MockResponse items() {
        JsonObject items = new JsonObject();
        for (String key : new String[]{"channels", "top_up_items", "vip_items"}) {
            items.add(key, seed.get(key).deepCopy());
        }
        return BackendServer.ok(items);
    }

    private MockResponse payStatus(String type) {
        if (!type.equals("coin") && !type.equals("vip")) {
            return BackendServer.error(1100, "unknown type");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : buyers) {
            if (type.equals(e.getAsJsonObject().get("type").getAsString())) {
                list.add(e.deepCopy());
            }
        }
        JsonObject body = new JsonObject();
        body.add("items", list);
        return BackendServer.ok(body);
    }

    /** Credits a purchase Play sold to this app and this user (its payload), once per purchase token. */
    private MockResponse verify(int userId, Map<String, String> p) {
        JSONObject purchase;
        try {
            String token = new JSONObject(p.getOrDefault("purchase_data", "")).optString("purchaseToken");
            purchase = InAppBillingService.lookup(token);
        } catch (JSONException e) {
            purchase = null;
        }
        if (purchase == null || purchase.optInt("purchaseState", -1) != 0
                || !APP_PACKAGE.equals(purchase.optString("packageName"))
                || !String.valueOf(userId).equals(purchase.optString("developerPayload"))) {
            return BackendServer.error(1101, "invalid purchase");
        }
        JsonObject user = server.users.get(userId);
        String token = purchase.optString("purchaseToken");
        if (credited.contains(token)) {
            return BackendServer.ok(user.deepCopy());
        }
        String productId = purchase.optString("productId");
        JsonObject coin = findItem("top_up_items", productId);
        JsonObject vip = findItem("vip_items", productId);
        JsonObject buyer = new JsonObject();
        buyer.add("nick_name", user.get("nick_name"));
        if (coin != null) {
            int coins = coin.get("coins").getAsInt() + coin.get("gift_coins").getAsInt();
            user.addProperty("available_coin", user.get("available_coin").getAsLong() + coins);
            buyer.addProperty("type", "coin");
            buyer.addProperty("coins", coin.get("coins").getAsInt());
            buyer.add("price", pack(coin, productId).get("price"));
            buyer.add("currency", pack(coin, productId).get("currency"));
        } else if (vip != null) {
            int days = vip.get("vip_days").getAsInt();
            long now = System.currentTimeMillis();
            long expiry = Math.max(now, user.get("vip_expire_time").getAsLong());
            // lifetime VIP never expires
            user.addProperty("vip_expire_time", days < 0 ? Long.MAX_VALUE : expiry + days * DAY_MS);
            buyer.addProperty("type", "vip");
            buyer.add("vip_desc", vip.get("vip_desc"));
        } else {
            return BackendServer.error(1102, "unknown product");
        }
        credited.add(token);
        user.addProperty("is_payed", 1);
        double amount = pack(coin != null ? coin : vip, productId).get("price").getAsDouble();
        CompletableFuture.runAsync(() -> server.chat.purchaseSuccess(userId, amount)); // off the server's lock
        server.me.addOrder(userId, buyer);
        buyers.add(buyer);
        return BackendServer.ok(user.deepCopy());
    }

    private JsonObject findItem(String list, String productId) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (pack(e.getAsJsonObject(), productId) != null) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject pack(JsonObject item, String productId) {
        for (JsonElement e : item.getAsJsonArray("channel_packages")) {
            if (productId.equals(e.getAsJsonObject().get("product_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
