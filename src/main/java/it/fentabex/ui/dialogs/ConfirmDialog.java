/*
 * Asks a question through a title, an optional subtitle and two buttons. The caller sets four
 * texts and a listener through the setters before show(), and onCreateView copies them into the
 * dialog_confirm layout. Each button calls the listener, if one is set, and then dismisses. The
 * class extends the platform android.app.DialogFragment, not the androidx one the other dialogs
 * use, so it is shown through the platform FragmentManager.
 */
package it.fentabex.ui.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.fentabex.R;

/**
 * A question with a confirm and a cancel button. The texts and the listener are set before show();
 * either button closes the dialog after telling the listener.
 */
public class ConfirmDialog extends DialogFragment {

    /**
     * The texts are kept only in these fields and are read once in onCreateView, so setting them
     * after the view exists changes nothing on screen.
     */
    private String title;
    private String subtitle;
    private String confirmButtonText;
    private String cancelButtonText;
    private OnDialogActionListener onDialogActionListener;

    public interface OnDialogActionListener {
        void onConfirm();
        void onCancel();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setConfirmButtonText(String confirmButtonText) {
        this.confirmButtonText = confirmButtonText;
    }

    public void setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
    }

    public void setOnDialogActionListener(OnDialogActionListener onDialogActionListener) {
        this.onDialogActionListener = onDialogActionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        TextView titleView = view.findViewById(R.id.confirmTitle);
        TextView subtitleView = view.findViewById(R.id.confirmSubtitle);
        TextView confirmButton = view.findViewById(R.id.confirmButton);
        TextView cancelButton = view.findViewById(R.id.cancelButton);

        // A null title or button text shows as empty text.
        titleView.setText(title);
        subtitleView.setText(subtitle);
        // A null or empty subtitle collapses its view with GONE, so it takes no space.
        subtitleView.setVisibility(subtitle == null || subtitle.isEmpty() ? View.GONE : View.VISIBLE);
        confirmButton.setText(confirmButtonText);
        cancelButton.setText(cancelButtonText);

        confirmButton.setOnClickListener(v -> {
            // The listener runs before dismiss, while the dialog is still attached. Without a
            // listener the button just closes the dialog.
            if (onDialogActionListener != null) onDialogActionListener.onConfirm();
            dismiss();
        });
        cancelButton.setOnClickListener(v -> {
            if (onDialogActionListener != null) onDialogActionListener.onCancel();
            dismiss();
        });
        return view;
    }
}
