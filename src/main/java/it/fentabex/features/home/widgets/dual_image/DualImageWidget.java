/*
 * Renders a DUALIMAGE widget's home row through WidgetRow.render, with a null target where
 * BellyWidget passes "app:bellypic".
 */
package it.fentabex.features.home.widgets.dual_image;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import it.fentabex.api.models.Widget;
import it.fentabex.api.responses.StartPageResponse;
import it.fentabex.features.home.widgets.WidgetAdapter;
import it.fentabex.features.home.widgets.WidgetRow;

/** The home row of a DUALIMAGE widget: see WidgetRow. */
public class DualImageWidget {

    public static View RenderView(Widget widget, DualImageWidget holder, ViewGroup parent, Activity activity, WidgetAdapter adapter, StartPageResponse startpage) {
        // The cast gives the null the String type of render's last parameter.
        return WidgetRow.render(widget, parent, activity, (String) null);
    }
}
