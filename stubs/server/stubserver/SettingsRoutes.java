package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.List;

/**
 * The user's settings: /api/settings/get, /api/settings/setpregnancystatus and /api/settings/updatebirth.
 * The pregnancy status and the due date live on the {@link User}; other areas read the status through
 * {@link #pregnancyStatus(User)}.
 */
public class SettingsRoutes {
    /** The statuses a pregnancy can be given: ongoing, or how it ended. */
    static final List<String> STATUSES = Arrays.asList("ACTIVE", "BORN", "MISCARRIAGE", "ABORTION");

    static void register(StubServer s) {
        s.route("/api/settings/get", body -> settings(s.user(body)));
        s.route("/api/settings/setpregnancystatus", body -> {
            User u = s.user(body);
            String status = ForumRoutes.str(body, "pregnancyStatus");
            if (!STATUSES.contains(status)) throw new StubServer.HttpError(400, null);
            u.statusDate = "ACTIVE".equals(status) ? null : day(ForumRoutes.str(body, "statusDate"));
            u.pregnancyStatus = status;
            return null;
        });
        s.route("/api/settings/updatebirth", body -> {
            User u = s.user(body);
            u.dueDate = day(ForumRoutes.str(body, "birthdate"));
            return null;
        });
    }

    /** ACTIVE, BORN, MISCARRIAGE or ABORTION. */
    public static String pregnancyStatus(User u) {
        return u.pregnancyStatus;
    }

    static JsonObject settings(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("pregnancyStatus", u.pregnancyStatus);
        o.addProperty("statusDate", u.statusDate);
        o.addProperty("birthdate", u.dueDate);
        return o;
    }

    /** A day as yyyy-MM-dd; anything else answers 400. */
    static String day(String text) {
        try {
            return LocalDate.parse(text == null ? "" : text).toString();
        } catch (DateTimeParseException e) {
            throw new StubServer.HttpError(400, null);
        }
    }
}
