/*
 * Exercises the GB main screen's Home tab against the stub server: start page loading and widgets,
 * the reload broadcast, an unknown or unreachable user, the upgrade dialog, widget navigation and
 * push-status reporting. @Before starts the backend, clears the LocalBroadcastManager singleton,
 * creates a user due in 20 weeks and writes its id and country to the "UserData" preferences. Each
 * test then builds the activity itself, usually through start(), which waits until the widget list
 * is visible. Helpers find widget rows by type and optional link in the adapter, build their
 * views, and locate the top fragment or a support dialog by tag. Tests that replace a stub route
 * wrap the original handler and restore it in finally, so the replacement does not outlive the
 * test.
 */
package it.fentabex.features.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.onesignal.OSSubscriptionState;
import com.onesignal.OSSubscriptionStateChanges;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import it.fentabex.Backend;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.models.Widget;
import it.fentabex.features.home.widgets.checklist.ChecklistWidget;
import it.fentabex.features.knowledge.Knowledge_ArticleFragmentBase;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.features.navigation.MainTabHostActivity_GB;
import it.fentabex.features.overview.weight.WeightOverviewBase;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.browser.SignupWebBrowserDialog;
import it.fentabex.ui.browser.WebBrowserDialog;
import it.fentabex.ui.mustupgrade.MustUpgradeDialog;
import stubserver.StartpageRoutes;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StubServer server;
    private User user;

    @Before
    public void signIn() {
        server = Backend.start();
        // The broadcast manager is a static singleton: earlier tests' screens must not answer this test's broadcasts.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        user = server.newUser();
        // Twenty weeks ahead of today is what makes the app compute week 20, asserted below.
        user.dueDate = java.time.LocalDate.now().plusWeeks(20).toString();
        prefs().edit().putString("userId", user.id).putString("user_country", "GB").commit();
        Globals.getInstance().setCountry(Globals.Countries.GB);
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE);
    }

    /** The main screen with the Home tab's start page loaded. */
    private MainTabHostActivityBase start() {
        MainTabHostActivityBase activity = Robolectric.buildActivity(MainTabHostActivity_GB.class).setup().get();
        loaded(activity);
        return activity;
    }

    private static void loaded(MainTabHostActivityBase activity) {
        // The null check covers the moment before the activity's layout contains the list.
        assertTrue(Backend.await(() -> widgets(activity) != null && widgets(activity).getVisibility() == View.VISIBLE));
    }

    private static ListView widgets(MainTabHostActivityBase activity) {
        return activity.findViewById(R.id.widgetListView);
    }

    /** The position of the first widget of that type (and that link, unless null). */
    private static int position(MainTabHostActivityBase activity, String widgetType, String link) {
        ListAdapter adapter = widgets(activity).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Widget widget = (Widget) adapter.getItem(i);
            // A null link matches any link; calling equals on the given link tolerates widgets
            // whose link is null.
            if (widget.widgetType.equals(widgetType) && (link == null || link.equals(widget.link))) {
                return i;
            }
        }
        // Throwing instead of returning -1 makes a missing widget fail with its type named.
        throw new AssertionError("no " + widgetType + " row");
    }

    /** That widget's row, as the list draws it. */
    private static View row(MainTabHostActivityBase activity, String widgetType, String link) {
        // Builds the row through the adapter with no convertView, independent of on-screen layout.
        return widgets(activity).getAdapter().getView(position(activity, widgetType, link), null, widgets(activity));
    }

    private static Fragment top(MainTabHostActivityBase activity) {
        activity.getActiveTabContainer().getChildFragmentManager().executePendingTransactions();
        return activity.getActiveTabContainer().getChildFragmentManager().findFragmentById(R.id.container_frame);
    }

    private static Fragment dialog(MainTabHostActivityBase activity, String tag) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void post(String path, JsonObject body) throws Exception {
        // Adds the user id to the caller's body, then posts it straight to the stub server; the
        // response is ignored.
        body.addProperty("userid", user.id);
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    public void startPageShowsTheWeekAndTheSeededWidgetsAndReloadsOnBroadcast() throws Exception {
        JsonObject weight = new JsonObject();
        weight.addProperty("weight", 64);
        // The weight is posted before the activity starts, so the first start page load already
        // includes it.
        post("api/weight/add", weight);
        MainTabHostActivityBase activity = start();
        assertEquals(20, Globals.getInstance().currentWeek);
        // One row per widget in the server's seed data.
        assertEquals(server.seed.getAsJsonObject("startpage").getAsJsonArray("widgets").size(), widgets(activity).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.shimmer_view_container).getVisibility());
        assertEquals("Week 20", ((TextView) row(activity, "SWIPE", null).findViewById(R.id.lblHeading)).getText().toString());
        // Loading the start page stores the user id as "externalId".
        assertEquals(user.id, prefs().getString("externalId", null));
        Widget weights = (Widget) widgets(activity).getAdapter().getItem(position(activity, "WEIGHT", null));
        // Slot 8 holds the current week, labelled "w.20", with the posted 64; slot 7, for which
        // nothing was posted, reads -1.
        assertEquals("w.20", weights.title8);
        assertEquals(64.0, weights.value8, 0.0);
        assertEquals(-1.0, weights.value7, 0.0);

        JsonObject comment = new JsonObject();
        comment.addProperty("objectID", "20");
        comment.addProperty("commentType", "WEEK");
        comment.addProperty("comment", "Hello week 20");
        // A comment on week 20 means the next reload should report one comment for the current
        // week.
        post("api/comment/add", comment);
        // A view built again after another screen was on top still reloads once per broadcast.
        row(activity, "SWIPE", null).performClick();
        activity.popActiveTabToRoot();
        loaded(activity);
        // The route map is private, so it is read by reflection to keep the original start page
        // handler.
        Map<String, StubServer.Handler> routes = ReflectionHelpers.getField(server, "routes");
        StubServer.Handler startpage = routes.get("/api/startpage/get");
        int[] asked = {0};
        // The wrapper counts calls and delegates, so the normal response still comes back.
        server.route("/api/startpage/get", body -> {
            asked[0]++;
            return startpage.handle(body);
        });
        try {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("reloadHomeScreen"));
            assertTrue(Backend.await(() -> Globals.getInstance().currentWeek_commentCount == 1));
            // Lets any late extra requests arrive before the count is checked; exactly one fetch
            // means one reload for one broadcast.
            Backend.settle();
            assertEquals(1, asked[0]);
        } finally {
            server.route("/api/startpage/get", startpage);
        }
    }

    @Test
    public void anUnknownUserIsSignedOutToCreateAccount() {
        // An id the stub server does not know.
        prefs().edit().putString("userId", "no-such-user").commit();
        MainTabHostActivityBase activity = Robolectric.buildActivity(MainTabHostActivity_GB.class).setup().get();
        // The app drops the stored user id and starts the create-account sign-up screen.
        assertTrue(Backend.await(() -> !prefs().contains("userId")));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewRouter.getActivityView(ViewRouter.ViewID.SIGNUP_CREATE_ACCOUNT).getName(), next.getComponent().getClassName());
    }

    @Test
    public void aStartPageThatCannotBeReachedEndsTheLoadingState() {
        // Loopback port 1 normally refuses connections, so the start page request fails.
        System.setProperty("api.url", "http://127.0.0.1:1/");
        MainTabHostActivityBase activity = Robolectric.buildActivity(MainTabHostActivity_GB.class).setup().get();
        // Even on failure the shimmer placeholder is hidden and the widget list is shown.
        assertTrue(Backend.await(() -> activity.findViewById(R.id.shimmer_view_container).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, widgets(activity).getVisibility());
    }

    @Test
    public void anUnknownUserAnsweredAfterTheHomeScreenClosedChangesNothing() {
        prefs().edit().putString("userId", "no-such-user").commit();
        Map<String, StubServer.Handler> routes = ReflectionHelpers.getField(server, "routes");
        StubServer.Handler startpage = routes.get("/api/startpage/get");
        // The latch holds the start page response until the activity has been destroyed.
        CountDownLatch closed = new CountDownLatch(1);
        boolean[] answered = {false};
        server.route("/api/startpage/get", body -> {
            // The five-second bound keeps the handler from blocking forever if the latch is never
            // released.
            closed.await(5, TimeUnit.SECONDS);
            try {
                return startpage.handle(body);
            } finally {
                // Set in finally so the wait below ends even if the original handler throws.
                answered[0] = true;
            }
        });
        try {
            // The whole lifecycle runs to destroy before any answer is released.
            Robolectric.buildActivity(MainTabHostActivity_GB.class).setup().pause().stop().destroy();
            closed.countDown();
            assertTrue(Backend.await(() -> answered[0]));
            Backend.settle();
            // The unknown-user answer arrives after destruction, and the user id must survive it.
            assertEquals("no-such-user", prefs().getString("userId", null));
        } finally {
            server.route("/api/startpage/get", startpage);
        }
    }

    @Test
    public void anOutdatedAppShowsTheUpgradeDialog() {
        // Mutates the shared seed for this test only; finally restores it for later tests.
        JsonObject appStatus = server.seed.getAsJsonObject("startpage").getAsJsonObject("appStatus");
        appStatus.addProperty("upgradeNeeded", true);
        try {
            MainTabHostActivityBase activity = start();
            MustUpgradeDialog dialog = (MustUpgradeDialog) dialog(activity, MustUpgradeDialog.TAG);
            // The upgrade dialog cannot be dismissed by the user.
            assertFalse(dialog.isCancelable());
            assertEquals(server.baseUrl() + "files/upgrade.html", dialog.getArguments().getString("upgradeURL"));
        } finally {
            appStatus.addProperty("upgradeNeeded", false);
        }
    }

    @Test
    public void theAdaptersOwnRowsOpenTheirScreens() {
        MainTabHostActivityBase activity = start();

        row(activity, "ARTICLE", null).performClick();
        // The article widget opens article a5 from the seed.
        assertEquals("a5", ((Knowledge_ArticleFragmentBase) top(activity)).getArguments().getString("articleId"));
        activity.popActiveTabToRoot();
        loaded(activity);

        row(activity, "LINK", server.baseUrl() + "files/pregnancy-guide.html").performClick();
        WebBrowserDialog browser = (WebBrowserDialog) dialog(activity, WebBrowserDialog.TAG);
        assertEquals(server.baseUrl() + "files/pregnancy-guide.html", browser.getArguments().getString("url"));
        // The browser dialog also receives the user id as its external id.
        assertEquals(user.id, browser.getArguments().getString("externalId"));
        // dismissNow removes it at once, so the next lookup by the same tag finds the new dialog.
        browser.dismissNow();

        row(activity, "LINK", "app:insurance").performClick();
        // The insurance link opens the sign-up variant of the browser, added under the same tag.
        SignupWebBrowserDialog insurance = (SignupWebBrowserDialog) dialog(activity, WebBrowserDialog.TAG);
        insurance.getView().findViewById(R.id.btnSignup).performClick();
        // Signing up records the user as insured on the server and closes the dialog.
        assertTrue(Backend.await(() -> StartpageRoutes.of(server).insured.contains(user.id) && !insurance.isAdded()));

        row(activity, "VIDEOCATEGORY", null).performClick();
        assertEquals(ViewRouter.getFragmentView(ViewRouter.ViewID.VIDEO_CATEGORY).getClass(), top(activity).getClass());
        // The video category widget passes its id to the screen it opens.
        assertEquals("v-w13", top(activity).getArguments().getString("videoCategoryId"));
        activity.popActiveTabToRoot();
        loaded(activity);

        row(activity, "WEIGHT", null).findViewById(R.id.button_belly_main).performClick();
        assertTrue(Backend.await(() -> top(activity) instanceof WeightOverviewBase));
        // The weight overview opens in the first tab rather than switching tabs.
        assertEquals(0, activity.getActiveTabIndex());
    }

    @Test
    public void theWidgetClassRowsOpenTheScreensTheirTypesName() {
        MainTabHostActivityBase activity = start();
        // An IMAGE widget with the checklist app link opens the checklist overview.
        row(activity, "IMAGE", "app:babychecklist").performClick();
        assertTrue(Backend.await(() -> top(activity) instanceof ChecklistWidget));
        activity.popActiveTabToRoot();
        loaded(activity);

        row(activity, "SWIPE", null).performClick();
        assertEquals(ViewRouter.getFragmentView(ViewRouter.ViewID.WEEK).getClass(), top(activity).getClass());
        // The week screen opens on the user's current week.
        assertEquals(20, top(activity).getArguments().getInt("week"));
    }

    @Test
    public void pushStatusReachesTheServer() throws Exception {
        MainTabHostActivityBase activity = start();
        // SDK 33 and later: the home screen asks for the notification permission.
        assertEquals(android.Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        HomeFragmentBase home = (HomeFragmentBase) top(activity);
        // Moving from a subscribed state to an unsubscribed one reports REJECTED and stores a
        // permission timestamp.
        home.onOSSubscriptionChanged(new OSSubscriptionStateChanges(subscription("player-1"), subscription(null)));
        assertTrue(Backend.await(() -> "REJECTED".equals(StartpageRoutes.of(server).pushStatuses.get(user.id))));
        assertTrue(prefs().contains("notificationPermissionTimestamp"));

        // The reverse change sends the new player id as the push token and reports ACCEPTED.
        home.onOSSubscriptionChanged(new OSSubscriptionStateChanges(subscription(null), subscription("player-2")));
        assertTrue(Backend.await(() -> "player-2".equals(StartpageRoutes.of(server).pushTokens.get(user.id))
                && "ACCEPTED".equals(StartpageRoutes.of(server).pushStatuses.get(user.id))));
    }

    /** A OneSignal subscription state: subscribed with that player id, or unsubscribed for null. */
    private static OSSubscriptionState subscription(String playerId) throws Exception {
        // The constructor is not public, so it is made accessible by reflection.
        java.lang.reflect.Constructor<OSSubscriptionState> c = OSSubscriptionState.class.getDeclaredConstructor(boolean.class, boolean.class);
        c.setAccessible(true);
        OSSubscriptionState state = c.newInstance(false, playerId != null);
        // User id and push token both take the player id, so a null id leaves both unset.
        ReflectionHelpers.setField(state, "userId", playerId);
        ReflectionHelpers.setField(state, "pushToken", playerId);
        ReflectionHelpers.setField(state, "pushDisabled", false);
        ReflectionHelpers.setField(state, "accepted", playerId != null);
        return state;
    }
}
