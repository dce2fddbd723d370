/*
 * Rebuilds a SplashResponse from the JSON string in the "splashJson" argument with Gson and shows
 * its title, text and button. The button's click dismisses the dialog. No other exit is wired
 * here.
 */
package it.fentabex.ui.splashview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;

import it.fentabex.R;
import it.fentabex.api.responses.SplashResponse;

/** Shows the SplashResponse handed in "splashJson"; only its button closes it. */
public class SplashViewDialog extends DialogFragment {

    public static String TAG = "SplashViewDialog";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog window exists, so that the
        // full-screen no-title theme takes effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.splash_view_dialog, container, false);
        // Parsed on every view creation, so a recreated view reads the same argument again.
        SplashResponse splash = new Gson().fromJson(getArguments().getString("splashJson"), SplashResponse.class);

        ((TextView) rootView.findViewById(R.id.splashTitle)).setText(splash.title);
        ((TextView) rootView.findViewById(R.id.splashText)).setText(splash.text);
        Button button = rootView.findViewById(R.id.splashButton);
        // Without buttonText, the button keeps the label from its layout.
        if (splash.buttonText != null) {
            button.setText(splash.buttonText);
        }
        // dismissAllowingStateLoss does not throw when the tap comes after the activity saved its
        // state.
        button.setOnClickListener(v -> dismissAllowingStateLoss());
        return rootView;
    }
}
