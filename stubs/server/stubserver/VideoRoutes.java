package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Training videos: /api/video/{get,get_category,get_available_categories,current_category},
 * /api/like/video/{add,remove} and /api/event/{video_ad_view,video_ad_finish}. Categories (one per
 * range of weeks), videos and their ads come from the seed's "videos" key; users' likes and ad
 * events are kept here. Each video's URL is a Smooth Streaming manifest served by this server.
 */
public class VideoRoutes {
    private static final Map<StubServer, VideoRoutes> INSTANCES = new WeakHashMap<>();

    /** One ad event as the app sent it: "view" or "finish". */
    public static class AdEvent {
        public final String userId;
        public final String videoAdID;
        public final String event;

        AdEvent(String userId, String videoAdID, String event) {
            this.userId = userId;
            this.videoAdID = videoAdID;
            this.event = event;
        }
    }

    private final StubServer s;
    private final JsonObject videos;
    /** Video id -> ids of the users who like it. */
    private final Map<String, Set<String>> likes = new HashMap<>();
    public final List<AdEvent> adEvents = new ArrayList<>();

    private VideoRoutes(StubServer s) {
        this.s = s;
        this.videos = s.seed.getAsJsonObject("videos");
    }

    /** This server's videos (tests read the recorded ad events through it). */
    public static synchronized VideoRoutes of(StubServer s) {
        return INSTANCES.computeIfAbsent(s, VideoRoutes::new);
    }

    static void register(StubServer s) {
        VideoRoutes r = of(s);
        ArticleRoutes.servePlaceholderImages(s, r.videos.getAsJsonArray("categories"));
        ArticleRoutes.servePlaceholderImages(s, r.videos.getAsJsonArray("videos"));
        for (JsonElement v : r.videos.getAsJsonArray("videos")) {
            serveManifest(s, v.getAsJsonObject().get("videoURL").getAsString(), 60);
        }
        for (JsonElement ad : r.videos.getAsJsonArray("ads")) {
            serveManifest(s, ad.getAsJsonObject().get("videoURL").getAsString(), ad.getAsJsonObject().get("durationSeconds").getAsInt());
            s.files.put(ad.getAsJsonObject().get("linkURL").getAsString(),
                    ("<html><body><h1>" + ad.getAsJsonObject().get("linkText").getAsString() + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        s.route("/api/video/current_category", body -> {
            JsonObject answer = new JsonObject();
            answer.add("categoryID", r.currentCategory(s.user(body)).get("categoryID"));
            return answer;
        });
        s.route("/api/video/get_available_categories", body -> {
            JsonArray answer = new JsonArray();
            for (JsonObject category : r.availableCategories(s.user(body))) {
                JsonObject item = r.withUrls(category);
                item.remove("week");
                answer.add(item);
            }
            return answer;
        });
        s.route("/api/video/get_category", body -> {
            User u = s.user(body);
            String categoryId = CommentRoutes.string(body, "categoryid");
            // Without a category the user's weekly one is meant (a video opened by a link names none).
            JsonObject category = categoryId == null ? r.currentCategory(u)
                    : ArticleRoutes.find(r.videos.getAsJsonArray("categories"), "categoryID", categoryId);
            JsonArray list = new JsonArray();
            for (JsonElement v : r.videos.getAsJsonArray("videos")) {
                if (v.getAsJsonObject().get("categoryID").equals(category.get("categoryID"))) {
                    list.add(r.video(v.getAsJsonObject(), u));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("categoryID", category.get("categoryID"));
            answer.add("title", category.get("title"));
            answer.add("videos", list);
            return answer;
        });
        s.route("/api/video/get", body -> {
            User u = s.user(body);
            return r.video(ArticleRoutes.find(r.videos.getAsJsonArray("videos"), "videoID", CommentRoutes.string(body, "videoid")), u);
        });
        s.route("/api/like/video/add", body -> {
            User u = s.user(body);
            r.likes.computeIfAbsent(r.videoId(body), k -> new HashSet<>()).add(u.id);
            return null;
        });
        s.route("/api/like/video/remove", body -> {
            User u = s.user(body);
            r.likes.computeIfAbsent(r.videoId(body), k -> new HashSet<>()).remove(u.id);
            return null;
        });
        s.route("/api/event/video_ad_view", body -> r.adEvent(body, "view"));
        s.route("/api/event/video_ad_finish", body -> r.adEvent(body, "finish"));
    }

    /** The categories whose first week the user has reached, in seed order; at least the first. */
    private List<JsonObject> availableCategories(User u) {
        List<JsonObject> available = new ArrayList<>();
        for (JsonElement c : videos.getAsJsonArray("categories")) {
            if (available.isEmpty() || c.getAsJsonObject().get("week").getAsInt() <= u.week()) {
                available.add(c.getAsJsonObject());
            }
        }
        return available;
    }

    /** The category of the user's week: the last one available. */
    private JsonObject currentCategory(User u) {
        List<JsonObject> available = availableCategories(u);
        return available.get(available.size() - 1);
    }

    private Object adEvent(JsonObject body, String event) {
        User u = s.user(body);
        String adID = CommentRoutes.string(body, "videoAdID");
        ArticleRoutes.find(videos.getAsJsonArray("ads"), "adID", adID);
        adEvents.add(new AdEvent(u.id, adID, event));
        return null;
    }

    private String videoId(JsonObject body) {
        String id = CommentRoutes.string(body, "objectID");
        ArticleRoutes.find(videos.getAsJsonArray("videos"), "videoID", id);
        return id;
    }

    private JsonObject video(JsonObject seeded, User u) {
        JsonObject v = withUrls(seeded);
        String id = v.get("videoID").getAsString();
        Set<String> likers = likes.getOrDefault(id, Set.of());
        v.addProperty("isLiked", likers.contains(u.id));
        v.addProperty("likeCounter", likers.size());
        v.addProperty("commentCounter", CommentRoutes.of(s).commentCount(id));
        JsonElement adId = v.remove("adID");
        v.add("ad", adId == null || adId.isJsonNull() ? null : withUrls(ArticleRoutes.find(videos.getAsJsonArray("ads"), "adID", adId.getAsString())));
        v.remove("categoryID");
        return v;
    }

    private JsonObject withUrls(JsonObject seeded) {
        return ArticleRoutes.withUrls(s, seeded);
    }

    /**
     * A Smooth Streaming manifest of the given length whose one stream is of a kind no renderer takes,
     * so a player steps through its length silently without fetching media.
     */
    private static void serveManifest(StubServer s, String path, int seconds) {
        String manifest = "<?xml version=\"1.0\" encoding=\"utf-8\"?><SmoothStreamingMedia MajorVersion=\"2\" MinorVersion=\"0\""
                + " TimeScale=\"10000000\" Duration=\"" + seconds * 10000000L + "\">"
                + "<StreamIndex Type=\"text\" Name=\"none\" Subtype=\"NONE\" Chunks=\"1\" Url=\"none/{start time}\">"
                + "<QualityLevel Index=\"0\" Bitrate=\"0\" FourCC=\"NONE\"/><c t=\"0\" d=\"" + seconds * 10000000L + "\"/>"
                + "</StreamIndex></SmoothStreamingMedia>";
        s.files.put(path, manifest.getBytes(StandardCharsets.UTF_8));
    }
}
