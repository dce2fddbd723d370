package it.fentabex.features.home.widgets.forum;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import it.fentabex.BaseFragment;
import it.fentabex.R;
import it.fentabex.api.models.Widget;
import it.fentabex.api.responses.StartPageResponse;
import it.fentabex.features.home.widgets.WidgetAdapter;
import it.fentabex.features.home.widgets.WidgetRow;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.helpers.ViewRouter;

/**
 * The home row of a FORUM widget (see WidgetRow): a link "app:forum:POSTID" opens that post, any
 * other link goes its own way, and no link opens the Forum tab.
 */
public class ForumWidget {

    private static final String POST_LINK = "app:forum:";

    public static View RenderView(Widget widget, ForumWidget holder, ViewGroup parent, Activity activity, WidgetAdapter adapter, StartPageResponse startpage) {
        View rowView = WidgetRow.render(widget, parent, activity, "app:forum");
        if (widget.link != null && widget.link.startsWith(POST_LINK) && widget.link.length() > POST_LINK.length()) {
            rowView.findViewById(R.id.widgetContainer).setOnClickListener(view -> {
                BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.FORUM_FULL_POST);
                Bundle args = new Bundle();
                args.putString("postID", widget.link.substring(POST_LINK.length()));
                fragment.setArguments(args);
                ((MainTabHostActivityBase) activity).pushContentToActiveTab(fragment, null, false, "");
            });
        }
        return rowView;
    }
}
