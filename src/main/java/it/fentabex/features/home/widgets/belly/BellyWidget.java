package it.fentabex.features.home.widgets.belly;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import it.fentabex.api.models.Widget;
import it.fentabex.api.responses.StartPageResponse;
import it.fentabex.features.home.widgets.WidgetAdapter;
import it.fentabex.features.home.widgets.WidgetRow;

/** The home row of a BELLYPIC widget: a tap opens the belly photo gallery ("app:bellypic") on the current week. */
public class BellyWidget {

    public static View RenderView(Widget widget, BellyWidget holder, ViewGroup parent, Activity activity, WidgetAdapter adapter, StartPageResponse startpage) {
        return WidgetRow.render(widget, parent, activity, "app:bellypic");
    }
}
