/*
 * Stand-in for the app's backend (it.fentabex.api.API), for running and testing the app on this machine.
 * Plain Java: the JDK's HTTP server and Gson. All state lives in memory; content that nobody creates in the
 * app (config, articles, videos, forum categories, features ...) comes from stubs/server/seed.json.
 * Every answer is computed from the request and the state. Start: see README.md.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** Answers one POST: the JSON body in, the object to send back as JSON out. */
    public interface Handler {
        Object handle(JsonObject body) throws Exception;
    }

    /** Thrown by a handler to answer with another status (the body, if any, is sent as JSON). */
    public static class HttpError extends RuntimeException {
        public final int code;
        public final Object body;

        public HttpError(int code, Object body) {
            super("HTTP " + code);
            this.code = code;
            this.body = body;
        }
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final JsonObject seed;
    /** Raw files served back by GET (uploaded photos ...), by path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Accounts by id. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** The language the request being answered was written in (its Accept-Language, lower case), or null. */
    public String language;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final HttpServer http;

    public StubServer(int port) throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json")))) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        ConfigRoutes.register(this);
        WeightRoutes.register(this);
        BellyRoutes.register(this);
        CommentRoutes.register(this);
        ArticleRoutes.register(this);
        VideoRoutes.register(this);
        FeaturesRoutes.register(this);
        SignupRoutes.register(this);
        SettingsRoutes.register(this);
        ForumRoutes.register(this);
        StartpageRoutes.register(this);
        ChecklistRoutes.register(this);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app is pointed at, e.g. http://127.0.0.1:8085/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public User newUser() {
        User u = new User(java.util.UUID.randomUUID().toString());
        users.put(u.id, u);
        return u;
    }

    /** The user a request names (as userid, userID or userId); an unknown one answers 404. */
    public User user(JsonObject body) {
        for (String key : new String[]{"userid", "userID", "userId"}) {
            if (body.has(key) && !body.get(key).isJsonNull() && users.containsKey(body.get(key).getAsString())) {
                return users.get(body.get(key).getAsString());
            }
        }
        throw new HttpError(404, null);
    }

    public void route(String path, Handler handler) {
        routes.put(path.startsWith("/") ? path : "/" + path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if ("GET".equals(ex.getRequestMethod()) && files.containsKey(path)) {
                out = files.get(path);
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html" : "image/jpeg";
            } else {
                Handler h = routes.get(path);
                if (h == null) throw new HttpError(404, null);
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonElement body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
                Object answer;
                synchronized (this) {
                    String header = ex.getRequestHeaders().getFirst("Accept-Language");
                    language = header == null ? null : header.toLowerCase();
                    answer = h.handle(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
                }
                out = gson.toJson(answer == null ? new JsonObject() : answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            code = e.code;
            out = e.body == null ? new byte[0] : gson.toJson(e.body).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = new byte[0];
        }
        System.out.println("stub server: " + ex.getRequestMethod() + " " + path + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "8085"));
        StubServer s = new StubServer(port);
        System.out.println("stub server listening on " + s.baseUrl());
    }
}
