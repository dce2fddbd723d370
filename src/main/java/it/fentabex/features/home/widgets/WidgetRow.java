package it.fentabex.features.home.widgets;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import it.fentabex.R;
import it.fentabex.api.models.Widget;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.helpers.ViewRouter;

/**
 * The row the widget classes draw: heading, intro and image of the Widget in the link layout. A
 * tap follows the widget's own link, else the screen the widget's type names.
 */
public class WidgetRow {

    /** A tap opens the widget's link, else appLink (null: the row opens nothing without a link). */
    public static View render(Widget widget, ViewGroup parent, Activity activity, String appLink) {
        return render(widget, parent, activity, appLink, null);
    }

    /** A tap opens the widget's link, else the screen the router builds for route. */
    public static View render(Widget widget, ViewGroup parent, Activity activity, ViewRouter.ViewID route) {
        return render(widget, parent, activity, null, route);
    }

    private static View render(Widget widget, ViewGroup parent, Activity activity, String appLink, ViewRouter.ViewID route) {
        View rowView = LayoutInflater.from(activity).inflate(R.layout.widget_link, parent, false);
        ((TextView) rowView.findViewById(R.id.lblHeading)).setText(widget.heading);
        ((TextView) rowView.findViewById(R.id.lblIntro)).setText(widget.intro);
        if (!TextUtils.isEmpty(widget.imageURL)) {
            Glide.with(activity).load(widget.imageURL).fitCenter().into((ImageView) rowView.findViewById(R.id.imageView));
        }

        rowView.findViewById(R.id.widgetContainer).setOnClickListener(view -> {
            MainTabHostActivityBase tabHostActivity = (MainTabHostActivityBase) activity;
            if (!TextUtils.isEmpty(widget.link)) {
                tabHostActivity.handleAppLink(widget.link);
            } else if (appLink != null) {
                tabHostActivity.handleAppLink(appLink);
            } else if (route != null) {
                tabHostActivity.pushContentToActiveTab(ViewRouter.getFragmentView(route), null, false, "");
            }
        });
        return rowView;
    }
}
