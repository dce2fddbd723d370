package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * /api/bellypic/*: each user's belly photos, one per pregnancy week. The uploaded JPEG is kept in
 * s.files and served back at the photoURL the list and get answers name.
 */
class BellyRoutes {
    static class BellyPic {
        String path;
        String description;
    }

    /** Per user: week -> photo. */
    private final Map<String, TreeMap<Integer, BellyPic>> pics = new HashMap<>();
    private final StubServer s;
    private int uploads;

    BellyRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        BellyRoutes b = new BellyRoutes(s);
        s.route("/api/bellypic/list", b::list);
        s.route("/api/bellypic/add", b::add);
        s.route("/api/bellypic/get", b::get);
        s.route("/api/bellypic/delete", b::delete);
    }

    private TreeMap<Integer, BellyPic> of(User user) {
        return pics.computeIfAbsent(user.id, id -> new TreeMap<>());
    }

    private int week(JsonObject body) {
        if (!body.has("week") || body.get("week").isJsonNull()) throw new StubServer.HttpError(400, null);
        return body.get("week").getAsInt();
    }

    private JsonObject json(BellyPic pic) {
        JsonObject o = new JsonObject();
        o.addProperty("description", pic == null ? null : pic.description);
        o.addProperty("photoURL", pic == null ? null : s.baseUrl() + pic.path.substring(1));
        return o;
    }

    /** One entry per week, 1 to 40 (or the user's week if later), with nulls where there is no photo. */
    private Object list(JsonObject body) {
        User user = s.user(body);
        TreeMap<Integer, BellyPic> mine = of(user);
        JsonArray list = new JsonArray();
        for (int week = 1; week <= Math.max(40, user.week()); week++) {
            list.add(json(mine.get(week)));
        }
        JsonObject answer = new JsonObject();
        answer.add("bellypics", list);
        return answer;
    }

    private Object add(JsonObject body) {
        User user = s.user(body);
        int week = week(body);
        if (!body.has("image") || body.get("image").isJsonNull()) throw new StubServer.HttpError(400, null);
        BellyPic pic = new BellyPic();
        pic.path = "/files/bellypic/" + user.id + "/" + week + "-" + (++uploads) + ".jpg";
        pic.description = body.has("description") && !body.get("description").isJsonNull() ? body.get("description").getAsString() : null;
        s.files.put(pic.path, Base64.getDecoder().decode(body.get("image").getAsString()));
        BellyPic old = of(user).put(week, pic);
        if (old != null) s.files.remove(old.path);
        return null;
    }

    private Object get(JsonObject body) {
        return json(of(s.user(body)).get(week(body)));
    }

    private Object delete(JsonObject body) {
        BellyPic pic = of(s.user(body)).remove(week(body));
        if (pic == null) throw new StubServer.HttpError(404, null);
        s.files.remove(pic.path);
        return null;
    }
}
