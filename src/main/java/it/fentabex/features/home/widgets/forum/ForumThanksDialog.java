/*
 * Shows a small dialog with a title, a message and a close button, with all three texts chosen for
 * the user's country from three static maps. onCreateView inflates the layout, fills the maps
 * through initLocales, reads the current country from Globals and sets the texts. The close button
 * dismisses the dialog. onStart then gives the dialog window its animation style.
 */
package it.fentabex.features.home.widgets.forum;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.fentabex.Globals;
import it.fentabex.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Shown after a report was received: a thank-you and a button that closes it.
 */
public class ForumThanksDialog extends DialogFragment {

    /**
     * These three maps are static, so every instance shares them, and they are empty until
     * initLocales runs. All three use the same seven keys: GB, FR, DE, SE, ES, IT and MX.
     */
    private static final Map<Globals.Countries, String> ThanksTitle = new HashMap<>();
    private static final Map<Globals.Countries, String> ThanksText = new HashMap<>();
    private static final Map<Globals.Countries, String> ButtonClose = new HashMap<>();

    /**
     * Each put writes the same text under the same key every time, so calling this again on every
     * onCreateView leaves the maps as they were after the first call. ES and MX get identical
     * Spanish strings.
     */
    public static void initLocales() {
        ThanksTitle.put(Globals.Countries.GB, "Thank you!");
        ThanksTitle.put(Globals.Countries.FR, "Merci !");
        ThanksTitle.put(Globals.Countries.DE, "Vielen Dank!");
        ThanksTitle.put(Globals.Countries.SE, "Tack!");
        ThanksTitle.put(Globals.Countries.ES, "¡Gracias!");
        ThanksTitle.put(Globals.Countries.IT, "Grazie!");
        ThanksTitle.put(Globals.Countries.MX, "¡Gracias!");

        ThanksText.put(Globals.Countries.GB, "We have received your report.");
        ThanksText.put(Globals.Countries.FR, "Nous avons reçu votre signalement.");
        ThanksText.put(Globals.Countries.DE, "Wir haben deine Meldung erhalten.");
        ThanksText.put(Globals.Countries.SE, "Vi har tagit emot din anmälan.");
        ThanksText.put(Globals.Countries.ES, "Hemos recibido tu informe.");
        ThanksText.put(Globals.Countries.IT, "Abbiamo ricevuto la tua segnalazione.");
        ThanksText.put(Globals.Countries.MX, "Hemos recibido tu informe.");

        ButtonClose.put(Globals.Countries.GB, "CLOSE");
        ButtonClose.put(Globals.Countries.FR, "FERMER");
        ButtonClose.put(Globals.Countries.DE, "SCHLIESSEN");
        ButtonClose.put(Globals.Countries.SE, "STÄNG");
        ButtonClose.put(Globals.Countries.ES, "CERRAR");
        ButtonClose.put(Globals.Countries.IT, "CHIUDI");
        ButtonClose.put(Globals.Countries.MX, "CERRAR");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_forum_thanks_dialog, container, false);
        // This must run before the three map lookups below, because the maps stay empty until it
        // has been called once.
        initLocales();
        Globals.Countries country = Globals.getInstance().getCountry();
        ((TextView) view.findViewById(R.id.thanksTitle)).setText(ThanksTitle.get(country));
        ((TextView) view.findViewById(R.id.thanksText)).setText(ThanksText.get(country));
        TextView close = view.findViewById(R.id.thanksClose);
        close.setText(ButtonClose.get(country));
        // A tap only closes the dialog; no result is sent back to the code that showed it.
        close.setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() returns null when the fragment is shown as an embedded view rather than as a
        // dialog, so the animation is set only when a window exists. The dialog is already created
        // by the time onStart runs.
        if (dialog != null) {
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        }
    }
}
