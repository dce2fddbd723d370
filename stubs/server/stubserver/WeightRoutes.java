package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.WeakHashMap;

/**
 * /api/weight/*: each user's start weight and one weight per pregnancy week (the week the user is in
 * when adding it; adding again in that week replaces it), with the day each was saved. Gains are
 * computed from the start weight.
 */
public class WeightRoutes {
    static class Weighing {
        final int weight;
        final String date;

        Weighing(int weight) {
            this.weight = weight;
            this.date = LocalDate.now().toString();
        }
    }

    private static final Map<StubServer, WeightRoutes> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());
    /** Per user: week -> weighing; week 0 holds the start weight. */
    private final Map<String, TreeMap<Integer, Weighing>> weighings = new HashMap<>();
    private final StubServer s;

    WeightRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        WeightRoutes w = new WeightRoutes(s);
        INSTANCES.put(s, w);
        s.route("/api/weight/set_start", body -> w.save(body, 0));
        s.route("/api/weight/add", body -> w.save(body, week(s.user(body))));
        s.route("/api/weight/init_action", w::initAction);
        s.route("/api/weight/weekly_overview", w::weeklyOverview);
        s.route("/api/weight/list_overview", w::listOverview);
    }

    /** A user's weights by week (week 0: the start weight), for the home screen's WEIGHT widget. */
    public static SortedMap<Integer, Integer> weights(StubServer s, User user) {
        SortedMap<Integer, Integer> weights = new TreeMap<>();
        WeightRoutes w = INSTANCES.get(s);
        if (w != null) {
            synchronized (s) {
                w.of(user).forEach((week, weighing) -> weights.put(week, weighing.weight));
            }
        }
        return weights;
    }

    /** The week a weight is logged for: the user's pregnancy week, at least 1 (0 is the start weight). */
    private static int week(User user) {
        return Math.max(1, user.week());
    }

    private TreeMap<Integer, Weighing> of(User user) {
        return weighings.computeIfAbsent(user.id, id -> new TreeMap<>());
    }

    private Object save(JsonObject body, int week) {
        of(s.user(body)).put(week, new Weighing(body.get("weight").getAsInt()));
        return null;
    }

    private Object initAction(JsonObject body) {
        User user = s.user(body);
        NavigableMap<Integer, Weighing> weights = of(user);
        Weighing start = weights.get(0);
        boolean isComplete = weights.containsKey(week(user));
        JsonObject answer = new JsonObject();
        answer.addProperty("weightUnit", "kg");
        answer.addProperty("isComplete", isComplete);
        answer.addProperty("startWeight", start == null ? 0 : start.weight);
        answer.addProperty("defaultWeight", weights.isEmpty() ? 0 : weights.lastEntry().getValue().weight);
        if (start == null) {
            answer.addProperty("updateTitle", "Your weight before pregnancy");
            answer.addProperty("updateContent", "Pick the weight you had before you became pregnant.");
        } else {
            answer.addProperty("updateTitle", "Your weight in week " + week(user));
            answer.addProperty("updateContent", isComplete
                    ? "You logged " + weights.get(week(user)).weight + " kg this week; saving replaces it."
                    : "Pick your weight this week.");
        }
        answer.addProperty("updateButton", "SAVE");
        return answer;
    }

    /** Weeks 1 to the current week (or the last week with a weight), in order; 0 where none was logged. */
    private Object weeklyOverview(JsonObject body) {
        User user = s.user(body);
        TreeMap<Integer, Weighing> weights = of(user);
        int lastWeek = Math.max(user.week(), weights.isEmpty() ? 0 : weights.lastKey());
        Map<String, Integer> byWeek = new LinkedHashMap<>();
        for (int week = 1; week <= lastWeek; week++) {
            byWeek.put(String.valueOf(week), weights.containsKey(week) ? weights.get(week).weight : 0);
        }
        JsonObject answer = new JsonObject();
        answer.add("weights", s.gson.toJsonTree(byWeek));
        return answer;
    }

    /** History, newest week first, the start weight last; week > 0 limits it to the weeks up to that one. */
    private Object listOverview(JsonObject body) {
        TreeMap<Integer, Weighing> weights = of(s.user(body));
        int upTo = body.has("week") && !body.get("week").isJsonNull() ? body.get("week").getAsInt() : 0;
        int start = weights.containsKey(0) ? weights.get(0).weight : 0;
        JsonArray rows = new JsonArray();
        for (Map.Entry<Integer, Weighing> e : weights.descendingMap().entrySet()) {
            if (upTo > 0 && e.getKey() > upTo) continue;
            JsonObject row = new JsonObject();
            row.addProperty("date", e.getValue().date);
            row.addProperty("weight", e.getValue().weight);
            row.addProperty("gain", start == 0 ? 0 : e.getValue().weight - start);
            row.addProperty("week", e.getKey());
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("weights", rows);
        return answer;
    }
}
