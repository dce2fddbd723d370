package it.fentabex;

import java.util.Map;

/** App-wide state: the user's country and the values screens hand on to each other. */
public class Globals {

    public enum Countries {DE, ES, FR, GB, IT, MX, SE}

    /** The language each country's users write in, as the server tags what they write (e.g. "en-gb"). */
    public static final Map<Countries, String> LANGUAGES = Map.of(Countries.DE, "de-de", Countries.ES, "es-es",
            Countries.FR, "fr-fr", Countries.GB, "en-gb", Countries.IT, "it-it", Countries.MX, "es-mx", Countries.SE, "sv-se");

    private static Globals instance;

    private Countries country;

    public int currentWeek;
    public int currentWeek_commentCount;
    public boolean refreshStartPageOnResume;

    public static synchronized Globals getInstance() {
        if (instance == null) {
            instance = new Globals();
        }
        return instance;
    }

    public Countries getCountry() {
        return country;
    }

    public void setCountry(Countries country) {
        this.country = country;
    }

    /** The Google sign-in web client id, from the system property "google.webClientId". */
    public String getGoogleSignInWebClientId() {
        return System.getProperty("google.webClientId", "fentabex-web-client");
    }
}
