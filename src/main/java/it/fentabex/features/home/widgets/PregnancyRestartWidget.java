/*
 * Draws the widget through WidgetRow; a tap follows the widget's own link, otherwise pushes the
 * ACCOUNT_NEW_PREGNANCY screen the router builds onto the active tab.
 */
package it.fentabex.features.home.widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import it.fentabex.api.models.Widget;
import it.fentabex.helpers.ViewRouter;

/** The home row of a PREGNANCYRESTART widget: see WidgetRow. */
public class PregnancyRestartWidget {

    public static View RenderView(Widget widget, PregnancyRestartWidget holder, ViewGroup parent, Activity activity, WidgetAdapter adapter) {
        return WidgetRow.render(widget, parent, activity, ViewRouter.ViewID.ACCOUNT_NEW_PREGNANCY);
    }
}
