package it.fentabex.helpers;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.SettingsRequest;
import it.fentabex.api.responses.SettingsResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * App-wide cache of what the server said about the user. USER_SETTINGS holds the SettingsResponse of
 * /api/settings/get; the start page keeps its pregnancy status up to date.
 */
public class GlobalSettings {

    public enum CacheKeys {
        USER_SETTINGS
    }

    /** The status of an ongoing pregnancy; BORN, MISCARRIAGE and ABORTION end it. */
    public static final String PREGNANCY_ACTIVE = "ACTIVE";

    private static GlobalSettings instance;

    private final Map<CacheKeys, Object> cache = new HashMap<>();

    public static synchronized GlobalSettings getInstance() {
        if (instance == null) {
            instance = new GlobalSettings();
        }
        return instance;
    }

    /** The cached value, or null while nothing was loaded for the key. */
    public <T> T getFromGlobalCache(CacheKeys key, Class<T> type) {
        return type.cast(cache.get(key));
    }

    private void putInGlobalCache(CacheKeys key, Object value) {
        cache.put(key, value);
    }

    /** Loads the user's settings from the server into USER_SETTINGS. */
    public void loadUserSettings(Context context) {
        SettingsRequest request = new SettingsRequest();
        request.userid = context.getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("userId", "");
        APIFactory.getInstance().getSettings(request).enqueue(new Callback<SettingsResponse>() {
            @Override
            public void onResponse(Call<SettingsResponse> call, Response<SettingsResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    putInGlobalCache(CacheKeys.USER_SETTINGS, response.body());
                }
            }

            @Override
            public void onFailure(Call<SettingsResponse> call, Throwable t) {
            }
        });
    }

    public void setPregnacyStatus(String pregnancyStatus) {
        SettingsResponse settings = getFromGlobalCache(CacheKeys.USER_SETTINGS, SettingsResponse.class);
        if (settings == null) {
            settings = new SettingsResponse();
            putInGlobalCache(CacheKeys.USER_SETTINGS, settings);
        }
        settings.pregnancyStatus = pregnancyStatus;
    }

    /** True unless the server said the pregnancy has ended. */
    public boolean hasActivePregnancy() {
        SettingsResponse settings = getFromGlobalCache(CacheKeys.USER_SETTINGS, SettingsResponse.class);
        return settings == null || settings.pregnancyStatus == null || PREGNANCY_ACTIVE.equals(settings.pregnancyStatus);
    }
}
