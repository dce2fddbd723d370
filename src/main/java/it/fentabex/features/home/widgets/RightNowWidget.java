package it.fentabex.features.home.widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import it.fentabex.api.models.Widget;

/** The home row of a RIGHTNOW widget: see WidgetRow. */
public class RightNowWidget {

    public static View RenderView(Widget widget, RightNowWidget holder, ViewGroup parent, Activity activity, WidgetAdapter adapter) {
        return WidgetRow.render(widget, parent, activity, (String) null);
    }
}
