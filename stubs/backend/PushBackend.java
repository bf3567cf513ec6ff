// Stand-in for the app servers' install attribution (the ad campaign that brought a device in), part of BackendServer.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/** The ad campaigns (seed "ad_campaigns") and which of them an app event of a device is attributed to. */
public final class PushBackend {
    /** The campaigns, each with the app event it is attributed for; tests may change them. */
    public final JsonArray campaigns;

    PushBackend(BackendServer server) {
        campaigns = server.seed.getAsJsonArray("ad_campaigns").deepCopy();
        server.openRoute("/mohang/gappserv/advertising/id/get", this::campaignsFor);
    }

    /** The campaigns of the request's app event, for a device that gives its advertising id (rdid). */
    private MockResponse campaignsFor(Map<String, String> p) {
        if (p.getOrDefault("rdid", "").isEmpty()) {
            return BackendServer.error(1010, "rdid missing");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : campaigns) {
            JsonObject campaign = e.getAsJsonObject().deepCopy();
            if (campaign.remove("app_event_type").getAsString().equals(p.get("app_event_type"))) {
                list.add(campaign);
            }
        }
        return BackendServer.ok(list);
    }
}
