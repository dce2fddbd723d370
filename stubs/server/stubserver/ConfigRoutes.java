package stubserver;

import com.google.gson.JsonObject;

/** POST /api/config/get: the app's config from the seed, its links pointing at this server. */
class ConfigRoutes {
    static void register(StubServer s) {
        s.route("/api/config/get", body -> {
            JsonObject config = s.seed.getAsJsonObject("config").deepCopy();
            for (String key : config.keySet()) {
                if (config.get(key).isJsonPrimitive() && config.get(key).getAsString().startsWith("/")) {
                    config.addProperty(key, s.baseUrl() + config.get(key).getAsString().substring(1));
                }
            }
            return config;
        });
    }
}
