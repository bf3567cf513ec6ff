/*
 * Tests that the app reports install attribution on its first start, both the campaign answer from
 * the ads-id endpoint and a deferred app link, as "install" events exactly once, and what later
 * starts do. Each test notes the backend's event count first, so installEvents reads only the
 * events that came after it. The campaign tests edit the first object of backend.push.campaigns in
 * place; keepCampaigns copies the array before each test, and restore puts it back and clears the
 * deferred link afterwards. Assertions combine preference flags with counts of requests on the
 * campaign path.
 */
package com.module.user.startup.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.applinks.AppLinkData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollelix.android.statistics.EventTracker;
import com.supreshe.android.AppTestCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class InstallAttributionTest extends AppTestCase {
    private static final String ASK_CAMPAIGN = "/mohang/gappserv/advertising/id/get";
    /**
     * A deep copy of the campaigns taken before each test, because the tests change the live
     * array's first object in place and a plain reference would see those changes.
     */
    private JsonArray campaigns;

    @Before
    public void keepCampaigns() {
        campaigns = backend.push.campaigns.deepCopy();
    }

    @After
    public void restore() {
        // Clears the link set by the deep-link test so that later tests start without one.
        AppLinkData.setDeferredLink(null);
        // Empties the live array in place and refills it from the copy rather than assigning a new
        // array, so the backend keeps working on the same JsonArray object.
        while (backend.push.campaigns.size() > 0) {
            backend.push.campaigns.remove(0);
        }
        backend.push.campaigns.addAll(campaigns);
    }

    /**
     * The count of requests on the campaign path so far; tests compare counts taken before and
     * after a start.
     */
    private long campaignAsks() {
        return requests(ASK_CAMPAIGN);
    }

    private boolean flag(String key) {
        // An unset key reads as false, the same as a flag that was never raised.
        return app.getSharedPreferences("sollelix_prefs", 0).getBoolean(key, false);
    }

    /** The values of the "install" events of this label that the app sent since the given count of events. */
    private List<String> installEvents(int since, String label) {
        // a marker event of our own: once it arrived, so did every event queued before it
        String marker = UUID.randomUUID().toString();
        EventTracker.track(app, "test", "marker", "marker", marker);
        // Flushes on every check because events may still be waiting in the tracker; the wait ends
        // once the marker itself is among the backend's events.
        idleUntil(() -> {
            EventTracker.flush(app);
            return backend.events().stream().anyMatch(e -> marker.equals(value(e)));
        });
        List<String> values = new ArrayList<>();
        // Starts at index since, so earlier events are skipped; the marker has category "test" and
        // is filtered out by the category check.
        for (JsonObject e : backend.events().subList(since, backend.events().size())) {
            if ("install".equals(e.get("category").getAsString()) && label.equals(e.get("label").getAsString())) {
                values.add(value(e));
            }
        }
        return values;
    }

    private static String value(JsonObject event) {
        JsonElement value = event.get("value");
        // A missing value and a JSON null both give null.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    @Test
    public void firstStartReportsTheCampaignOnceAndTheNextStartDoesNotAskAgain() {
        // The id is stored as a number but compared as the string "31077" below, because value()
        // reads it with getAsString.
        backend.push.campaigns.get(0).getAsJsonObject().addProperty("campaign_id", 31077);
        int events = backend.events().size();
        long asks = campaignAsks();
        splashWithLoginButtons();
        idleUntil(() -> flag("SP_GOOGLE_ADS_API_ACQUISITION"));
        // frequency counts duplicates, so the check fails whether the campaign is missing or was
        // reported twice.
        assertEquals(1, Collections.frequency(installEvents(events, "campaign"), "31077"));

        restartApp();
        loginAsGuest();
        // Only one request over both starts: the first start asked, and the second start, with the
        // flag already set, did not ask again.
        assertEquals(asks + 1, campaignAsks());
        assertEquals(1, Collections.frequency(installEvents(events, "campaign"), "31077"));
    }

    @Test
    public void anAnswerWithoutCampaignNameReportsNothingAndIsAskedAgainNextStart() {
        JsonObject campaign = backend.push.campaigns.get(0).getAsJsonObject();
        campaign.addProperty("campaign_id", 31078);
        // Without campaign_name the answer counts as incomplete: nothing is reported and the flag
        // stays false, so the second start asks again (asks + 2).
        campaign.remove("campaign_name");
        int events = backend.events().size();
        long asks = campaignAsks();
        splashWithLoginButtons();
        idleUntil(() -> campaignAsks() == asks + 1);

        restartApp();
        splashWithLoginButtons();
        idleUntil(() -> campaignAsks() == asks + 2);
        assertFalse(installEvents(events, "campaign").contains("31078"));
        assertFalse(flag("SP_GOOGLE_ADS_API_ACQUISITION"));
    }

    @Test
    public void firstStartHandsTheDeferredLinkAndItsParametersToTheAppOnce() {
        // The empty note parameter must be dropped from the reported parameters, while anchor_id
        // and from are kept and the whole link appears under nativeUrl.
        String link = "supreshe://anchor?anchor_id=7&from=ad&note=";
        AppLinkData.setDeferredLink(link);
        int events = backend.events().size();
        splashWithLoginButtons();
        idleUntil(() -> flag("SP_FACEBOOK_DEEPLINK_ACQUISITION"));

        List<String> reported = installEvents(events, "deeplink");
        assertEquals(1, reported.size());
        // The deeplink event's value is a JSON object in string form.
        JsonObject params = JsonParser.parseString(reported.get(0)).getAsJsonObject();
        assertEquals(link, params.get("nativeUrl").getAsString());
        assertEquals("7", params.get("anchor_id").getAsString());
        assertEquals("ad", params.get("from").getAsString());
        assertFalse(params.has("note"));

        restartApp();
        splashWithLoginButtons();
        // Still one deeplink event after the restart, counted from the same starting index.
        assertEquals(1, installEvents(events, "deeplink").size());
    }

    @Test
    public void withoutADeferredLinkNothingIsReported() {
        int events = backend.events().size();
        splashWithLoginButtons();
        // The flag is raised even when there is no link, so it marks the end of the check before
        // the test asserts that nothing was reported.
        idleUntil(() -> flag("SP_FACEBOOK_DEEPLINK_ACQUISITION"));
        assertTrue(installEvents(events, "deeplink").isEmpty());
    }
}
