package it.fentabex.ui.widget;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * The base of the sheets that pop up over a screen (menus, report and edit dialogs): a dialog
 * without a title; each sheet inflates its own layout and sets its window in onStart.
 */
public class PopupSheetDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }
}
