/*
 * Builds the home row of the weekly-questions widget through WidgetRow, with a ViewRouter screen
 * as its target instead of an "app:" string.
 */
package it.fentabex.features.home.widgets.weekly_questions;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import it.fentabex.api.models.Widget;
import it.fentabex.features.home.widgets.WidgetAdapter;
import it.fentabex.features.home.widgets.WidgetRow;
import it.fentabex.helpers.ViewRouter;

/** The home row of a WEEKLYQUESTIONS widget: see WidgetRow. */
public class WeeklyQuestionsWidget {

    /**
     * Unlike the other rows, this one takes no StartPageResponse, and it calls the form of render
     * that takes a ViewRouter.ViewID instead of a String.
     */
    public static View RenderView(Widget widget, WeeklyQuestionsWidget holder, ViewGroup parent, Activity activity, WidgetAdapter adapter) {
        return WidgetRow.render(widget, parent, activity, ViewRouter.ViewID.WEEKLY_QUESTIONS_OVERVIEW);
    }
}
