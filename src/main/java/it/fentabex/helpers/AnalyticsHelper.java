/*
 * A lazily created singleton whose methods each write one info line under the tag "Analytics".
 * Progress events go through logEvent with the enum constant's name, so bm_account_created_done is
 * logged as "event: bm_account_created_done".
 */
package it.fentabex.helpers;

import android.util.Log;

/** Analytics: events, user properties and progress events, written to the log. */
public class AnalyticsHelper {

    public enum UserProgessEvents {
        bm_country_selected_done,
        bm_account_created_done,
        bm_pregnancy_registered_done,
        bm_homescreen_first_visit
    }

    private static final String TAG = "Analytics";
    private static AnalyticsHelper instance;

    /**
     * Synchronized so that two threads making the first call still share one instance.
     */
    public static synchronized AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    public void logEvent(String name) {
        Log.i(TAG, "event: " + name);
    }

    public void logUserProgressEvent(UserProgessEvents event) {
        logEvent(event.name());
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "user property: " + name + "=" + value);
    }

    public void logContentView(String contentType, String contentName) {
        Log.i(TAG, "content view: " + contentType + " " + contentName);
    }
}
