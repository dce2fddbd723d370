package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.WeakHashMap;

/**
 * The home screen: /api/startpage/get builds the start page from the user's state (week from the due date, that
 * week's comment count, pregnancy status, the WEIGHT widget's values from the user's weights) and the seed's
 * "startpage" key (app status, widgets; "{week}" in a heading is the user's week; "/files/..." links point at
 * this server, which serves them). /api/registration/set_pushtoken and set_pushstatus keep each user's push
 * token and status; /api/signup/insurance records who signed up. /api/splash/get answers the seed's "splash" the
 * first time a user asks, and nothing after that.
 */
public class StartpageRoutes {
    private static final Map<StubServer, StartpageRoutes> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    /** Push token and push status ("ACCEPTED"/"REJECTED") by user id. */
    public final Map<String, String> pushTokens = new HashMap<>();
    public final Map<String, String> pushStatuses = new HashMap<>();
    /** Users who signed up for the insurance. */
    public final Set<String> insured = new LinkedHashSet<>();
    /** Users who were shown the splash. */
    private final Set<String> splashShown = new HashSet<>();
    private final StubServer s;

    StartpageRoutes(StubServer s) {
        this.s = s;
    }

    /** This server's home-screen state. */
    public static StartpageRoutes of(StubServer s) {
        return INSTANCES.get(s);
    }

    static void register(StubServer s) {
        StartpageRoutes r = new StartpageRoutes(s);
        INSTANCES.put(s, r);
        serveFiles(s, s.seed.get("startpage"));
        s.route("/api/startpage/get", r::startpage);
        s.route("/api/registration/set_pushtoken", body -> {
            r.pushTokens.put(s.user(body).id, CommentRoutes.string(body, "pushtoken"));
            return null;
        });
        s.route("/api/registration/set_pushstatus", body -> {
            r.pushStatuses.put(s.user(body).id, CommentRoutes.string(body, "pushstatus"));
            return null;
        });
        s.route("/api/splash/get", body -> r.splashShown.add(s.user(body).id) ? s.seed.get("splash") : null);
        s.route("/api/signup/insurance", body -> {
            r.insured.add(s.user(body).id);
            return null;
        });
    }

    private Object startpage(JsonObject body) {
        User user = s.user(body);
        int week = user.week();
        JsonObject seed = s.seed.getAsJsonObject("startpage");
        JsonObject answer = new JsonObject();
        answer.addProperty("week", week);
        answer.addProperty("weekCommentCounter", CommentRoutes.of(s).commentCount(String.valueOf(week)));
        answer.addProperty("progressPercent", Math.min(100, week * 100 / 40));
        answer.addProperty("displayInsights", false);
        answer.addProperty("externalID", user.id);
        answer.addProperty("pregnancy", SettingsRoutes.pregnancyStatus(user));
        answer.add("appStatus", here(seed.get("appStatus").deepCopy()));
        JsonArray widgets = new JsonArray();
        for (JsonElement seeded : seed.getAsJsonArray("widgets")) {
            JsonObject widget = here(seeded.deepCopy()).getAsJsonObject();
            if (widget.has("heading")) {
                widget.addProperty("heading", widget.get("heading").getAsString().replace("{week}", String.valueOf(week)));
            }
            if ("WEIGHT".equals(widget.get("widgetType").getAsString())) {
                addWeights(widget, week, WeightRoutes.weights(s, user));
            }
            widgets.add(widget);
        }
        answer.add("widgets", widgets);
        return answer;
    }

    /**
     * The eight weeks up to the current one (title "w.N", value the weight logged that week or -1.0) and four base
     * lines from 2 below the lowest to 2 above the highest weight (the start weight included).
     */
    private static void addWeights(JsonObject widget, int week, SortedMap<Integer, Integer> weights) {
        int first = Math.max(1, week - 7);
        for (int i = 1; i <= 8; i++) {
            Integer weight = weights.get(first + i - 1);
            widget.addProperty("title" + i, "w." + (first + i - 1));
            widget.addProperty("value" + i, weight == null ? -1.0 : weight);
        }
        if (!weights.isEmpty()) {
            double low = Collections.min(weights.values()) - 2;
            double high = Collections.max(weights.values()) + 2;
            for (int i = 1; i <= 4; i++) {
                widget.addProperty("base" + i, low + (high - low) * (i - 1) / 3);
            }
        }
    }

    /** Puts every "/files/..." string of the seed part on this server: a short page for .html, else an image. */
    static void serveFiles(StubServer s, JsonElement e) {
        if (e.isJsonObject()) {
            e.getAsJsonObject().entrySet().forEach(entry -> serveFiles(s, entry.getValue()));
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(item -> serveFiles(s, item));
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("/files/") && !s.files.containsKey(e.getAsString())) {
            String path = e.getAsString();
            s.files.put(path, path.endsWith(".html") ? ConfigRoutes.page(path) : ConfigRoutes.image());
        }
    }

    /** The same seed part with every "/files/..." string made a URL of this server. */
    JsonElement here(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            o.entrySet().forEach(entry -> entry.setValue(here(entry.getValue())));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, here(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("/files/")) {
            return new JsonPrimitive(s.baseUrl() + e.getAsString().substring(1));
        }
        return e;
    }
}
