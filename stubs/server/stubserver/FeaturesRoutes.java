package stubserver;

/** POST /api/features/list: the Features tab's entries (title and app link) from the seed, for a known user. */
class FeaturesRoutes {
    static void register(StubServer s) {
        s.route("/api/features/list", body -> {
            s.user(body);
            return s.seed.getAsJsonArray("features").deepCopy();
        });
    }
}
