// Stand-in for the cloudac server's configuration endpoints: the feature flags and the system settings, whose
// version every answer's envelope carries ("setting_version"). Part of the backend stand-in (BackendServer).
package backend;

import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

public final class ConfigBackend {
    /** The settings' version (static: BackendServer builds every envelope in a static helper). */
    static volatile int settingVersion;
    private final JsonObject seed;
    private JsonObject features;
    private JsonObject settings;

    ConfigBackend(BackendServer server) {
        seed = server.seed.getAsJsonObject("config");
        reset();
        server.route("/mohang/gappserv/app/featureConfig", (userId, p) -> featureConfig());
        server.route("/mohang/gappserv/app/systemConfig", (userId, p) -> systemConfig());
    }

    private synchronized MockResponse featureConfig() {
        JsonObject body = new JsonObject();
        body.add("features", features.deepCopy());
        return BackendServer.ok(body);
    }

    /** {"config": "<the settings as JSON text>"} */
    private synchronized MockResponse systemConfig() {
        JsonObject body = new JsonObject();
        body.addProperty("config", settings.toString());
        return BackendServer.ok(body);
    }

    // ---- test-visible state ----

    /** Back to the seed's flags, settings and version. */
    public synchronized void reset() {
        features = seed.getAsJsonObject("features").deepCopy();
        settings = seed.getAsJsonObject("settings").deepCopy();
        settingVersion = seed.get("setting_version").getAsInt();
    }

    public synchronized void setFeature(String name, int value) {
        features.addProperty(name, value);
    }

    /** Changes one setting ("section" object, key) and raises the settings' version, as a server admin would. */
    public synchronized void setSetting(String section, String key, int value) {
        settings.getAsJsonObject(section).addProperty(key, value);
        settingVersion++;
    }
}
