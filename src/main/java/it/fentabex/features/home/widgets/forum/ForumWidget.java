package it.fentabex.features.home.widgets.forum;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import it.fentabex.api.models.Widget;
import it.fentabex.api.responses.StartPageResponse;
import it.fentabex.features.home.widgets.WidgetAdapter;
import it.fentabex.features.home.widgets.WidgetRow;

/** The home row of a FORUM widget (see WidgetRow): a tap follows its link, and no link opens the Forum tab. */
public class ForumWidget {

    public static View RenderView(Widget widget, ForumWidget holder, ViewGroup parent, Activity activity, WidgetAdapter adapter, StartPageResponse startpage) {
        return WidgetRow.render(widget, parent, activity, "app:forum");
    }
}
