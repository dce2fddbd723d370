package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Baby checklists: /api/checklist/{list,get,add,update,delete,add_item,update_item,delete_item,complete_item,
 * uncomplete_item}. Each user's lists and their items live here; a user starts with copies of the seed's
 * "checklist" default lists. Field names as the app sends them (listID, listid, itemID).
 */
public class ChecklistRoutes {
    /** One list of a user. */
    public static class CheckList {
        public final String listID;
        public String title;
        public final List<Item> items = new ArrayList<>();

        CheckList(String listID, String title) {
            this.listID = listID;
            this.title = title;
        }
    }

    /** One item of a list. */
    public static class Item {
        public final String itemId;
        public String title;
        public String url;
        public boolean completed;

        Item(String itemId, String title, String url) {
            this.itemId = itemId;
            this.title = title;
            this.url = url;
        }
    }

    private static final Map<StubServer, ChecklistRoutes> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());
    /** Per user id: the user's lists by id, in the order made. */
    private final Map<String, Map<String, CheckList>> lists = new HashMap<>();
    private final StubServer s;
    private int nextId = 1;

    ChecklistRoutes(StubServer s) {
        this.s = s;
    }

    /** This server's checklists. */
    public static ChecklistRoutes of(StubServer s) {
        return INSTANCES.get(s);
    }

    static void register(StubServer s) {
        ChecklistRoutes c = new ChecklistRoutes(s);
        INSTANCES.put(s, c);
        StartpageRoutes.serveFiles(s, s.seed.get("checklist"));
        s.route("/api/checklist/list", body -> {
            JsonObject answer = new JsonObject();
            answer.add("checklists", s.gson.toJsonTree(c.lists(s.user(body)).values()));
            return answer;
        });
        s.route("/api/checklist/get", body -> c.list(body, "listID"));
        s.route("/api/checklist/add", body -> {
            CheckList list = c.add(c.lists(s.user(body)), title(body));
            JsonObject answer = new JsonObject();
            answer.addProperty("listID", list.listID);
            return answer;
        });
        s.route("/api/checklist/update", body -> {
            c.list(body, "listid").title = title(body);
            return null;
        });
        s.route("/api/checklist/delete", body -> {
            c.lists(s.user(body)).remove(c.list(body, "listID").listID);
            return null;
        });
        s.route("/api/checklist/add_item", body -> {
            Item item = c.addItem(c.list(body, "listID"), title(body), CommentRoutes.string(body, "url"));
            JsonObject answer = new JsonObject();
            answer.addProperty("itemId", item.itemId);
            return answer;
        });
        s.route("/api/checklist/update_item", body -> {
            Item item = c.item(body);
            item.title = title(body);
            item.url = CommentRoutes.string(body, "url");
            return null;
        });
        s.route("/api/checklist/delete_item", body -> {
            Item item = c.item(body);
            c.lists(s.user(body)).values().forEach(list -> list.items.remove(item));
            return null;
        });
        s.route("/api/checklist/complete_item", body -> {
            c.item(body).completed = true;
            return null;
        });
        s.route("/api/checklist/uncomplete_item", body -> {
            c.item(body).completed = false;
            return null;
        });
    }

    /** A user's lists; a user seen for the first time gets the seed's default lists. */
    public Map<String, CheckList> lists(User user) {
        Map<String, CheckList> userLists = lists.get(user.id);
        if (userLists == null) {
            userLists = new LinkedHashMap<>();
            lists.put(user.id, userLists);
            StartpageRoutes startpage = StartpageRoutes.of(s);
            for (JsonElement seeded : s.seed.getAsJsonObject("checklist").getAsJsonArray("defaultLists")) {
                JsonObject defaults = startpage.here(seeded.deepCopy()).getAsJsonObject();
                CheckList list = add(userLists, defaults.get("title").getAsString());
                for (JsonElement item : defaults.getAsJsonArray("items")) {
                    addItem(list, item.getAsJsonObject().get("title").getAsString(), CommentRoutes.string(item.getAsJsonObject(), "url"));
                }
            }
        }
        return userLists;
    }

    private CheckList add(Map<String, CheckList> userLists, String title) {
        CheckList list = new CheckList("list" + nextId++, title);
        userLists.put(list.listID, list);
        return list;
    }

    private Item addItem(CheckList list, String title, String url) {
        Item item = new Item("item" + nextId++, title, url);
        list.items.add(item);
        return item;
    }

    /** The request's user's list named by key; 404 if the user has none by that id. */
    private CheckList list(JsonObject body, String key) {
        CheckList list = lists(s.user(body)).get(CommentRoutes.string(body, key));
        if (list == null) throw new StubServer.HttpError(404, null);
        return list;
    }

    /** The request's user's item named by itemID; 404 if none of the user's lists holds it. */
    private Item item(JsonObject body) {
        String itemID = CommentRoutes.string(body, "itemID");
        for (CheckList list : lists(s.user(body)).values()) {
            for (Item item : list.items) {
                if (item.itemId.equals(itemID)) return item;
            }
        }
        throw new StubServer.HttpError(404, null);
    }

    /** The request's title; an empty one answers 400. */
    private static String title(JsonObject body) {
        String title = CommentRoutes.string(body, "title");
        if (title == null || title.isEmpty()) throw new StubServer.HttpError(400, null);
        return title;
    }
}
