/*
 * Draws the widget through WidgetRow; a tap follows the widget's own link, otherwise the current
 * week's link, for example week 12 gives "app:week:12".
 */
package it.fentabex.features.home.widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import it.fentabex.api.models.Widget;
import it.fentabex.api.responses.StartPageResponse;

/** The home row of a SWIPE widget: see WidgetRow. */
public class SwipeWidget {

    public static View RenderView(Widget widget, SwipeWidget holder, ViewGroup parent, Activity activity, WidgetAdapter adapter, StartPageResponse startpage) {
        // startpage must be non-null, since its week is read while the row is built, before any
        // tap.
        return WidgetRow.render(widget, parent, activity, "app:week:" + startpage.week);
    }
}
