/*
 * Tests of the weight features on the GB main screen against the server from Backend.start: the
 * home rows, the start weight and weekly weight dialogs, and WeightOverviewBase's chart and
 * history. Weights are posted synchronously through the API, and inWeek moves the user's due date
 * between posts, so the server records each weekly weight under a different week.
 * WeightRoutes.weights reads the stored weights by week, with the start weight under week 0. Home
 * rows, dialogs and overview data all arrive after server answers, so the helpers return null or
 * are polled with Backend.await.
 */
package it.fentabex.features.overview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;

import in.goodiebag.carouselpicker.CarouselPicker;
import it.fentabex.Backend;
import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.models.Weights;
import it.fentabex.api.models.Widget;
import it.fentabex.api.requests.AddWeightRequest;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.features.navigation.MainTabHostActivity_GB;
import it.fentabex.features.overview.weight.WeightOverviewBase;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.overview.WeightGraph;
import stubserver.StubServer;
import stubserver.User;
import stubserver.WeightRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weight jobs: the home rows, the start weight, adding weights, the overview's chart and history. */
@RunWith(RobolectricTestRunner.class)
public class WeightTest {

    private StubServer server;
    private User user;
    /**
     * Set by start or by openOverview's callers after start; every helper reads it.
     */
    private MainTabHostActivityBase activity;

