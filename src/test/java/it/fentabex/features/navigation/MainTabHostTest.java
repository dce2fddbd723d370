/*
 * Robolectric tests for the GB main tab screen. Each test signs in a fresh user on the server
 * returned by Backend.start, starts MainTabHostActivity_GB and checks one area: tab switching, the
 * per-tab back stacks, app-link routing, deep links and the appLink extra, the browser and splash
 * dialogs, the features list, the forum check timer and the forum tab badge. The helpers start,
 * top and depth all work on the active tab's container: they flush its child fragment manager
 * before reading, so a push or pop made just before is already visible. idle advances the paused
 * main looper so delayed work runs.
 */
package it.fentabex.features.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import it.fentabex.Backend;
import it.fentabex.BaseContainerFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.ForumPostAddRequest;
import it.fentabex.api.requests.ForumReplyAddRequest;
import it.fentabex.features.features_menu.FeaturesMenuBaseFragment;
import it.fentabex.features.home.HomeFragmentBase;
import it.fentabex.features.knowledge.Knowledge_ArticleCategoriesFragment_GB;
import it.fentabex.features.knowledge.Knowledge_ArticleFragmentBase;
import it.fentabex.features.overview.forum.ForumOverviewBase;
import it.fentabex.features.overview.weight.WeightOverviewBase;
import it.fentabex.features.week.WeekFragment_GB;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.browser.WebBrowserDialog;
import it.fentabex.ui.splashview.SplashViewDialog;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabHostTest {

    private StubServer server;
    private User user;

    @Before
    public void signIn() {
        // Runs before every test, so each test gets its own server and user.
        server = Backend.start();
        user = server.newUser();
        // LocalDate.toString gives an ISO yyyy-MM-dd string. Twenty weeks ahead puts the user at
        // week 20 by the 40-minus-weeks-ahead rule that WeightTest.inWeek uses.
        user.dueDate = java.time.LocalDate.now().plusWeeks(20).toString();
        // commit, unlike apply, writes synchronously, so the user id and country are stored before
        // any activity in the test is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE)
                .edit().putString("userId", user.id).putString("user_country", "GB").commit();
        Globals.getInstance().setCountry(Globals.Countries.GB);
    }

    private MainTabHostActivityBase start(Intent intent) {
        // setup drives the activity through create, start, resume and visible before returning.
        ActivityController<MainTabHostActivity_GB> controller = Robolectric.buildActivity(MainTabHostActivity_GB.class, intent).setup();
        // 600 ms of looper time is more than the 500 ms delay.
        idle(); // the links of the intent are handled 500 ms after the start
        return controller.get();
    }

    private MainTabHostActivityBase start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainTabHostActivity_GB.class));
    }

    private static Fragment top(MainTabHostActivityBase activity) {
        // Only the active tab's stack is read, so a test must select a tab before checking what it
        // shows.
        BaseContainerFragment container = activity.getActiveTabContainer();
        // Pushes and pops are committed as transactions, so without this flush the lookup could
        // still return the fragment that was shown before.
        container.getChildFragmentManager().executePendingTransactions();
        return container.getChildFragmentManager().findFragmentById(R.id.container_frame);
    }

    private static int depth(MainTabHostActivityBase activity) {
        // Called only for its flush of pending transactions. The back stack count excludes the
        // tab's root fragment, so 0 means the tab shows its root.
        top(activity);
        return activity.getActiveTabContainer().getChildFragmentManager().getBackStackEntryCount();
    }

    private static void idle() {
        // Runs every posted or delayed main-thread task due within the next 600 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void tabsShowTheirRootsAndBackWalksTheStack() {
        MainTabHostActivityBase activity = start();
        TabWidget tabs = activity.findViewById(android.R.id.tabs);
        // Four tabs; index 1 is titled Forum.
        assertEquals(4, tabs.getChildCount());
        assertEquals("Forum", ((TextView) tabs.getChildAt(1).findViewById(R.id.title)).getText().toString());

        // Expected root fragment of each tab, by tab index.
        Class<?>[] roots = {HomeFragmentBase.class, ForumOverviewBase.class, Knowledge_ArticleCategoriesFragment_GB.class, FeaturesMenuBaseFragment.class};
        // Walking from 3 down to 0 makes every click change the tab, including the last one back
        // to the starting tab 0.
        for (int i = 3; i >= 0; i--) {
            tabs.getChildTabViewAt(i).performClick();
            assertEquals(i, activity.getActiveTabIndex());
            assertEquals(roots[i], top(activity).getClass());
        }

        activity.setActiveTab(2);
        // Two pushes on tab 2 leave two back stack entries above its root.
        activity.pushContentToActiveTab(new WeekFragment_GB(), null, false, "");
        activity.pushContentToActiveTab(new WeekFragment_GB(), null, false, "");
        assertEquals(2, depth(activity));
        // Back pops one pushed screen (2 becomes 1). popActiveTabToRoot then clears the rest, down
        // to 0.
        activity.onBackPressed();
        assertEquals(1, depth(activity));
        activity.popActiveTabToRoot();
        assertEquals(Knowledge_ArticleCategoriesFragment_GB.class, top(activity).getClass());
        assertEquals(0, depth(activity));

        activity.onBackPressed(); // at the root of tab 2: back to tab 0
        assertEquals(0, activity.getActiveTabIndex());
        activity.onBackPressed(); // at the root of tab 0: the task goes to the back, the screen stays
        assertEquals(0, activity.getActiveTabIndex());
        assertFalse(activity.isFinishing());

        activity.showTabBar(false);
        // showTabBar(false) hides the whole tab container as GONE, not INVISIBLE.
        assertEquals(View.GONE, activity.findViewById(R.id.tabcontainer).getVisibility());
    }

    @Test
    public void appLinksPushTheirScreensOntoTheActiveTab() {
        MainTabHostActivityBase activity = start();
        // The app link form is "app", a screen name and an optional id, joined by colons.
        activity.handleAppLink("app:article:a1");
        assertEquals(Knowledge_ArticleFragmentBase.class, top(activity).getClass());
        assertEquals("a1", top(activity).getArguments().getString("articleId"));

        activity.handleAppLink("app://week:12");
        assertEquals(12, top(activity).getArguments().getInt("week"));
        activity.handleAppLink("app:week:twelve"); // not a number: week 1
        assertEquals(WeekFragment_GB.class, top(activity).getClass());
        assertEquals(1, top(activity).getArguments().getInt("week"));
        // Depth 3 comes from the article plus the two week screens.
        assertEquals(3, depth(activity));

        // Each row holds a link, a ViewRouter.ViewID name, and an argument key the pushed fragment
        // must carry (null where no key is checked).
        String[][] table = {{"app:overview", "OVERVIEW", null}, {"app:account", "ACCOUNT_MENU", null},
                {"app:account:settings", "ACCOUNT_SETTINGS", null}, {"app:mood", "MOOD_OVERVIEW", "week"},
                {"app:growth", "GROWTH_OVERVIEW", "StringUserId"}, {"app:videocategory:v-w13", "VIDEO_CATEGORY", "videoCategoryId"},
                {"app:trainingvideos", "TRAINING_VIDEOS", null}, {"app:training", "TRAINING_OVERVIEW", "IntWeek"},
                {"app:bellypic", "BELLY_OVERVIEW", "IntegerWeek"}, {"app:diary", "DIARY_OVERVIEW", "diaryid"},
                {"app:symptoms", "SYMPTOMS_OVERVIEW", "IntegerWeek"},
                {"app:contractiontracker", "CONTRACTION_TRACKER", null}, {"app:displayad:d1", "DISPLAYAD_ARTICLE", "displayAdId"},
                {"app:babychecklist", "BABY_CHECKLIST_OVERVIEW", null}, {"app:pregnancycalendar", "CALENDAR_OVERVIEW", "StringUserId"},
                {"app:articlecategory:c1", "ARTICLE_LIST", "categoryID"}, {"app:share:week", "SHARE", "section"}};
        for (String[] row : table) {
            activity.handleAppLink(row[0]);
            // The expected class comes from ViewRouter for that ViewID, so the test follows the
            // router's mapping. The link is the failure message, which names the row that failed.
            assertEquals(row[0], ViewRouter.getFragmentView(ViewRouter.ViewID.valueOf(row[1])).getClass(), top(activity).getClass());
            if (row[2] != null) {
                assertTrue(row[0], top(activity).getArguments().containsKey(row[2]));
            }
        }
        // The table has 17 rows, so 3 + 17 + 1 = 21 entries are on the stack.
        int pushed = 3 + table.length + 1; // app:account:settings pushes the menu, then the settings
        assertEquals(pushed, depth(activity));

        // An unknown screen name and a bare "app" push nothing, so the depth stays at 21.
        activity.handleAppLink("app:nosuchthing:1");
        activity.handleAppLink("app");
        assertEquals(pushed, depth(activity));

        // The FORUM and features links switch tabs (to 1 and 3) instead of pushing. FORUM in upper
        // case is matched too.
        activity.handleAppLink("app:FORUM");
        assertEquals(1, activity.getActiveTabIndex());
        activity.handleAppLink("app:features");
        assertEquals(3, activity.getActiveTabIndex());
    }

    @Test
    public void linksOpenTheirScreensAtTheCurrentWeek() {
        // Resetting to 0 lets the await below tell that the week was set after this start.
        Globals.getInstance().currentWeek = 0;
        MainTabHostActivityBase activity = start();
        assertTrue(Backend.await(() -> Globals.getInstance().currentWeek > 0)); // the start page gave it
        // Each link paired with the argument key its screen reads the week from; the keys differ
        // from screen to screen.
        String[][] links = {{"app:diary", "week"}, {"app:training", "IntWeek"}, {"app:symptoms", "IntegerWeek"},
                {"app:mood", "week"}, {"app:growth", "week"}};
        for (String[] link : links) {
            activity.handleAppLink(link[0]);
            assertEquals(link[0], Globals.getInstance().currentWeek, top(activity).getArguments().getInt(link[1]));
        }
    }

    private static long timerThreads() {
        // java.util.Timer names its thread "Timer-" followed by a serial number, so this counts
        // the live Timer threads in the JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).count();
    }

    @Test
    public void aClosedMainScreenStopsItsForumChecks() {
        long before = timerThreads();
        ActivityController<MainTabHostActivity_GB> controller = Robolectric.buildActivity(MainTabHostActivity_GB.class).setup();
        // Starting the main screen adds exactly one Timer thread.
        assertEquals(before + 1, timerThreads());
        controller.pause().stop().destroy();
        // A cancelled Timer's thread ends on its own schedule, so the count is polled rather than
        // checked at once.
        assertTrue(Backend.await(() -> timerThreads() == before));
    }

    @Test
    public void deepLinkAndAppLinkExtraAreHandledAfterStart() {
        Context context = RuntimeEnvironment.getApplication();
        // A VIEW intent whose web address has the path app/article/a2 opens the article with id
        // a2, the same as the link "app:article:a2".
        MainTabHostActivityBase viaUri = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://fentabex.it/app/article/a2"), context, MainTabHostActivity_GB.class));
        assertEquals("a2", top(viaUri).getArguments().getString("articleId"));

        // The appLink extra is routed like a link: "app:knowledge" selects tab 2.
        MainTabHostActivityBase viaExtra = start(new Intent(context, MainTabHostActivity_GB.class).putExtra("appLink", "app:knowledge"));
        assertEquals(2, viaExtra.getActiveTabIndex());
    }

    @Test
    public void webLinkOpensTheBrowserDialog() {
        MainTabHostActivityBase activity = start();
        // A web address opens WebBrowserDialog instead of pushing a screen.
        activity.handleAppLink("https://example.org/page");
        // The dialog is added through a transaction, so it must run before the tag lookup.
        activity.getSupportFragmentManager().executePendingTransactions();
        WebBrowserDialog browser = (WebBrowserDialog) activity.getSupportFragmentManager().findFragmentByTag(WebBrowserDialog.TAG);
        WebView webView = browser.getView().findViewById(R.id.webView);
        assertEquals("https://example.org/page", shadowOf(webView).getLastLoadedUrl());
        // The close button removes the dialog, so after the flush its tag finds nothing.
        browser.getView().findViewById(R.id.btnClose).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(WebBrowserDialog.TAG));
    }

    @Test
    public void theServersSplashShowsOnceAndItsButtonClosesIt() {
        MainTabHostActivityBase activity = start();
        // The splash comes from the server's answer after start, so the test waits for it.
        assertTrue(Backend.await(() -> activity.getSupportFragmentManager().findFragmentByTag(SplashViewDialog.TAG) != null));
        SplashViewDialog dialog = (SplashViewDialog) activity.getSupportFragmentManager().findFragmentByTag(SplashViewDialog.TAG);
        // Not cancelable, so back presses and outside taps do not dismiss it; only its button
        // closes it.
        assertFalse(dialog.isCancelable());
        // The expected title is read from the server's seed JSON, not written into the test.
        assertEquals(server.seed.getAsJsonObject("splash").get("title").getAsString(),
                ((TextView) dialog.getView().findViewById(R.id.splashTitle)).getText().toString());
        dialog.getView().findViewById(R.id.splashButton).performClick();
        // Lets the dismissal scheduled by the button click run.
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(SplashViewDialog.TAG));

        MainTabHostActivityBase again = start();
        // A second start within the same test must never show the splash, so this await is
        // expected to return false.
        assertFalse(Backend.await(() -> again.getSupportFragmentManager().findFragmentByTag(SplashViewDialog.TAG) != null));
    }

    @Test
    public void featuresTabListsTheSeededFeaturesAndOpensOne() {
        MainTabHostActivityBase activity = start();
        activity.handleAppLink("app:features");
        ListView list = top(activity).getView().findViewById(R.id.featuresList);
        // The list fills from a server answer, so the test waits until it holds one item for each
        // seeded feature.
        assertTrue(Backend.await(() -> list.getAdapter().getCount() == server.seed.getAsJsonArray("features").size()));
        assertEquals("Weight", list.getAdapter().getItem(0));

        // Clicking position 0, the Weight item, opens the weight overview.
        list.performItemClick(null, 0, 0);
        assertTrue(Backend.await(() -> top(activity) instanceof WeightOverviewBase));
        activity.onBackPressed();
        idle();
        assertEquals(FeaturesMenuBaseFragment.class, top(activity).getClass());
        // After back, the tab bar is visible again on the features menu.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabcontainer).getVisibility());
    }

    @Test
    public void forumBadgeCountsRepliesByOthersSinceTheLastVisit() throws Exception {
        ForumPostAddRequest post = new ForumPostAddRequest();
        post.userid = user.id;
        post.categoryid = "chat";
        post.title = "Hello";
        post.content = "My first post";
        // execute() runs the request synchronously; the post id it returns is what the replies
        // below attach to.
        String postId = APIFactory.getInstance().forumPostAdd(post).execute().body().postID;

        MainTabHostActivityBase activity = start(); // the forum tab's overview registers the visit
        // Real time passes as well as looper time, so the replies added below come later on the
        // wall clock than the registered visit.
        Thread.sleep(300);
        idle();
        TextView badge = ((TabWidget) activity.findViewById(android.R.id.tabs)).getChildAt(1).findViewById(R.id.badge);
        // The user's own post counts for nothing, so the badge stays hidden.
        assertEquals(View.GONE, badge.getVisibility());

        User other = server.newUser();
        for (String text : new String[]{"Welcome!", "Congratulations"}) {
            ForumReplyAddRequest reply = new ForumReplyAddRequest();
            reply.userid = other.id;
            reply.postid = postId;
            reply.content = text;
            // Two replies from a different user are what the badge should count.
            APIFactory.getInstance().forumReplyAdd(reply).execute();
        }
        // Runs the periodic check at once, instead of waiting for the timer.
        activity.checkActivitiesPeriodically(activity);
        assertTrue(Backend.await(() -> badge.getVisibility() == View.VISIBLE));
        assertEquals("2", badge.getText().toString());
    }
}
