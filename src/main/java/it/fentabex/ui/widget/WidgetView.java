package it.fentabex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A home-screen card: a vertical layout whose first row is its title, above the children the
 * layout file gives it.
 */
public class WidgetView extends LinearLayout {

    private final TextView titleView;

    public WidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        addView(titleView, 0);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