    @Before
    public void signIn() {
        server = Backend.start();
        user = server.newUser();
        // Sets the due date before the preferences are written and before any activity starts.
        inWeek(10);
        Globals.getInstance().setCountry(Globals.Countries.GB);
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0).edit()
                .putString("user_country", "GB").putString("userId", user.id).commit();
    }

    private void inWeek(int week) {
        // Week w is 40 − w weeks before the due date: week 10 is 30 weeks ahead, week 12 is 28.
        user.dueDate = LocalDate.now().plusWeeks(40 - week).toString();
    }

    private void start() {
        activity = Robolectric.buildActivity(MainTabHostActivity_GB.class).setup().get();
        // The WEIGHT row appears only once the home list has loaded, so later row lookups can run
        // right away.
        assertTrue(Backend.await(() -> row("WEIGHT") != null));
    }

    private Fragment top() {
        return activity.getActiveTabContainer().getChildFragmentManager().findFragmentById(R.id.container_frame);
    }

    /** The home row of the first widget of that type, as the home list builds it. */
    private View row(String widgetType) {
        // Each missing piece gives null, so Backend.await can keep polling.
        View view = top() == null ? null : top().getView();
        ListView list = view == null ? null : view.findViewById(R.id.widgetListView);
        if (list == null || list.getAdapter() == null) return null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds a fresh row with the adapter's getView, so its click listener is the
            // adapter's own. Only the first row of the type is returned.
            if (widgetType.equals(((Widget) list.getAdapter().getItem(i)).widgetType)) return list.getAdapter().getView(i, null, list);
        }
        return null;
    }

    private DialogFragment dialog(String tag) {
        DialogFragment[] found = new DialogFragment[1];
        // Waits until the dialog is added and its view is created.
        assertTrue(Backend.await(() -> (found[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && found[0].getView() != null));
        return found[0];
    }

    /** Picks a weight on the dialog's carousel and saves it; waits until the dialog is gone. */
    private void pickAndSave(DialogFragment dialog, int weight) {
        ((CarouselPicker) dialog.getView().findViewById(R.id.carouselFOV)).setCurrentItem(weight);
        // The carousel's item index is the weight itself, so item 60 shows "60" in the text field.
        assertEquals(String.valueOf(weight), ((TextView) dialog.getView().findViewById(R.id.edtWeightFOV)).getText().toString());
        dialog.getView().findViewById(R.id.saveWeightBtnFOV).performClick();
        // The dialog closes only after the save; waiting for that makes the weight stored before
        // the caller checks.
        assertTrue(Backend.await(() -> !dialog.isAdded()));
    }

    private void post(boolean start, int weight) throws IOException {
        AddWeightRequest request = new AddWeightRequest();
        request.userID = user.id;
        request.weight = weight;
        // start chooses between the start weight and the weekly weight request.
        assertTrue((start ? APIFactory.getInstance().addStartWeight(request) : APIFactory.getInstance().addWeight(request)).execute().isSuccessful());
    }

    private WeightOverviewBase openOverview(int startWeight) {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.WEIGHT_OVERVIEW);
        Bundle bundle = new Bundle();
        // The overview reads the start weight from its arguments.
        bundle.putInt("startWeight", startWeight);
        fragment.setArguments(bundle);
        activity.pushContentToActiveTab(fragment, null, false, "");
        WeightOverviewBase overview = (WeightOverviewBase) fragment;
        // The history list and its adapter exist only after the overview's data arrives.
        assertTrue(Backend.await(() -> overview.weightOverviewList != null && overview.weightOverviewList.getAdapter() != null));
        Backend.settle(); // the chart's points and the add button's data come in answers of their own
        return overview;
    }

    @Test
    public void homeRowSetsTheStartWeightThenAddsThisWeeksWeightThenOpensTheOverview() {
        start();
        // With no weights yet, the row's click opens the start weight dialog.
        row("REPORTWEIGHT").performClick();
        pickAndSave(dialog("WeightWidgetAddWeightDiaogFOV"), 60);
        // The start weight is stored under week 0.
        assertEquals(60, (int) WeightRoutes.weights(server, user).get(0));

        // The home list rebuilds after the save, so the row is looked up again instead of reusing
        // the old view.
        assertTrue(Backend.await(() -> row("REPORTWEIGHT") != null));
        row("REPORTWEIGHT").performClick();
        DialogFragment add = dialog("WeightWidgetAddWeightDialog");
        // The weekly dialog opens pre-filled with the last weight, 60.
        assertEquals("60", ((TextView) add.getView().findViewById(R.id.edtWeightFOV)).getText().toString());
        pickAndSave(add, 62);
        // Stored under the current week, 10.
        assertEquals(62, (int) WeightRoutes.weights(server, user).get(10));

        assertTrue(Backend.await(() -> row("REPORTWEIGHT") != null));
        // With this week's weight set, the third click opens the overview, passing startWeight 60.
        row("REPORTWEIGHT").performClick();
        assertTrue(Backend.await(() -> top() instanceof WeightOverviewBase));
        assertEquals(60, top().getArguments().getInt("startWeight"));
    }

    @Test
    public void overviewChartsTheStartAndWeeklyWeightsListsTheirGainsAndReloadsAfterAdding() throws IOException {
        post(true, 60);
        post(false, 62);
        // Moving to week 12 makes the next post land on week 12.
        inWeek(12);
        post(false, 64);
        start();
        WeightOverviewBase overview = openOverview(60);

        // Three chart points: the start weight at x 0, and weeks 10 and 12.
        assertEquals(3, overview.entries.size());
        float[][] points = {{0, 60}, {10, 62}, {12, 64}};
        for (int i = 0; i < 3; i++) {
            assertEquals(points[i][0], overview.entries.get(i).getX(), 0);
            assertEquals(points[i][1], overview.entries.get(i).getY(), 0);
        }
        assertNotNull(((LineChart) overview.getView().findViewById(R.id.chart1)).getData());
        ListView history = overview.weightOverviewList;
        // History rows go newest first as weight, gain over the start weight, and week: 64 − 60 =
        // 4 and 62 − 60 = 2.
        int[][] rows = {{64, 4, 12}, {62, 2, 10}, {60, 0, 0}};
        assertEquals(3, history.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            Weights weights = (Weights) history.getAdapter().getItem(i);
            assertEquals(rows[i][0], weights.weight);
            assertEquals(rows[i][1], weights.gain);
            assertEquals(rows[i][2], weights.week);
        }
        View first = history.getAdapter().getView(0, null, history);
        // A positive gain is shown with a plus sign.
        assertEquals("+4", ((TextView) first.findViewById(R.id.tv_item_gain)).getText().toString());

        View add = overview.getView().findViewById(R.id.button_overview_add_weight);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        DialogFragment dialog = dialog("WeightWidgetAddWeightDialog");
        // The add dialog starts at the latest weight, 64.
        assertEquals("64", ((TextView) dialog.getView().findViewById(R.id.edtWeightFOV)).getText().toString());
        pickAndSave(dialog, 65);
        // Saving 65 in week 12 replaces that week's point rather than adding a fourth, and the
        // history reloads with 65 on top.
        assertTrue(Backend.await(() -> overview.entries.size() == 3 && overview.entries.get(2).getY() == 65
                && ((Weights) history.getAdapter().getItem(0)).weight == 65));
        // After the reload listOfWeights holds two items, one fewer than the three chart points.
        assertEquals(2, overview.listOfWeights.size());
    }

    @Test
    public void weightLinkOpensTheOverviewFromTheUsersStartWeight() throws IOException {
        post(true, 58);
        post(false, 60);
        inWeek(12);
        post(false, 61);
        start();
        // The link passes no start weight argument.
        activity.handleAppLink("app:weight");
        assertTrue(Backend.await(() -> top() instanceof WeightOverviewBase && ((WeightOverviewBase) top()).entries.size() == 3));
        // The first point is still the server's start weight, 58.
        assertEquals(58, ((WeightOverviewBase) top()).entries.get(0).getY(), 0);
    }

    @Test
    public void overviewOfAUserWithoutWeightsDrawsNoChartAndAnEmptyHistory() {
        start();
        WeightOverviewBase overview = openOverview(0);
        // With no weights stored, the history is empty, there are no entries, and the chart gets
        // no data.
        assertEquals(0, overview.weightOverviewList.getAdapter().getCount());
        assertTrue(overview.entries.isEmpty());
        assertNull(((LineChart) overview.getView().findViewById(R.id.chart1)).getData());
    }

    @Test
    public void anOverviewWithErrorAnswersShowsNoHistoryAndItsAddButtonAsksForTheInitAgain() {
        start();
        // The server knows no user with this id, so the overview's requests get error answers.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0).edit().putString("userId", "no-such-user").commit();
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.WEIGHT_OVERVIEW);
        fragment.setArguments(new Bundle());
        activity.pushContentToActiveTab(fragment, null, false, "");
        WeightOverviewBase overview = (WeightOverviewBase) fragment;
        Backend.settle();
        // After the errors the history list never gets an adapter.
        assertNull(overview.weightOverviewList.getAdapter());

        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0).edit().putString("userId", user.id).commit();
        View add = overview.getView().findViewById(R.id.button_overview_add_weight);
        // The first click, even with the real id restored, opens no dialog.
        add.performClick();
        Backend.settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("WeightWidgetAddWeightDialog"));
        // A second click, after the first click's requests have settled, opens the add dialog.
        add.performClick();
        dialog("WeightWidgetAddWeightDialog");
    }

    @Test
    public void answersAfterTheStartWeightDialogOrTheOverviewWasLeftAreDropped() {
        start();
        row("REPORTWEIGHT").performClick();
        DialogFragment first = dialog("WeightWidgetAddWeightDiaogFOV");
        // Saves whatever the carousel starts on, then removes the dialog before the answer comes.
        first.getView().findViewById(R.id.saveWeightBtnFOV).performClick();
        activity.getSupportFragmentManager().beginTransaction().remove(first).commitNow(); // as when the screen rotates
        // The start weight is stored even though its dialog is gone.
        assertTrue(Backend.await(() -> WeightRoutes.weights(server, user).containsKey(0)));
        Backend.settle();

        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.WEIGHT_OVERVIEW);
        fragment.setArguments(new Bundle());
        activity.pushContentToActiveTab(fragment, null, false, "");
        // The overview is left before any of its answers arrive; settle then delivers them to the
        // detached fragment.
        leave();
        Backend.settle();

        WeightOverviewBase overview = openOverview(50);
        overview.reloadScreen(); // as after a saved weight
        leave();
        // Two seconds of looper time let any delayed tasks from the reload run after the overview
        // is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Backend.settle();
    }

    /** Back to the home screen, at once. */
    private void leave() {
        activity.popActiveTabToRoot();
        // Flushes the pop so the overview is removed at once, before any answer arrives.
        activity.getActiveTabContainer().getChildFragmentManager().executePendingTransactions();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeWeightRowGraphDrawsTheUsersWeights() throws IOException {
        post(true, 60);
        post(false, 62);
        start();
        WeightGraph graph = row("WEIGHT").findViewById(R.id.weightGraph);
        // value8 holds 62, the weekly weight posted; value7 holds -1.
        assertEquals(62.0, graph.getWeightOverview().value8, 0);
        assertEquals(-1.0, graph.getWeightOverview().value7, 0);

        // The graph is laid out by hand at 320x160, the size of the bitmap it draws into.
        graph.layout(0, 0, 320, 160);
        Bitmap bitmap = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
        graph.draw(new Canvas(bitmap));
        int line = 0;
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 160; y++) {
                // Counts pixels of exactly the line colour; any match shows the weight line was
                // drawn.
                if (bitmap.getPixel(x, y) == Color.parseColor("#BA5E98")) line++;
            }
        }
        assertTrue(line > 0);
    }
}
