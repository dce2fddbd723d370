package it.fentabex.ui.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** The app's plain action button (save, publish, send) in sheets and forms. */
public class DefaultButton extends AppCompatButton {

    public DefaultButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
