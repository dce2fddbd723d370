package it.fentabex.features.home.widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import it.fentabex.api.models.Widget;

/** The home row of a SETMOOD widget: see WidgetRow. */
public class SetMoodWidget {

    public static View RenderView(Widget widget, SetMoodWidget holder, boolean displayInsights, ViewGroup parent, Activity activity, WidgetAdapter adapter) {
        return WidgetRow.render(widget, parent, activity, "app:mood");
    }
}
