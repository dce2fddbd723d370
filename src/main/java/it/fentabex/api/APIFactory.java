package it.fentabex.api;

import android.os.Handler;
import android.os.Looper;

import it.fentabex.Globals;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one API instance the app uses. The base URL is the host root taken from the system
 * property "api.url", so paths with and without a leading "/" resolve to the same address. The
 * instance is rebuilt when the property changes. Each request names the language of the user's
 * country (Accept-Language), which the server tags what the user writes with.
 */
public class APIFactory {

    public static final String DEFAULT_URL = "http://127.0.0.1:8085/";

    private static API instance;
    private static String instanceUrl;

    public static synchronized API getInstance() {
        String url = System.getProperty("api.url", DEFAULT_URL);
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        if (instance == null || !url.equals(instanceUrl)) {
            instance = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                        Globals.Countries country = Globals.getInstance().getCountry();
                        return chain.proceed(country == null ? chain.request()
                                : chain.request().newBuilder().header("Accept-Language", Globals.LANGUAGES.get(country)).build());
                    }).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    // Answers on the main thread, as Retrofit does on a device (its Android check misses Robolectric).
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build()
                    .create(API.class);
            instanceUrl = url;
        }
        return instance;
    }
}
