/*
 * Lets a new user pick a country from a fixed list of seven, shows the page texts in the language
 * of the chosen country, and on confirm stores the choice and fetches app config before moving on
 * to account creation. onCreate builds the list and the text maps, takes a starting code from
 * saved preferences or the device locale, and wires the list and the button. The field countryCode
 * is shared state: row taps change it through selectItem(int), and the save button reads it.
 * loadConfig writes the returned config into the same UserData preferences and then opens the next
 * screen.
 */
package it.fentabex.features.signup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.os.ConfigurationCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import it.fentabex.BaseActivity;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.Util;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.ConfigRequest;
import it.fentabex.api.responses.ConfigResponse;
import it.fentabex.features.signup.adapters.CountryListViewDataItem;
import it.fentabex.features.signup.adapters.SelectCountryListAdapter;
import it.fentabex.helpers.AnalyticsHelper;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.button.WaitButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Signup_SelectCountryActivity extends BaseActivity {

    private WaitButton btnSave;
    private TextView pageTitle, pageSubtitle;
    private List<CountryListViewDataItem> countries;
    private SelectCountryListAdapter adapter;
    /**
     * Code of the chosen country. It starts from the saved or device value, may become "EN" as a
     * text fallback, and is replaced when a row is tapped. Only a value found in countries is ever
     * saved.
     */
    private String countryCode;
    private final String[] countries_iso = {"DE", "ES", "IT", "SE", "FR","GB","MX" };
    /**
     * The "UserData" preferences, which hold user_country here and the config keys written by
     * loadConfig.
     */
    private SharedPreferences prefs;

    // LOCALIZED TEXTS
    private final Map<String, String> pageTitles = new HashMap<String, String>();
    /**
     * These maps are keyed by country code plus "EN". initLocalizedTexts fills them and
     * updateLocaledTexts reads them.
     */
    private final Map<String, String> pageSubtitles = new HashMap<String, String>();
    private final Map<String, String> buttonTexts = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opened before anything below reads user_country.
        prefs = getSharedPreferences("UserData", Context.MODE_PRIVATE);

        // Disable screen rotation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_select_country);

        // Must run before isSupportedCountryCode, updateLocaledTexts and the adapter, because all
        // of them read countries or the text maps.
        initLocalizedTexts();

        ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);

        // restore the country stored in the preferences, if available, otherwise use the device country
        countryCode = prefs.getString("user_country", "");
        // Empty means no country was saved yet. The device locale then gives a region such as
        // "SE", or it may itself be empty.
        if (countryCode.isEmpty()) {
            countryCode = Locale.getDefault().getCountry();
            Log.d("HHH", "Using device countryCode = " + countryCode);
        } else {
            Log.d("HHH", "Using user selected countryCode = " + countryCode);
        }

        pageTitle = findViewById(R.id.pageTitle);
        pageSubtitle = findViewById(R.id.pageSubtitle);

        // Apply a different font
        pageTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/PlayfairDisplay-Regular.ttf"));

        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d("HHH", "saving -> " + countryCode);

                // only save a country that is in the supported list
                if (isSupportedCountryCode(countryCode)) {

                    prefs.edit().putString("user_country", countryCode).apply();

                    // set global country
                    Globals.Countries newCountry = Globals.Countries.valueOf(countryCode);
                    Globals.getInstance().setCountry(newCountry);

                    AnalyticsHelper.getInstance().setUserProperty("USER_APP_COUNTRY", countryCode);

                    // The loading state is cleared when the answer or the failure arrives.
                    btnSave.setLoading(true);

                    // Navigation to the next screen happens in loadConfig's callback, not here.
                    loadConfig();
                }
            }
        });

        // set default country code
        if (!isSupportedCountryCode(countryCode)) {
            countryCode = "EN";
        }

        // update localized strings
        updateLocaledTexts(countryCode);

        final ListView listView = findViewById(R.id.listView);
        // The adapter is given the same countries list, so setChecked on an item followed by
        // notifyDataSetChanged redraws the check marks.
        adapter = new SelectCountryListAdapter(getApplicationContext(), countries);
        listView.setAdapter(adapter);

        // Runs on the main looper after 500 ms, once the list has had time to lay out its rows,
        // and then sizes it to its children. selectItem(String) checks the matching row but leaves
        // countryCode unchanged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Util.setListViewHeightBasedOnChildren(listView);

                selectItem(countryCode);
            }
        }, 500);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // do some style on click
                selectItem(position);
                // Colours the tapped row's view yellow, in addition to the checked state set on
                // its item.
                view.setBackgroundColor(Color.parseColor("#ffff00"));
                Log.d("HHH", countries.get(position).getCountryId());

                // The texts follow the tapped row. For example, tapping "Sverige" shows
                // "Välkommen!" and "BEKRÄFTA".
                updateLocaledTexts(countries.get(position).getCountryId());
            }
        });

    }

    /**
     * Checks only the item at position and unchecks all the others. It also copies that item's
     * code into countryCode, which the save button then uses.
     */
    private void selectItem(int position) {
        for (int i = 0; i < countries.size(); i++) {
            CountryListViewDataItem item = countries.get(i);
            if (i == position) {
                item.setChecked(true);
                countryCode = item.getCountryId();
            } else {
                item.setChecked(false);
            }

        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Checks each item whose code equals cCode and unchecks the rest, without touching
     * countryCode. With "EN" nothing matches, so every item ends up unchecked.
     */
    private void selectItem(String cCode) {
        for (int i = 0; i < countries.size(); i++) {
            CountryListViewDataItem item = countries.get(i);
            if (item.getCountryId().equals(cCode)) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }

        }

        adapter.notifyDataSetChanged();
    }


    /**
     * Looks up all three texts by cID. Each code in countries, plus "EN", has an entry in every
     * map.
     */
    private void updateLocaledTexts(String cID) {

        Log.d("HHH", "updateLocaledTexts " + cID);

        pageTitle.setText(pageTitles.get(cID));
        pageSubtitle.setText(pageSubtitles.get(cID));
        btnSave.setText(buttonTexts.get(cID));
    }


    /**
     * Builds the rows in display order as well as the text maps. The row order fixes the positions
     * used by selectItem(int) and by the item click listener.
     */
    private void initLocalizedTexts() {
        countries = new ArrayList<CountryListViewDataItem>();
        countries.add(new CountryListViewDataItem("DE", "Deutschland"));
        countries.add(new CountryListViewDataItem("ES", "España"));
        countries.add(new CountryListViewDataItem("FR", "France"));
        countries.add(new CountryListViewDataItem("IT", "Italia"));
        countries.add(new CountryListViewDataItem("MX", "Mexico"));
        countries.add(new CountryListViewDataItem("SE", "Sverige"));
        countries.add(new CountryListViewDataItem("GB", "United Kingdom"));


        pageTitles.put("EN", "Welcome!");
        pageTitles.put("ES", "Bienvenida!");
        pageTitles.put("IT", "Benvenuto!");
        pageTitles.put("SE", "Välkommen!");
        pageTitles.put("FR", "Bienvenue!");
        pageTitles.put("GB", "Welcome!");
        pageTitles.put("DE", "Willkommen!");
        pageTitles.put("MX", "Bienvenida!");

        pageSubtitles.put("EN", "Personalise your application."
                + "The content will be tailored to your chosen country");
        pageSubtitles.put("ES", "Personaliza tu aplicación. El contenido estará relacionado con el país que elijas");
        pageSubtitles.put("IT", "Personalizza la tua applicazione. I contenuti saranno riferiti al paese scelto");
        pageSubtitles.put("SE", "Anpassa din app. Innehållet i appen anpassas efter det land du väljer");
        pageSubtitles.put("FR", "Personnaliser votre application. Sélectionnez votre pays et le contenu sera lié au pays choisi");
        pageSubtitles.put("GB", "Personalise your application. The content will be tailored to your chosen country");
        pageSubtitles.put("DE", "Personalisieren deine App. Der Inhalt wird für das ausgewählte Land angepasst");
        pageSubtitles.put("MX", "Personaliza tu aplicación. El contenido estará relacionado con el país que elijas");

        buttonTexts.put("EN", "CONFIRM");
        buttonTexts.put("ES", "CONFIRMAR");
        buttonTexts.put("IT", "CONFERMARE");
        buttonTexts.put("SE", "BEKRÄFTA");
        buttonTexts.put("FR", "CONFIRMER");
        buttonTexts.put("GB", "CONFIRM");
        buttonTexts.put("DE", "BESTÄTIGEN");
        buttonTexts.put("MX", "CONFIRMAR");
    }

    /**
     * Linear search over countries for an exact, case-sensitive code match. Returns false for "EN"
     * and for an empty code.
     */
    private boolean isSupportedCountryCode(String code) {

        for (int i = 0; i < this.countries.size(); i++) {
            if (this.countries.get(i).getCountryId().equals(code)) {
                return true;
            }
        }
        return false;
    }


    /*************************************************************
     * API FUNCTIONS
     *************************************************************/


    private void loadConfig() {
        // The request is sent without setting any of its fields here.
        ConfigRequest request = new ConfigRequest();

        // enqueue runs the call asynchronously. Retrofit on Android delivers these callbacks on
        // the main thread, so the views can be touched directly.
        APIFactory.getInstance().getConfig(request).enqueue(new Callback<ConfigResponse>() {

            @Override
            public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {

                if(response.isSuccessful()) {
                    Log.i("Body", new Gson().toJson(response.body()));
                    // A successful response can still have a null body. Then nothing is stored,
                    // but the flow still continues below.
                    if (null != response.body()) {
                        SharedPreferences prefs = getSharedPreferences("UserData", Context.MODE_PRIVATE);
                        // Stores each config value under a "config." key in UserData for later
                        // screens. apply writes to disk asynchronously.
                        prefs.edit().putString("config.termsURL", response.body().termsURL)
                                .putString("config.privacyURL", response.body().privacyURL)
                                .putBoolean("config.useGiftSignup", response.body().useGiftSignup)
                                .putString("config.boxImageURL", response.body().boxImageURL)
                                .putInt("config.gjensidigeInsurancePrice", response.body().gjensidigeInsurancePrice)
                                .putString("config.gjensidigePresaleURL", response.body().gjensidigePresaleURL)
                                .putString("config.gjensidigeProductInfoURL", response.body().gjensidigeProductInfoURL)
                                .putString("config.gjensidigeTermsURL", response.body().gjensidigeTermsURL)
                                .putString("config.gjensidigePrivacyURL", response.body().gjensidigePrivacyURL)
                                .apply();
                        // Preloads the box image into Glide's cache. Any exception is caught, so
                        // it cannot stop the navigation below.
                        try {
                            Glide.with(Signup_SelectCountryActivity.this.getApplicationContext()).load(response.body().boxImageURL).preload();
                        } catch (Exception ignored) { }
                    }
                }

                // Reached for every HTTP response, successful or not, so the user moves on to
                // account creation even when the config did not load.
                btnSave.setLoading(false);

                AnalyticsHelper.getInstance().logUserProgressEvent(AnalyticsHelper.UserProgessEvents.bm_country_selected_done);
                Intent intent = new Intent(getApplicationContext(), ViewRouter.getActivityView(ViewRouter.ViewID.SIGNUP_CREATE_ACCOUNT));
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<ConfigResponse> call, Throwable t) {
                // On a network failure the button is only reset. The user stays on this screen and
                // can tap again.
                btnSave.setLoading(false);
            }
        });

    }

}
