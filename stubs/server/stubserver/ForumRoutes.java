package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The forum: /api/forum/* and /api/like/forum_*. Categories come from the seed's "forum" key; posts, comments,
 * replies (one level under a comment), likes, views, reports and each user's last forum visit live here.
 */
class ForumRoutes {
    static class Item {
        String id, postId, parentId, userId, title, content, categoryId, language;
        long created, modified, views;
        final Set<String> likes = new LinkedHashSet<>();
    }

    final StubServer s;
    final Map<String, Item> posts = new LinkedHashMap<>();
    /** Comments (parentId null) and replies (parentId = their comment), in the order written. */
    final Map<String, Item> replies = new LinkedHashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    final Map<String, Long> lastVisit = new HashMap<>();
    private long clock;

    ForumRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        ForumRoutes f = new ForumRoutes(s);
        s.route("/api/forum/category/list", f::categoryList);
        s.route("/api/forum/category/get", f::categoryGet);
        s.route("/api/forum/latest", body -> f.postList(body, f.sorted(null, "LATEST", s.user(body))));
        s.route("/api/forum/popular", body -> f.postList(body, f.sorted(null, "POPULAR", s.user(body))));
        s.route("/api/forum/pregnancy_month", body -> f.postList(body, f.sorted(null, "PREGNANCY_MONTH", s.user(body))));
        s.route("/api/forum/post/get", f::postGet);
        s.route("/api/forum/post/add", f::postAdd);
        s.route("/api/forum/post/modify", f::postModify);
        s.route("/api/forum/post/delete", f::postDelete);
        s.route("/api/forum/post/report", body -> f.report(body, "post", f.post(body, "postid").id, "description"));
        s.route("/api/forum/reply/get", body -> f.replyJson(f.reply(body, "replyid"), s.user(body)));
        s.route("/api/forum/reply/add", f::replyAdd);
        s.route("/api/forum/reply/modify", f::replyModify);
        s.route("/api/forum/reply/delete", f::replyDelete);
        s.route("/api/forum/reply/report", body -> f.report(body, "reply", f.reply(body, "replyid").id, "decription"));
        s.route("/api/like/forum_post/add", body -> f.like(f.post(body, "objectID"), s.user(body), true));
        s.route("/api/like/forum_post/remove", body -> f.like(f.post(body, "objectID"), s.user(body), false));
        s.route("/api/like/forum_reply/add", body -> f.like(f.reply(body, "objectID"), s.user(body), true));
        s.route("/api/like/forum_reply/remove", body -> f.like(f.reply(body, "objectID"), s.user(body), false));
        s.route("/api/forum/activity", f::activity);
        s.route("/api/forum/register_visit", f::registerVisit);
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject body, String key, int fallback) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(millis));
    }

    /** A strictly increasing time, so items written in the same millisecond keep their order. */
    private long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    JsonArray categories() {
        return s.seed.getAsJsonObject("forum").getAsJsonArray("categories");
    }

    JsonObject category(String id) {
        for (JsonElement c : categories()) {
            if (c.getAsJsonObject().get("categoryID").getAsString().equals(id)) return c.getAsJsonObject();
        }
        throw new StubServer.HttpError(404, null);
    }

    Item post(JsonObject body, String key) {
        Item p = posts.get(str(body, key));
        if (p == null) throw new StubServer.HttpError(404, null);
        return p;
    }

    Item reply(JsonObject body, String key) {
        Item r = replies.get(str(body, key));
        if (r == null) throw new StubServer.HttpError(404, null);
        return r;
    }

    static String text(JsonObject body, String key) {
        String t = str(body, key);
        if (t == null || t.trim().isEmpty()) throw new StubServer.HttpError(400, null);
        return t;
    }

    static void mustOwn(Item item, User u) {
        if (!item.userId.equals(u.id)) throw new StubServer.HttpError(403, null);
    }

    String alias(String userId) {
        User u = s.users.get(userId);
        if (u == null) return "";
        if (u.firstname != null && !u.firstname.isEmpty()) return u.firstname;
        return u.email == null ? "" : u.email.replaceAll("@.*", "");
    }

    /** The language of the request's author, else the seed's; the server translates nothing. */
    String language() {
        return s.language != null ? s.language : s.seed.getAsJsonObject("forum").get("language").getAsString();
    }

    int replyCount(String postId) {
        int n = 0;
        for (Item r : replies.values()) if (r.postId.equals(postId)) n++;
        return n;
    }

    // ---------------------------------------------------------------- JSON

    JsonObject postJson(Item p, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("postID", p.id);
        o.addProperty("userID", p.userId);
        o.addProperty("userAlias", alias(p.userId));
        o.addProperty("title", p.title);
        o.addProperty("content", p.content);
        o.addProperty("originalContent", p.content);
        o.addProperty("categoryTitle", category(p.categoryId).get("title").getAsString());
        o.addProperty("originalLanguage", p.language);
        o.addProperty("createDate", date(p.created));
        o.addProperty("modifiedDate", date(p.modified));
        o.addProperty("replyCounter", replyCount(p.id));
        o.addProperty("likeCounter", p.likes.size());
        o.addProperty("viewCounter", p.views);
        o.addProperty("isLiked", p.likes.contains(viewer.id));
        return o;
    }

    JsonObject replyJson(Item r, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("replyID", r.id);
        o.addProperty("postID", r.postId);
        o.addProperty("userID", r.userId);
        o.addProperty("userAlias", alias(r.userId));
        o.addProperty("content", r.content);
        o.addProperty("originalContent", r.content);
        o.addProperty("originalLanguage", r.language);
        o.addProperty("createDate", date(r.created));
        o.addProperty("likeCounter", r.likes.size());
        o.addProperty("isLiked", r.likes.contains(viewer.id));
        JsonArray nested = new JsonArray();
        for (Item c : replies.values()) {
            if (r.id.equals(c.parentId)) nested.add(replyJson(c, viewer));
        }
        o.add("replies", nested);
        return o;
    }

    /** The posts of one category (or all when null), in the order the sort type names. */
    List<Item> sorted(String categoryId, String sortType, User viewer) {
        List<Item> list = new ArrayList<>();
        String month = viewer.dueDate == null ? null : viewer.dueDate.substring(0, 7);
        for (Item p : posts.values()) {
            if (categoryId != null && !categoryId.equals(p.categoryId)) continue;
            if ("PREGNANCY_MONTH".equals(sortType)) {
                User author = s.users.get(p.userId);
                if (month == null || author == null || author.dueDate == null || !author.dueDate.startsWith(month)) continue;
            }
            list.add(p);
        }
        Comparator<Item> newest = Comparator.comparingLong((Item p) -> p.created).reversed();
        switch (sortType == null ? "" : sortType) {
            case "LATEST":
            case "PREGNANCY_MONTH":
                list.sort(newest);
                break;
            case "POPULAR":
                list.sort(Comparator.comparingInt((Item p) -> p.likes.size() + replyCount(p.id)).reversed().thenComparing(newest));
                break;
            default:
                throw new StubServer.HttpError(400, null);
        }
        return list;
    }

    JsonObject postList(JsonObject body, List<Item> list) {
        User u = s.user(body);
        int skip = Math.max(0, num(body, "skip", 0));
        int take = num(body, "take", 50);
        JsonArray out = new JsonArray();
        for (int i = skip; i < list.size() && i < skip + take; i++) out.add(postJson(list.get(i), u));
        JsonObject o = new JsonObject();
        o.add("posts", out);
        return o;
    }

    // ---------------------------------------------------------------- routes

    Object categoryList(JsonObject body) {
        s.user(body);
        JsonArray out = new JsonArray();
        for (JsonElement c : categories()) {
            JsonObject o = c.getAsJsonObject().deepCopy();
            int n = 0;
            for (Item p : posts.values()) if (p.categoryId.equals(o.get("categoryID").getAsString())) n++;
            o.addProperty("postCounter", n);
            out.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("categories", out);
        return o;
    }

    Object categoryGet(JsonObject body) {
        User u = s.user(body);
        JsonObject c = category(str(body, "categoryid"));
        JsonObject o = postList(body, sorted(c.get("categoryID").getAsString(), str(body, "sortType"), u));
        o.addProperty("categoryID", c.get("categoryID").getAsString());
        o.addProperty("title", c.get("title").getAsString());
        o.add("imageURL", c.get("imageURL"));
        return o;
    }

    /** Reading a post counts a view; its comments come with it, each with its replies. */
    Object postGet(JsonObject body) {
        User u = s.user(body);
        Item p = post(body, "postid");
        p.views++;
        JsonObject o = postJson(p, u);
        JsonArray comments = new JsonArray();
        for (Item r : replies.values()) {
            if (r.postId.equals(p.id) && r.parentId == null) comments.add(replyJson(r, u));
        }
        o.add("replies", comments);
        return o;
    }

    Object postAdd(JsonObject body) {
        User u = s.user(body);
        Item p = new Item();
        p.categoryId = category(str(body, "categoryid")).get("categoryID").getAsString();
        p.title = text(body, "title");
        p.content = text(body, "content");
        p.id = UUID.randomUUID().toString();
        p.userId = u.id;
        p.language = language();
        p.created = p.modified = now();
        posts.put(p.id, p);
        JsonObject o = new JsonObject();
        o.addProperty("postID", p.id);
        return o;
    }

    Object postModify(JsonObject body) {
        User u = s.user(body);
        Item p = post(body, "postid");
        mustOwn(p, u);
        p.title = text(body, "title");
        p.content = text(body, "content");
        p.modified = now();
        return null;
    }

    Object postDelete(JsonObject body) {
        User u = s.user(body);
        Item p = post(body, "postid");
        mustOwn(p, u);
        posts.remove(p.id);
        replies.values().removeIf(r -> r.postId.equals(p.id));
        return null;
    }

    Object report(JsonObject body, String type, String id, String descriptionKey) {
        User u = s.user(body);
        JsonObject r = new JsonObject();
        r.addProperty("type", type);
        r.addProperty("id", id);
        r.addProperty("userID", u.id);
        r.addProperty("description", str(body, descriptionKey));
        r.addProperty("date", date(now()));
        reports.add(r);
        System.out.println("forum report: " + r);
        return null;
    }

    /** A reply to a reply joins that reply's comment: replies sit one level under a comment. */
    Object replyAdd(JsonObject body) {
        User u = s.user(body);
        Item p = post(body, "postid");
        Item r = new Item();
        String parent = str(body, "replyid");
        if (parent != null && !parent.isEmpty()) {
            Item to = reply(body, "replyid");
            r.parentId = to.parentId == null ? to.id : to.parentId;
        }
        r.content = text(body, "content");
        r.language = language();
        r.id = UUID.randomUUID().toString();
        r.postId = p.id;
        r.userId = u.id;
        r.created = r.modified = now();
        replies.put(r.id, r);
        JsonObject o = new JsonObject();
        o.addProperty("replyID", r.id);
        return o;
    }

    Object replyModify(JsonObject body) {
        User u = s.user(body);
        Item r = reply(body, "replyid");
        mustOwn(r, u);
        r.content = text(body, "content");
        r.modified = now();
        return null;
    }

    Object replyDelete(JsonObject body) {
        User u = s.user(body);
        Item r = reply(body, "replyid");
        mustOwn(r, u);
        replies.values().removeIf(x -> x.id.equals(r.id) || r.id.equals(x.parentId));
        return null;
    }

    Object like(Item item, User u, boolean add) {
        if (add) item.likes.add(u.id); else item.likes.remove(u.id);
        return null;
    }

    /** Comments and replies that others wrote on the user's posts since the user's last forum visit. */
    Object activity(JsonObject body) {
        User u = s.user(body);
        long since = lastVisit.getOrDefault(u.id, 0L);
        int n = 0;
        for (Item r : replies.values()) {
            Item p = posts.get(r.postId);
            if (p != null && p.userId.equals(u.id) && !r.userId.equals(u.id) && r.created > since) n++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("hasActivities", n > 0);
        o.addProperty("unreadActivities", n);
        return o;
    }

    Object registerVisit(JsonObject body) {
        User u = s.user(body);
        lastVisit.put(u.id, now());
        return null;
    }
}
