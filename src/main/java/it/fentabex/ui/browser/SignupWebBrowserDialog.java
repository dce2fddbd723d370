/*
 * Shows a web page whose URL is stored in the private "UserData" preferences, with a close button
 * and a sign-up button. Sign-up builds an InsuranceSignupRequest from the stored user id and sends
 * it asynchronously through the APIFactory instance. Only a successful response closes the dialog,
 * reporting viewOnly false, while the close button reports true. Both paths go through close,
 * which dismisses first and then tells the listener, if there is one.
 */
package it.fentabex.ui.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;

import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.InsuranceSignupRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the insurance offer (the config's presale page) with a sign-up button. Signing up posts
 * /api/signup/insurance and reports DialogClosed(false); closing without signing up reports
 * DialogClosed(true).
 */
public class SignupWebBrowserDialog extends DialogFragment {

    public interface CompletionListener {
        void DialogClosed(boolean viewOnly);
    }

    /**
     * May be null. close checks for null before calling it.
     */
    private final CompletionListener completionListener;

    public SignupWebBrowserDialog(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.signup_web_browser_dialog, container, false);
        // The page URL and the user id come from this same preferences file.
        SharedPreferences settings = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);

        WebView webView = rootView.findViewById(R.id.webView);
        // With a plain WebViewClient, links are followed inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(settings.getString("config.gjensidigePresaleURL", ""));

        rootView.findViewById(R.id.btnClose).setOnClickListener(v -> close(true));
        rootView.findViewById(R.id.btnSignup).setOnClickListener(v -> {
            InsuranceSignupRequest request = new InsuranceSignupRequest();
            // The preferences are read when the button is tapped, not when the view is created.
            request.userid = settings.getString("userId", "");
            // enqueue returns at once, and the callback runs later on the main thread, possibly
            // after the close button has already dismissed the dialog.
            APIFactory.getInstance().insuranceSignup(request).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // An unsuccessful HTTP status leaves the dialog open and tells the listener
                    // nothing.
                    if (response.isSuccessful()) {
                        close(false);
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                }
            });
        });
        return rootView;
    }

    private void close(boolean viewOnly) {
        // dismissAllowingStateLoss lets the dismissal go through even after the activity has saved
        // its state, which a late network callback can run into.
        dismissAllowingStateLoss();
        if (completionListener != null) {
            completionListener.DialogClosed(viewOnly);
        }
    }
}
