/*
 * Exercises the GB main tab host against the StubServer. Each test signs in a fresh user whose due
 * date places them in week 30 and opens video screens through app links such as "app:video:<id>".
 * It then checks the fragment on top, the player views and what the server recorded. The
 * ActivityController is kept so tests can change orientation and step through the lifecycle. Likes
 * are read back through the app's own API client, and ad events are read from the server's
 * VideoRoutes, filtered to this user and ad1.
 */
package it.fentabex.features.video;

import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.LocalDate;

import it.fentabex.Backend;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.VideoRequest;
import it.fentabex.features.comments.CommentsFragment_GB;
import it.fentabex.features.home.widgets.training.TrainingOverviewBase;
import it.fentabex.features.knowledge.KnowledgeTest;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.features.navigation.MainTabHostActivity_GB;
import it.fentabex.ui.browser.WebBrowserDialog;
import stubserver.StubServer;
import stubserver.User;
import stubserver.VideoRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The training videos, a week's video category and the player, with and without an ad. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    private StubServer server;
    private User user;
    private ActivityController<MainTabHostActivity_GB> controller;
    private MainTabHostActivityBase activity;

    @Before
    public void signIn() {
        server = Backend.start();
        user = server.newUser();
        user.dueDate = LocalDate.now().plusWeeks(10).toString(); // week 30: every category is available
        Globals.getInstance().setCountry(Globals.Countries.GB);
        // Preferences and Globals both carry GB and the user id before the activity is set up, so
        // it opens signed in.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0).edit()
                .putString("user_country", "GB").putString("userId", user.id).commit();
        // The controller stays in a field because later tests drive configuration changes, pause
        // and resume through it.
        controller = Robolectric.buildActivity(MainTabHostActivity_GB.class).setup();
        activity = controller.get();
    }

    private Fragment top() {
        return KnowledgeTest.top(activity);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private ListView list() {
        ListView list = top().getView().findViewById(R.id.listView);
        // The adapter is set only after the server answers, so the list is returned once it has
        // one.
        assertTrue(Backend.await(() -> list.getAdapter() != null));
        return list;
    }

    private View openPlayer(String videoId) {
        activity.handleAppLink("app:video:" + videoId);
        View view = top().getView();
        // An empty heading means the video has not loaded yet. The web view is then marked
        // finished through KnowledgeTest before the content is expected to show.
        assertTrue(Backend.await(() -> !text(view, R.id.lblHeading).isEmpty()));
        KnowledgeTest.pageFinished(view.findViewById(R.id.contentWebView));
        assertEquals(View.VISIBLE, view.findViewById(R.id.contentView).getVisibility());
        return view;
    }

    private boolean liked(String videoId) {
        VideoRequest request = new VideoRequest();
        request.userId = user.id;
        request.videoid = videoId;
        try {
            // Asks the server directly with this user's id, so the answer reflects what was stored
            // and not what the screen shows. An IOException fails the test as a RuntimeException.
            return APIFactory.getInstance().getVideo(request).execute().body().isLiked;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void trainingVideosListTheWeeksCategoriesAndACategoryItsVideos() {
        activity.handleAppLink("app:trainingvideos");
        ListView categories = list();
        // For week 30 three categories are listed, and row 1 covers weeks 13 to 27.
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("Exercise weeks 13-27", text(categories.getAdapter().getView(1, null, categories), R.id.rowTitle));
        // performItemClick accepts a null view here, and position and id 0 pick the first
        // category.
        categories.performItemClick(null, 0, 0);
        assertEquals(Video_VideoCategoryFragmentBase.class, top().getClass());

        ListView videos = list();
        assertEquals("Exercise weeks 1-12", text(top().getView(), R.id.ActionBarTitle));
        assertEquals(2, videos.getAdapter().getCount());
        // Position 1 is the second video. Its fragment receives both the video id and the category
        // it was opened from.
        videos.performItemClick(null, 1, 1);
        assertTrue(top() instanceof Video_VideoPlayerFragmentBase);
        assertEquals("v2", top().getArguments().getString("videoId"));
        assertEquals("v-w1", top().getArguments().getString("videoCategoryId"));
    }

    @Test
    public void playerShowsTheVideoLikesItOpensItsCommentsAndTheWeeksScreens() {
        View view = openPlayer("v2");
        assertEquals("Breathing exercise", text(view, R.id.lblHeading));
        assertEquals("Breathing", text(view, R.id.lblSubheading));
        assertTrue(shadowOf((WebView) view.findViewById(R.id.contentWebView)).getLastLoadDataWithBaseURL().data.contains("Breathe in"));
        assertEquals("YOUR WEEKLY VIDEOS", text(view, R.id.weeklyVideosButton));

        view.findViewById(R.id.toolbarLikeButton).performClick();
        // The count changes on screen at once, while the like stored on the server is awaited
        // separately.
        assertEquals("1", text(view, R.id.toolbarLikeCount));
        assertTrue(Backend.await(() -> liked("v2")));

        view.findViewById(R.id.toolbarCommentButton).performClick();
        assertEquals(CommentsFragment_GB.class, top().getClass());
        ListView comments = top().getView().findViewById(R.id.commentsListView);
        assertTrue(Backend.await(() -> comments.getAdapter().getCount() == 2)); // the video, "Be the first to comment!"
        assertTrue(Backend.await(() -> comments.getChildAt(0) instanceof Video_VideoCommentTopView));
        assertEquals("Breathing exercise", text(comments.getChildAt(0), R.id.txtTitle));
        activity.onBackPressed();

        top().getView().findViewById(R.id.trainingButton).performClick();
        assertEquals(TrainingOverviewBase.class, top().getClass());
        assertEquals(user.id, top().getArguments().getString("StringUserId"));
        activity.onBackPressed();
        // The result is not asserted. The call only gives the player's view time to return before
        // the button is looked up again.
        Backend.await(() -> top().getView().findViewById(R.id.weeklyVideosButton) != null);
        top().getView().findViewById(R.id.weeklyVideosButton).performClick();
        assertEquals(Video_VideoCategoryFragmentBase.class, top().getClass());
        assertEquals(1, list().getAdapter().getCount()); // opened by a link, the video names no category: this week's
        // Week 30 falls in the 28-40 range, which becomes the category title.
        assertEquals("Exercise weeks 28-40", text(top().getView(), R.id.ActionBarTitle));
    }

    @Test
    public void videoWithAnAdPlaysTheAdFirstAndRecordsItsEvents() {
        View view = openPlayer("v1");
        PlayerView main = view.findViewById(R.id.videoView);
        PlayerView ad = view.findViewById(R.id.videoAdView);
        View link = ad.findViewById(R.id.linkContainer);
        assertEquals("Read more", text(link, R.id.linkText));

        main.getPlayer().play();
        // Starting the main player hands over to the ad: the ad view shows, the main one is
        // hidden, and a view event reaches the server.
        assertTrue(Backend.await(() -> ad.getVisibility() == View.VISIBLE));
        assertEquals(View.INVISIBLE, main.getVisibility());
        assertTrue(Backend.await(() -> events().equals("view")));
        assertTrue(Backend.await(() -> text(view, R.id.videoAdRemainingTime).endsWith(" seconds")));

        link.performClick();
        // Runs the pending fragment transaction so that the browser dialog can be found by its
        // tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        WebBrowserDialog browser = (WebBrowserDialog) activity.getSupportFragmentManager().findFragmentByTag(WebBrowserDialog.TAG);
        assertEquals(server.baseUrl() + "files/videos/ad1.html", browser.getArguments().getString("url"));
        // Opening the ad's link pauses the ad.
        assertFalse(ad.getPlayer().getPlayWhenReady());
        browser.dismiss();

        ad.getPlayer().play();
        // Finishing the ad adds a finish event, hides the ad view and leaves the main player set
        // to play.
        assertTrue(Backend.await(() -> events().equals("view finish")));
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(View.VISIBLE, main.getVisibility());
        assertTrue(main.getPlayer().getPlayWhenReady());
    }

    @Test
    public void videoWithoutAnAdPlaysStraightAway() {
        View view = openPlayer("v3");
        PlayerView main = view.findViewById(R.id.videoView);
        main.getPlayer().play();
        assertTrue(Backend.await(() -> main.getPlayer().isPlaying()));
        assertEquals(View.INVISIBLE, view.findViewById(R.id.videoAdView).getVisibility());
        assertEquals(View.VISIBLE, main.getVisibility());
        // Without an ad, no ad events are recorded for this user.
        assertEquals("", events());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape); // turned sideways: the video alone, without the tab bar
        assertEquals(View.GONE, activity.findViewById(R.id.tabcontainer).getVisibility());
        // In landscape the video takes the full width. Turning back to portrait brings the tab bar
        // back.
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, main.getLayoutParams().width);
        Configuration portrait = new Configuration(landscape);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(portrait);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabcontainer).getVisibility());
    }

    @Test
    public void videoPlaysOnWhenTheAppComesBack() {
        View view = openPlayer("v3");
        PlayerView main = view.findViewById(R.id.videoView);
        main.getPlayer().play();
        assertTrue(Backend.await(() -> main.getPlayer().isPlaying()));
        controller.pause().stop(); // the app goes to the background
        // Going to the background clears play-when-ready. After restart, start and resume the
        // video plays again without a new play call.
        assertFalse(main.getPlayer().getPlayWhenReady());
        controller.restart().start().resume();
        assertTrue(Backend.await(() -> main.getPlayer().isPlaying()));
    }

    @Test
    public void adThatCannotLoadIsLeftOut() {
        String path = "/files/videos/ad1.ism/Manifest";
        // The bytes returned by put are written back in the finally block, so later tests see the
        // manifest as it was.
        byte[] manifest = server.files.put(path, "no manifest".getBytes());
        try {
            View view = openPlayer("v1");
            PlayerView main = view.findViewById(R.id.videoView);
            main.getPlayer().play();
            // With an unreadable ad manifest, the main video still plays and stays visible.
            assertTrue(Backend.await(() -> main.getPlayer().isPlaying()));
            assertEquals(View.VISIBLE, main.getVisibility());
        } finally {
            server.files.put(path, manifest);
        }
    }

    @Test
    public void unreachableVideoGoesBackToTheHomeScreen() {
        // Starts away from the home tab, so the switch back to index 0 can be observed.
        activity.setActiveTab(2);
        System.setProperty("api.url", "http://127.0.0.1:1/"); // no network
        // Without the network the link cannot load its video, and the host is expected to fall
        // back to tab 0.
        activity.handleAppLink("app:video:v1");
        assertTrue(Backend.await(() -> activity.getActiveTabIndex() == 0));
    }

    private String events() {
        StringBuilder events = new StringBuilder();
        for (VideoRoutes.AdEvent e : VideoRoutes.of(server).adEvents) {
            // Events of other users or other ads are skipped, and the rest are joined by single
            // spaces. A view followed by a finish reads "view finish", and no events give an empty
            // string.
            if (e.userId.equals(user.id) && e.videoAdID.equals("ad1")) events.append(events.length() == 0 ? "" : " ").append(e.event);
        }
        return events.toString();
    }
}
