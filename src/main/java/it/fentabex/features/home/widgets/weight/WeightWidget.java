/*
 * Builds the weight row and replaces its tap with a server round trip. The tap asks init_action
 * for the user's weight state, and open picks one of three screens from the reply. Both dialogs
 * share one Bundle of server texts and weights. When a dialog reports a saved weight,
 * reloadHomeScreen sends a local broadcast, and the home screen is expected to refresh from it.
 * The activity must be a MainTabHostActivityBase.
 */
package it.fentabex.features.home.widgets.weight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.fentabex.BaseFragment;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.models.Widget;
import it.fentabex.api.requests.WeightInitActionRequest;
import it.fentabex.api.responses.StartPageResponse;
import it.fentabex.api.responses.WeightInitActionResponse;
import it.fentabex.features.home.widgets.WidgetAdapter;
import it.fentabex.features.home.widgets.WidgetRow;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.helpers.ViewRouter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home row of a REPORTWEIGHT widget. A tap asks /api/weight/init_action for the user's state:
 * without a start weight it opens the start-weight picker, without a weight for this week the
 * add-weight dialog, otherwise the weight overview. A saved weight reloads the home screen.
 */
public class WeightWidget {

    public static View RenderView(Widget widget, WeightWidget holder, ViewGroup parent, Activity activity, WidgetAdapter adapter, StartPageResponse startpage) {
        // The row is rendered without an app target, and the click listener is set next.
        View rowView = WidgetRow.render(widget, parent, activity, (String) null);
        // A View holds only one OnClickListener, so this replaces whatever tap handling WidgetRow
        // may have attached to widgetContainer.
        rowView.findViewById(R.id.widgetContainer).setOnClickListener(view -> {
            WeightInitActionRequest request = new WeightInitActionRequest();
            // The user id comes from the "UserData" preferences; when it is missing, an empty
            // string is sent.
            request.userid = activity.getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("userId", "");
            // The request runs asynchronously, and Retrofit on Android delivers the callback on
            // the main thread, where open can show dialogs.
            APIFactory.getInstance().initActionWeight(request).enqueue(new Callback<WeightInitActionResponse>() {
                @Override
                public void onResponse(Call<WeightInitActionResponse> call, Response<WeightInitActionResponse> response) {
                    // A reply that is not 2xx does nothing. The isFinishing check keeps a late
                    // reply from showing a dialog or pushing a fragment onto an activity that is
                    // closing.
                    if (response.isSuccessful() && !activity.isFinishing()) {
                        open(response.body(), activity, startpage);
                    }
                }

                @Override
                public void onFailure(Call<WeightInitActionResponse> call, Throwable t) {
                }
            });
        });
        return rowView;
    }

    private static void open(WeightInitActionResponse init, Activity activity, StartPageResponse startpage) {
        // This cast throws ClassCastException unless the widget is rendered inside a
        // MainTabHostActivityBase.
        MainTabHostActivityBase tabHostActivity = (MainTabHostActivityBase) activity;
        // The same Bundle is the argument set for whichever branch runs; only the start-weight
        // branch adds weekString, and only the add-weight branch adds isComplete.
        Bundle bundle = new Bundle();
        bundle.putString("title", init.updateTitle);
        bundle.putString("content", init.updateContent);
        bundle.putString("buttonText", init.updateButton);
        bundle.putString("weightUnit", init.weightUnit);
        bundle.putInt("defaultWeight", init.defaultWeight);
        bundle.putInt("startWeight", init.startWeight);
        // The branch is chosen from the reply. For example, startWeight 0 opens the start-weight
        // sheet; startWeight 72 with isComplete false opens the weekly dialog; startWeight 72 with
        // isComplete true pushes the overview.
        if (init.startWeight == 0) {
            WeightWidgetAddWeightDiaogFOV dialog = new WeightWidgetAddWeightDiaogFOV();
            // The week comes from the home-screen data captured when the row was rendered, not
            // from the init_action reply.
            bundle.putString("weekString", String.valueOf(startpage.week));
            dialog.setArguments(bundle);
            dialog.setOnDialogActionListener(weight -> reloadHomeScreen(activity));
            dialog.show(tabHostActivity.getSupportFragmentManager(), "WeightWidgetAddWeightDiaogFOV");
        } else if (!init.isComplete) {
            WeightWidgetAddWeightDialog dialog = new WeightWidgetAddWeightDialog();
            // isComplete is always false in this branch.
            bundle.putBoolean("isComplete", init.isComplete);
            dialog.setArguments(bundle);
            // The cast chooses the setOnDialogActionListener that WeightWidgetAddWeightDialog
            // declares over the inherited one, so the listener lands in the field that addWeight
            // reads.
            dialog.setOnDialogActionListener((WeightWidgetAddWeightDialog.OnDialogActionListener) weight -> reloadHomeScreen(activity));
            dialog.show(tabHostActivity.getSupportFragmentManager(), "WeightWidgetAddWeightDialog");
        } else {
            // When the week is already complete, no dialog is shown; the overview screen is pushed
            // onto the active tab with the same arguments.
            BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.WEIGHT_OVERVIEW);
            fragment.setArguments(bundle);
            tabHostActivity.pushContentToActiveTab(fragment, null, false, "");
        }
    }

    private static void reloadHomeScreen(Activity activity) {
        // LocalBroadcastManager delivers only within this app's process, to receivers registered
        // for the "reloadHomeScreen" action.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("reloadHomeScreen"));
    }
}
