package it.fentabex.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import it.fentabex.features.navigation.MainTabHostActivityBase;

/** Asks for an in-app review once, the first time the user has done something worth it. */
public class SharedPreferencesHelper {

    public static void checkAndPromptReview(Context context, Activity activity) {
        SharedPreferences prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        if (prefs.getBoolean("reviewPrompted", false) || !(activity instanceof MainTabHostActivityBase)) {
            return;
        }
        prefs.edit().putBoolean("reviewPrompted", true).apply();
        ((MainTabHostActivityBase) activity).startReviewFlow();
    }
}
