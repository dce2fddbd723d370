/*
 * Draws the widget through WidgetRow; a tap follows the widget's own link, otherwise the fixed app
 * link "app:account:pregnancy".
 */
package it.fentabex.features.home.widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import it.fentabex.api.models.Widget;

/** The home row of a PREGNANCYSTATUS widget: see WidgetRow. */
public class PregnancyStatusWidget {

    public static View RenderView(Widget widget, PregnancyStatusWidget holder, ViewGroup parent, Activity activity, WidgetAdapter adapter) {
        return WidgetRow.render(widget, parent, activity, "app:account:pregnancy");
    }
}
