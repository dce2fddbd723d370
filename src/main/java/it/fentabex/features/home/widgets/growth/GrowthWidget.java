/*
 * Builds the home row of the growth widget by handing it to the shared WidgetRow renderer.
 */
package it.fentabex.features.home.widgets.growth;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import it.fentabex.api.models.Widget;
import it.fentabex.api.responses.StartPageResponse;
import it.fentabex.features.home.widgets.WidgetAdapter;
import it.fentabex.features.home.widgets.WidgetRow;

/** The home row of a GROWTHPIC widget: see WidgetRow. */
public class GrowthWidget {

    /**
     * Only widget, parent and activity are used, together with the "app:growth" target; the other
     * parameters only keep the signature the same as the other widgets.
     */
    public static View RenderView(Widget widget, GrowthWidget holder, ViewGroup parent, Activity activity, WidgetAdapter adapter, StartPageResponse startpage) {
        return WidgetRow.render(widget, parent, activity, "app:growth");
    }
}
