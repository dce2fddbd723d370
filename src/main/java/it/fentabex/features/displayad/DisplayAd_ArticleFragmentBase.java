/*
 * Builds the display ad screen from its layout, then asks the API for the ad and fills the
 * sponsor, title, image and HTML body once the reply arrives. The request goes out on every
 * onCreateView, keyed by the stored user id and the "displayAdId" argument. A non-successful reply
 * sends the user to the home screen, while a network failure leaves the empty layout shown. Link
 * taps inside the WebView are caught by its client and throttled through mLastClickTime before
 * reaching handleAppLink.
 */
package it.fentabex.features.displayad;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import it.fentabex.BaseFragment;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.DisplayAdRequest;
import it.fentabex.api.responses.DisplayAdResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A display ad (argument "displayAdId") shown as an article: sponsor, title, image and HTML
 * content; links in the content go through handleAppLink.
 */
public class DisplayAd_ArticleFragmentBase extends BaseFragment {
    private TextView txtSponsor;
    private TextView txtTitle;
    private ImageView imageView;
    private WebView contentWebView;
    /**
     * Time of the last handled link tap on the elapsedRealtime clock; 0 means no tap yet, so the
     * first tap always passes.
     */
    private long mLastClickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.displayad_article_fragment, container, false);
        txtSponsor = v.findViewById(R.id.displayAd_sponsorText);
        txtTitle = v.findViewById(R.id.txtTitle);
        // The font is read from the app's assets each time the view is created; getActivity must
        // be non-null here.
        txtTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/PlayfairDisplay-Regular.ttf"));
        imageView = v.findViewById(R.id.topImageView);
        contentWebView = v.findViewById(R.id.contentWebView);
        // Every URL load in the content goes through this client, so the WebView never navigates
        // by itself.
        contentWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Taps less than 1000 ms after the last handled one are dropped: a tap at 5000 ms
                // is handled, one at 5600 ms is ignored, one at 6000 ms is handled again.
                if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                    mLastClickTime = SystemClock.elapsedRealtime();
                    handleAppLink(url);
                }
                // Returns true even for a dropped tap, so the WebView still does not load that
                // URL.
                return true;
            }
        });

        DisplayAdRequest request = new DisplayAdRequest();
        // Falls back to an empty user id when none is stored under "userId".
        request.userid = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("userId", "");
        // Without arguments the ad id is sent as null.
        request.displayadid = getArguments() != null ? getArguments().getString("displayAdId") : null;
        APIFactory.getInstance().getDisplayAd(request).enqueue(new Callback<DisplayAdResponse>() {
            @Override
            public void onResponse(Call<DisplayAdResponse> call, Response<DisplayAdResponse> response) {
                // Any HTTP error status, not only a missing ad, leaves this screen for the home
                // screen.
                if (!response.isSuccessful()) {
                    goToHomeScreen();
                } else if (response.body() != null && getView() != null) {
                    showDisplayAd(response.body());
                }
            }

            // A network failure does nothing, leaving the layout without ad content.
            @Override
            public void onFailure(Call<DisplayAdResponse> call, Throwable t) {
            }
        });
        return v;
    }

    private void showDisplayAd(DisplayAdResponse displayAd) {
        // A null sponsor text becomes an empty string; otherwise it is shown in upper case.
        txtSponsor.setText(displayAd.sponsorText == null ? "" : displayAd.sponsorText.toUpperCase());
        txtTitle.setText(displayAd.title);
        try {
            // Any exception from starting the image load is swallowed, so the text and HTML
            // content are still shown.
            Glide.with(this).load(displayAd.imageURL).fitCenter().into(imageView);
        } catch (Exception e) {

        }
        // The style header string is put in front of the ad's HTML; a null base URL means relative
        // links in the content have no base to resolve against.
        contentWebView.loadDataWithBaseURL(null, getString(R.string.html_styleheader_videocontent) + displayAd.content, "text/html", "utf-8", null);
    }
}
