package it.fentabex.ui.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** The call-to-action button of a home-screen card. */
public class WidgetButton extends AppCompatButton {

    public WidgetButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
