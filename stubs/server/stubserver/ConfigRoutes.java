package stubserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * POST /api/config/get: the app's config from the seed, its links pointing at this server. The pages and the
 * image those links name are served here (a short page each, a plain image) unless another area serves them.
 */
class ConfigRoutes {
    static void register(StubServer s) {
        for (String key : s.seed.getAsJsonObject("config").keySet()) {
            String value = s.seed.getAsJsonObject("config").get(key).getAsString();
            if (value.startsWith("/") && !s.files.containsKey(value)) {
                s.files.put(value, value.endsWith(".html") ? page(value) : image());
            }
        }
        s.route("/api/config/get", body -> {
            JsonObject config = s.seed.getAsJsonObject("config").deepCopy();
            for (String key : config.keySet()) {
                if (config.get(key).isJsonPrimitive() && config.get(key).getAsString().startsWith("/")) {
                    config.addProperty(key, s.baseUrl() + config.get(key).getAsString().substring(1));
                }
            }
            return config;
        });
    }

    /** A short page titled after its file name, e.g. /files/insurance-terms.html: "Insurance terms". */
    static byte[] page(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".html".length()).replace('-', ' ');
        String title = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        return ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + "<p>" + title + " of this test server.</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    static byte[] image() {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, 0xBA5E98);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
