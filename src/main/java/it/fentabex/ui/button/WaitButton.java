package it.fentabex.ui.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that shows when it is busy: while loading it is disabled and shows "…" instead of its label,
 * which comes back when loading stops.
 */
public class WaitButton extends AppCompatButton {

    private CharSequence label;
    private boolean loading = false;

    public WaitButton(Context context) {
        super(context);
    }

    public WaitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the label; while loading it is kept and shown once loading stops. */
    public void setText(String text) {
        label = text;
        if (!loading) {
            setText((CharSequence) text);
        }
    }

    public void setLoading(boolean loading) {
        if (loading == this.loading) {
            return;
        }
        if (loading) {
            label = getText();
        }
        this.loading = loading;
        setEnabled(!loading);
        setText(loading ? "…" : label);
    }

    public boolean isLoading() {
        return loading;
    }
}
