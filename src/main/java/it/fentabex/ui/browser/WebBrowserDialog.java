/*
 * Shows a web page full screen. The URL and an optional heading come from the fragment's "url" and
 * "title" arguments. The close button only dismisses the dialog and notifies no one.
 */
package it.fentabex.ui.browser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import it.fentabex.R;

/** A full-screen web page: the WebView on the "url" argument, the "title" argument above it and a close control. */
public class WebBrowserDialog extends DialogFragment {

    public static String TAG = "WebBrowserDialog";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog window is built, for the
        // full-screen no-title theme to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.web_browser_dialog, container, false);
        // Missing arguments are read like an empty bundle, so the lookups below need no null
        // checks and the heading is simply hidden.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        TextView title = rootView.findViewById(R.id.title);
        String titleText = args.getString("title");
        if (titleText != null) {
            title.setText(titleText);
        } else {
            title.setVisibility(View.GONE);
        }

        WebView webView = rootView.findViewById(R.id.webView);
        // JavaScript is switched on for pages shown here, unlike in the sign-up dialog's WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(args.getString("url", ""));

        // dismissAllowingStateLoss does not throw when the tap comes after the activity saved its
        // state.
        rootView.findViewById(R.id.btnClose).setOnClickListener(v -> dismissAllowingStateLoss());
        return rootView;
    }
}
