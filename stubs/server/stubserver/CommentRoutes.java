package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Comments on weeks, articles and videos: /api/comment/{list,add,delete,report} and
 * /api/like/comment/{add,remove}. Users' comments, likes and reports are kept here.
 */
public class CommentRoutes {
    private static final Map<StubServer, CommentRoutes> INSTANCES = new WeakHashMap<>();
    /** The app's comment kinds; a comment's numeric commentType is the index in this list. */
    private static final List<String> TYPES = List.of("WEEK", "ARTICLE", "VIDEO");

    /** One stored comment. */
    public static class Comment {
        public final String commentID;
        public final String objectID;
        public final String userID;
        public final int commentType;
        public final String comment;
        /** The language its author wrote in, or null. */
        public final String language;
        public final Set<String> likes = new HashSet<>();

        Comment(String commentID, String objectID, String userID, int commentType, String comment, String language) {
            this.commentID = commentID;
            this.objectID = objectID;
            this.userID = userID;
            this.commentType = commentType;
            this.comment = comment;
            this.language = language;
        }
    }

    /** A report of a comment. */
    public static class Report {
        public final String commentID;
        public final String userID;
        public final String description;

        Report(String commentID, String userID, String description) {
            this.commentID = commentID;
            this.userID = userID;
            this.description = description;
        }
    }

    /** Every comment, newest first. */
    public final List<Comment> comments = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    private int nextId = 1;

    /** This server's comments (other areas read counts through it). */
    public static synchronized CommentRoutes of(StubServer s) {
        return INSTANCES.computeIfAbsent(s, k -> new CommentRoutes());
    }

    /** How many comments a week, article or video (its id) has. */
    public int commentCount(String objectID) {
        return (int) comments.stream().filter(c -> c.objectID.equals(objectID)).count();
    }

    public Comment find(String commentID) {
        for (Comment c : comments) {
            if (c.commentID.equals(commentID)) return c;
        }
        throw new StubServer.HttpError(404, null);
    }

    static void register(StubServer s) {
        CommentRoutes r = of(s);
        s.route("/api/comment/list", body -> {
            User u = s.user(body);
            String objectID = string(body, "objectID");
            int skip = body.has("skipCount") ? body.get("skipCount").getAsInt() : 0;
            int take = body.has("takeCount") ? body.get("takeCount").getAsInt() : 10;
            JsonArray page = new JsonArray();
            r.comments.stream().filter(c -> c.objectID.equals(objectID)).skip(skip).limit(take)
                    .forEach(c -> page.add(r.json(c, u)));
            return page;
        });
        s.route("/api/comment/add", body -> {
            User u = s.user(body);
            String text = string(body, "comment");
            String objectID = string(body, "objectID");
            if (text == null || text.trim().isEmpty() || objectID == null) throw new StubServer.HttpError(400, null);
            Comment c = new Comment("cm" + r.nextId++, objectID, u.id, Math.max(0, TYPES.indexOf(string(body, "commentType"))), text, s.language);
            r.comments.add(0, c);
            return r.json(c, u);
        });
        s.route("/api/comment/delete", body -> {
            User u = s.user(body);
            Comment c = r.find(string(body, "commentID"));
            if (!c.userID.equals(u.id)) throw new StubServer.HttpError(403, null);
            r.comments.remove(c);
            return null;
        });
        s.route("/api/comment/report", body -> {
            User u = s.user(body);
            Comment c = r.find(string(body, "commentID"));
            String description = string(body, "description");
            r.reports.add(new Report(c.commentID, u.id, description == null ? "" : description));
            return null;
        });
        s.route("/api/like/comment/add", body -> {
            r.find(string(body, "objectID")).likes.add(s.user(body).id);
            return null;
        });
        s.route("/api/like/comment/remove", body -> {
            r.find(string(body, "objectID")).likes.remove(s.user(body).id);
            return null;
        });
    }

    private JsonObject json(Comment c, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("commentID", c.commentID);
        o.addProperty("comment", c.comment);
        o.addProperty("originalComment", c.comment);
        o.addProperty("originalLanguage", c.language);
        o.add("isOriginal", null);
        o.addProperty("mine", c.userID.equals(u.id));
        o.addProperty("liked", c.likes.contains(u.id));
        o.addProperty("likeCounter", c.likes.size());
        o.addProperty("commentType", c.commentType);
        return o;
    }

    static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }
}
