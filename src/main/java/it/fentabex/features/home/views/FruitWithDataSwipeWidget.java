/*
 * Draws one TextView showing the config's weekID, padded by 16 dp on each side, with the bottom
 * padding doubled when the config asks for an extra margin.
 */
package it.fentabex.features.home.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The week's header card above the week's comments. */
public class FruitWithDataSwipeWidget extends LinearLayout {

    private final TextView titleView;

    public FruitWithDataSwipeWidget(Context context) {
        super(context);
        titleView = new TextView(context);
        addView(titleView);
    }

    public void render(FruitWithDataSwipeWidgetConfig config) {
        titleView.setText(config.weekID);
        // 16 dp is converted to pixels and truncated: at density 2.0 it gives 32 px, or 64 px at
        // the bottom with addExtraBottomMargin; at 1.5 it gives 24 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, config.addExtraBottomMargin ? 2 * padding : padding);
    }
}
