/*
 * Shows a full-screen sheet of three sort options for a forum category, labelled from per-country
 * tables, with the option passed to the constructor shown in bold. Taps are only forwarded: an
 * option reports its value to the listener, while a tap on the background dismisses the sheet
 * itself.
 */
package it.fentabex.features.home.widgets.forum;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.ui.widget.PopupSheetDialogFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The sort options of a forum category: latest, most popular, same birth month. The current option
 * is shown in bold; a tap reports "LATEST", "POPULAR" or "MONTH" to the listener, which closes the
 * popup.
 */
public class ForumFilterPopup extends PopupSheetDialogFragment {

    /**
     * Label tables keyed by the app's country. They are static and refilled with the same text by
     * each onCreateView.
     */
    private static final Map<Globals.Countries, String> filterLatestTxt = new HashMap<>();
    private static final Map<Globals.Countries, String> filterPopularTxt = new HashMap<>();
    private static final Map<Globals.Countries, String> filterMonthTxt = new HashMap<>();

    /**
     * Compared case-insensitively with each option's value. It stays "LATEST" when the empty
     * constructor is used.
     */
    private String currentOption = "LATEST";
    private OnEventListener onEventListener;

    public ForumFilterPopup() {
    }

    /**
     * The system recreates fragments through the empty constructor, so a recreated popup shows
     * "LATEST" in bold whatever was passed here.
     */
    public ForumFilterPopup(String currentOption) {
        this.currentOption = currentOption;
    }

    public static void initLocales() {
        filterLatestTxt.put(Globals.Countries.GB, "Latest");
        filterLatestTxt.put(Globals.Countries.FR, "Récent");
        filterLatestTxt.put(Globals.Countries.DE, "Neueste");
        filterLatestTxt.put(Globals.Countries.SE, "Senaste");
        filterLatestTxt.put(Globals.Countries.ES, "Últimos");
        filterLatestTxt.put(Globals.Countries.IT, "Ultimo");
        filterLatestTxt.put(Globals.Countries.MX, "Último");

        filterPopularTxt.put(Globals.Countries.GB, "Most popular");
        filterPopularTxt.put(Globals.Countries.FR, "Populaire");
        filterPopularTxt.put(Globals.Countries.DE, "Beliebteste");
        filterPopularTxt.put(Globals.Countries.SE, "Mest populära");
        filterPopularTxt.put(Globals.Countries.ES, "Más populares");
        filterPopularTxt.put(Globals.Countries.IT, "Le più popolari");
        filterPopularTxt.put(Globals.Countries.MX, "Más popular");

        filterMonthTxt.put(Globals.Countries.GB, "Same birth month");
        filterMonthTxt.put(Globals.Countries.FR, "Même date d ‘accouchement");
        filterMonthTxt.put(Globals.Countries.DE, "Gleicher Geburtsmonat");
        filterMonthTxt.put(Globals.Countries.SE, "Beräknad förlossning");
        filterMonthTxt.put(Globals.Countries.ES, "Mismo mes de parto");
        filterMonthTxt.put(Globals.Countries.IT, "Stesso mese del parto");
        filterMonthTxt.put(Globals.Countries.MX, "Mismo mes de parto");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.widget_forum_filter_popup, container, false);
        initLocales();
        Globals.Countries country = Globals.getInstance().getCountry();
        // All three rows are wired the same way, so another sort option needs a label table and
        // one more bindOption call.
        bindOption(view.findViewById(R.id.filterLatest), filterLatestTxt.get(country), "LATEST");
        bindOption(view.findViewById(R.id.filterPopular), filterPopularTxt.get(country), "POPULAR");
        bindOption(view.findViewById(R.id.filterMonth), filterMonthTxt.get(country), "MONTH");
        // A tap on the background, outside the options, closes the sheet without reporting
        // anything.
        view.findViewById(R.id.filterBackground).setOnClickListener(v -> dismiss());
        return view;
    }

    private void bindOption(TextView option, String label, String value) {
        option.setText(label);
        // A null family with a style picks the default typeface in that style. With currentOption
        // "popular", only the Most popular row is bold.
        option.setTypeface(null, value.equalsIgnoreCase(currentOption) ? Typeface.BOLD : Typeface.NORMAL);
        // The sheet stays open after an option tap unless the listener dismisses it. With no
        // listener set, the tap does nothing.
        option.setOnClickListener(v -> {
            if (onEventListener != null) onEventListener.menuOptionSelected(value);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog. Otherwise the window fills
        // the screen with a transparent background and the DialogAnimation style.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        }
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public interface OnEventListener {
        void menuOptionSelected(String option);
        void itemChanged(boolean state);
    }
}
