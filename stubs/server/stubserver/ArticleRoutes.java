package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The knowledge area: /api/article/{categories,list,get}, /api/like/article/{add,remove} and
 * /api/displayad/get. Categories, articles and display ads come from the seed's "knowledge" key;
 * users' article likes are kept here. Seeded images are served as one solid colour each.
 */
class ArticleRoutes {
    private final StubServer s;
    private final JsonObject knowledge;
    /** Article id -> ids of the users who like it. */
    private final Map<String, Set<String>> likes = new HashMap<>();

    private ArticleRoutes(StubServer s) {
        this.s = s;
        this.knowledge = s.seed.getAsJsonObject("knowledge");
    }

    static void register(StubServer s) {
        ArticleRoutes r = new ArticleRoutes(s);
        for (String key : new String[]{"categories", "articles", "displayAds"}) {
            servePlaceholderImages(s, r.knowledge.getAsJsonArray(key));
        }
        s.route("/api/article/categories", body -> {
            s.user(body);
            JsonObject answer = new JsonObject();
            answer.add("categories", r.withUrls(r.knowledge.getAsJsonArray("categories")));
            return answer;
        });
        s.route("/api/article/list", body -> {
            User u = s.user(body);
            JsonObject category = find(r.knowledge.getAsJsonArray("categories"), "categoryID", CommentRoutes.string(body, "categoryid"));
            JsonArray articles = new JsonArray();
            for (JsonElement a : r.knowledge.getAsJsonArray("articles")) {
                if (a.getAsJsonObject().get("categoryID").equals(category.get("categoryID"))) {
                    articles.add(r.article(a.getAsJsonObject(), u));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("categoryID", category.get("categoryID"));
            answer.add("title", category.get("title"));
            answer.add("articles", articles);
            return answer;
        });
        s.route("/api/article/get", body -> {
            User u = s.user(body);
            return r.article(find(r.knowledge.getAsJsonArray("articles"), "articleID", CommentRoutes.string(body, "articleid")), u);
        });
        s.route("/api/like/article/add", body -> {
            User u = s.user(body);
            r.likes.computeIfAbsent(r.articleId(body), k -> new HashSet<>()).add(u.id);
            return null;
        });
        s.route("/api/like/article/remove", body -> {
            User u = s.user(body);
            r.likes.computeIfAbsent(r.articleId(body), k -> new HashSet<>()).remove(u.id);
            return null;
        });
        s.route("/api/displayad/get", body -> {
            s.user(body);
            JsonObject ad = r.withUrls(find(r.knowledge.getAsJsonArray("displayAds"), "displayAdID", CommentRoutes.string(body, "displayadid")));
            JsonObject answer = new JsonObject();
            answer.add("displayAdID", ad.get("displayAdID"));
            answer.add("sponsorText", ad.get("sponsorText"));
            answer.add("title", ad.get("heading"));
            answer.add("imageURL", ad.get("imageURL"));
            answer.add("content", ad.get("articleContent"));
            return answer;
        });
    }

    /** Users who like an article, by article id. */
    Set<String> likes(String articleID) {
        return likes.getOrDefault(articleID, Set.of());
    }

    private String articleId(JsonObject body) {
        String id = CommentRoutes.string(body, "objectID");
        find(knowledge.getAsJsonArray("articles"), "articleID", id);
        return id;
    }

    private JsonObject article(JsonObject seeded, User u) {
        JsonObject a = withUrls(seeded);
        String id = a.get("articleID").getAsString();
        a.addProperty("isLiked", likes(id).contains(u.id));
        a.addProperty("likeCounter", likes(id).size());
        a.addProperty("commentCounter", CommentRoutes.of(s).commentCount(id));
        JsonElement adId = a.remove("displayAdID");
        a.add("displayAd", adId == null || adId.isJsonNull() ? null
                : withUrls(find(knowledge.getAsJsonArray("displayAds"), "displayAdID", adId.getAsString())));
        a.remove("categoryID");
        return a;
    }

    private JsonObject withUrls(JsonObject seeded) {
        return withUrls(s, seeded);
    }

    /** A copy of a seeded object whose "/..." paths are made into URLs of this server. */
    static JsonObject withUrls(StubServer s, JsonObject seeded) {
        JsonObject o = seeded.deepCopy();
        for (String key : o.keySet()) {
            if (key.endsWith("URL") && o.get(key).isJsonPrimitive() && o.get(key).getAsString().startsWith("/")) {
                o.addProperty(key, s.baseUrl() + o.get(key).getAsString().substring(1));
            }
        }
        return o;
    }

    private JsonArray withUrls(JsonArray seeded) {
        JsonArray a = new JsonArray();
        seeded.forEach(e -> a.add(withUrls(e.getAsJsonObject())));
        return a;
    }

    /** The object of a seeded list whose key has the value; 404 if none. */
    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        throw new StubServer.HttpError(404, null);
    }

    /** Serves every seeded imageURL ending in .png as a small image of one colour. */
    static void servePlaceholderImages(StubServer s, JsonArray list) {
        for (JsonElement e : list) {
            JsonElement url = e.getAsJsonObject().get("imageURL");
            if (url != null && url.isJsonPrimitive() && url.getAsString().endsWith(".png")) {
                s.files.put(url.getAsString(), png(url.getAsString().hashCode()));
            }
        }
    }

    static byte[] png(int seed) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x808080 | (seed & 0x7F7F7F);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }
}
