package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Signup and login: app installs, accounts by e-mail, due dates (set, or calculated from the last period),
 * Google sign-in with the sign-in stand-in's id token, and login by a one-time code, which is printed on this
 * console in place of the e-mail a real server would send.
 */
class SignupRoutes {
    private final StubServer s;
    private final SecureRandom random = new SecureRandom();
    /** One-time login codes by lower-case e-mail. */
    private final Map<String, String> codes = new HashMap<>();

    private SignupRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        SignupRoutes r = new SignupRoutes(s);
        s.route("/api/event/appinit", body -> null);
        s.route("/api/registration/add", r::registrationAdd);
        s.route("/api/registration/set_birthdate", body -> {
            User u = s.user(body);
            u.dueDate = date(body, "birthdate").toString();
            return null;
        });
        s.route("/api/registration/calculate_birthdate", body -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("birthdate", date(body, "lastPeriodDate").plusDays(280).toString());
            return answer;
        });
        s.route("/api/user/login/google", r::loginGoogle);
        s.route("/api/user/requestcode", r::requestCode);
        s.route("/api/user/login/code", r::loginCode);
    }

    private Object registrationAdd(JsonObject body) {
        String email = text(body, "email");
        if (email.isEmpty()) throw error("Please enter your e-mail address");
        if (byEmail(email) != null) throw error("An account with this e-mail already exists");
        User u = s.newUser();
        u.firstname = text(body, "firstname");
        u.lastname = text(body, "lastname");
        u.email = email;
        JsonObject answer = new JsonObject();
        answer.addProperty("userID", u.id);
        return answer;
    }

    /** The token is the sign-in stand-in's: header.payload. with the account's e-mail and names in the payload. */
    private Object loginGoogle(JsonObject body) {
        JsonObject claims;
        try {
            String[] parts = text(body, "token").split("\\.");
            claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new StubServer.HttpError(401, null);
        }
        String email = text(claims, "email");
        if (email.isEmpty()) throw new StubServer.HttpError(401, null);
        User u = byEmail(email);
        if (u == null) {
            u = s.newUser();
            u.email = email;
            u.firstname = body.has("firstname") ? text(body, "firstname") : text(claims, "given_name");
            u.lastname = body.has("lastname") ? text(body, "lastname") : text(claims, "family_name");
        }
        return login(u);
    }

    private Object requestCode(JsonObject body) {
        User u = byEmail(text(body, "email"));
        if (u == null) throw new StubServer.HttpError(404, null);
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(u.email.toLowerCase(), code);
        System.out.println("stub server: login code for " + u.email + ": " + code);
        return null;
    }

    private Object loginCode(JsonObject body) {
        String email = text(body, "email").toLowerCase();
        String code = codes.get(email);
        if (code == null || !code.equals(text(body, "code"))) throw new StubServer.HttpError(401, null);
        codes.remove(email);
        return login(byEmail(email));
    }

    /** The LoginGoogleResponse / LoginCodeResponse fields; signup is COMPLETE once the due date is set. */
    private static JsonObject login(User u) {
        JsonObject answer = new JsonObject();
        answer.addProperty("firstname", u.firstname);
        answer.addProperty("lastname", u.lastname);
        answer.addProperty("userID", u.id);
        answer.addProperty("signupStatus", u.dueDate != null ? "COMPLETE" : "BIRTHDATE_MISSING");
        return answer;
    }

    private User byEmail(String email) {
        for (User u : s.users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString().trim() : "";
    }

    private static LocalDate date(JsonObject body, String key) {
        try {
            return LocalDate.parse(text(body, key));
        } catch (DateTimeParseException e) {
            throw error("Not a date: " + text(body, key));
        }
    }

    /** A 400 with the app's BaseResponse lists, the message under validationStatus. */
    private static StubServer.HttpError error(String message) {
        JsonObject answer = new JsonObject();
        answer.add("requestStatus", new JsonArray());
        JsonArray validation = new JsonArray();
        validation.add(message);
        answer.add("validationStatus", validation);
        answer.add("errors", new JsonArray());
        return new StubServer.HttpError(400, answer);
    }
}
