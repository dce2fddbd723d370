/*
 * Exercises the Knowledge tab of the GB activity against a stub server. It covers the category
 * list and video carousel, a category's articles, and an article with its like toolbars, links and
 * display ad. It also covers unknown, unreachable and abandoned articles and scroll listener
 * cleanup. Each test signs in fresh in signIn, navigates by tab index or app link, and reads the
 * current screen through top. CommentsTest also uses top and pageFinished. Server state is checked
 * by calling the API directly, as liked does.
 */
package it.fentabex.features.knowledge;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;

import it.fentabex.Backend;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.ArticleRequest;
import it.fentabex.features.displayad.DisplayAd_ArticleFragmentBase;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.features.navigation.MainTabHostActivity_GB;
import it.fentabex.features.video.Video_ArticleListFragmentBase;
import it.fentabex.features.video.Video_VideoPlayerFragmentBase;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Knowledge tab: categories and the video carousel, a category's articles, an article, a display ad. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {

    /**
     * A new stub server for each test, started by signIn.
     */
    private StubServer server;
    private User user;
    private MainTabHostActivityBase activity;

    @Before
    public void signIn() {
        server = Backend.start();
        user = server.newUser();
        user.dueDate = LocalDate.now().plusWeeks(20).toString(); // week 20: the video category of weeks 13-27
        Globals.getInstance().setCountry(Globals.Countries.GB);
        // commit writes the country and user id synchronously, before the activity reads them on
        // creation.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0).edit()
                .putString("user_country", "GB").putString("userId", user.id).commit();
        activity = Robolectric.buildActivity(MainTabHostActivity_GB.class).setup().get();
    }

    /**
     * Runs the tab's pending child transactions first, so a fragment just pushed by a click or app
     * link is found; returns whatever sits in container_frame, or null.
     */
    public static Fragment top(MainTabHostActivityBase activity) {
        activity.getActiveTabContainer().getChildFragmentManager().executePendingTransactions();
        return activity.getActiveTabContainer().getChildFragmentManager().findFragmentById(R.id.container_frame);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the article's WebView report its page as loaded, as a device would, and the reveal run. */
    public static void pageFinished(WebView webView) {
        // The shadow WebView never loads pages itself, so the client's onPageFinished is called by
        // hand. Then the main looper advances three seconds so delayed work posted for the reveal
        // runs.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Waits until the web view exists and HTML was loaded into it, but never reports the page
     * finished, so the content stays hidden.
     */
    private Knowledge_ArticleFragmentBase openArticle(String id) {
        activity.handleAppLink("app:article:" + id);
        Knowledge_ArticleFragmentBase article = (Knowledge_ArticleFragmentBase) top(activity);
        assertTrue(Backend.await(() -> article.getView().findViewById(R.id.contentWebView) != null
                && shadowOf((WebView) article.getView().findViewById(R.id.contentWebView)).getLastLoadDataWithBaseURL() != null));
        return article;
    }

    @Test
    public void knowledgeTabListsCategoriesAndTheWeeksVideosAndOpensThem() {
        // Tab index 2 holds the categories screen.
        activity.setActiveTab(2);
        Fragment root = top(activity);
        assertEquals(Knowledge_ArticleCategoriesFragment_GB.class, root.getClass());
        ListView list = root.getView().findViewById(R.id.listView);
        LinearLayout carousel = root.getView().findViewById(R.id.gallery);
        // The list and carousel fill in asynchronously; for week 20 the carousel holds one video.
        assertTrue(Backend.await(() -> list.getAdapter() != null && carousel.getChildCount() == 1));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Food and drink", text(list.getAdapter().getView(1, null, list), R.id.rowTitle));
        assertEquals("Pelvic floor", text(carousel.getChildAt(0), R.id.videoTitle));
        // The heading number comes from the current week Globals holds, not from a fixed value.
        assertEquals("EXERCISE WEEK " + Globals.getInstance().currentWeek, text(root.getView(), R.id.trainingWeek));

        // The video opens with its own id and the id of the category its week falls in.
        carousel.getChildAt(0).performClick();
        assertEquals("v3", top(activity).getArguments().getString("videoId"));
        assertEquals("v-w13", top(activity).getArguments().getString("videoCategoryId"));
        assertTrue(top(activity) instanceof Video_VideoPlayerFragmentBase);
        activity.onBackPressed();

        // The link is a ClickableSpan inside the text, so the first span's onClick is called
        // directly.
        TextView link = top(activity).getView().findViewById(R.id.trainingLink);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        assertEquals(Video_ArticleListFragmentBase.class, top(activity).getClass());
        activity.onBackPressed();

        ListView categories = top(activity).getView().findViewById(R.id.listView);
        assertTrue(Backend.await(() -> categories.getAdapter() != null));
        // Position and id 2 select the third row; its category id and title become the new
        // fragment's arguments.
        categories.performItemClick(null, 2, 2);
        assertEquals(Knowledge_ArticleListFragmentBase.class, top(activity).getClass());
        assertEquals("c3", top(activity).getArguments().getString("categoryID"));
        assertEquals("Getting ready for birth", top(activity).getArguments().getString("title"));
    }

    @Test
    public void categoryListsItsArticlesAndOpensOne() {
        activity.handleAppLink("app:articlecategory:c2"); // as the app links to it: no title given
        Fragment fragment = top(activity);
        ListView list = fragment.getView().findViewById(R.id.listView);
        assertTrue(Backend.await(() -> list.getAdapter() != null));
        // Without a title argument, the action bar takes its title from the loaded category.
        assertEquals("Food and drink", text(fragment.getView(), R.id.ActionBarTitle));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Drinking enough water", text(list.getAdapter().getView(1, null, list), R.id.rowTitle));

        list.performItemClick(null, 1, 1);
        assertEquals(Knowledge_ArticleFragmentBase.class, top(activity).getClass());
        assertEquals("a4", top(activity).getArguments().getString("articleId"));
    }

    @Test
    public void articleShowsItsTextLikesOnBothToolbarsFollowsLinksAndOpensItsAd() throws IOException {
        Knowledge_ArticleFragmentBase article = openArticle("a1");
        View view = article.getView();
        WebView content = view.findViewById(R.id.contentWebView);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("back pain"));
        // The HTML is already loaded, but contentView stays GONE until pageFinished lets the
        // reveal run.
        assertEquals(View.GONE, view.findViewById(R.id.contentView).getVisibility());
        pageFinished(content);
        assertEquals(View.VISIBLE, view.findViewById(R.id.contentView).getVisibility());
        assertEquals("Back pain in pregnancy", text(view, R.id.txtTitle));
        assertEquals(View.VISIBLE, view.findViewById(R.id.txtTitle).getVisibility());

        // A like on either toolbar updates both counts, shown by liking on toolbar 2 and reading
        // toolbar 1, then the reverse; the server state is checked through liked.
        view.findViewById(R.id.likeCommentToolbar2).findViewById(R.id.toolbarLikeButton).performClick();
        assertEquals("1", text(view.findViewById(R.id.likeCommentToolbar1), R.id.toolbarLikeCount));
        assertTrue(Backend.await(() -> liked("a1")));
        view.findViewById(R.id.likeCommentToolbar1).findViewById(R.id.toolbarLikeButton).performClick();
        assertEquals("0", text(view.findViewById(R.id.likeCommentToolbar2), R.id.toolbarLikeCount));
        assertTrue(Backend.await(() -> !liked("a1")));

        assertEquals("SPONSORED", text(view, R.id.displayAd_sponsorText));
        // Tapping the ad's container opens it as its own screen with its displayAdId.
        view.findViewById(R.id.displayAd_itemContainer).performClick();
        assertEquals(DisplayAd_ArticleFragmentBase.class, top(activity).getClass());
        assertEquals("d1", top(activity).getArguments().getString("displayAdId"));
        activity.onBackPressed();

        // After back, the article must have its WebView client set before a link can be passed to
        // it.
        Knowledge_ArticleFragmentBase again = (Knowledge_ArticleFragmentBase) top(activity);
        assertTrue(Backend.await(() -> shadowOf((WebView) again.getView().findViewById(R.id.contentWebView)).getWebViewClient() != null));
        WebView webView = again.getView().findViewById(R.id.contentWebView);
        // Returning true means the app handles the app link itself, which opens article a2.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "app:article:a2"));
        assertEquals("a2", top(activity).getArguments().getString("articleId"));
    }

    /**
     * Fetches the article synchronously as this user and reads isLiked. An IOException is rethrown
     * unchecked so the method can run inside an await lambda.
     */
    private boolean liked(String articleId) {
        ArticleRequest request = new ArticleRequest();
        request.userid = user.id;
        request.articleid = articleId;
        try {
            return APIFactory.getInstance().getArticle(request).execute().body().isLiked;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void displayAdShowsAsAnArticle() {
        activity.handleAppLink("app:displayad:d1");
        View view = top(activity).getView();
        // The ad's title arrives asynchronously, so the wait is on the text itself.
        assertTrue(Backend.await(() -> text(view, R.id.txtTitle).equals("A pillow for the whole night")));
        assertEquals("SPONSORED", text(view, R.id.displayAd_sponsorText));
        assertTrue(shadowOf((WebView) view.findViewById(R.id.contentWebView)).getLastLoadDataWithBaseURL().data.contains("pregnancy pillow"));
    }

    @Test
    public void unknownArticleGoesBackToTheHomeScreen() {
        activity.setActiveTab(2);
        activity.handleAppLink("app:article:nosuch");
        // The stub server knows no article "nosuch", and the activity falls back to tab 0.
        assertTrue(Backend.await(() -> activity.getActiveTabIndex() == 0));
    }

    @Test
    public void unreachableArticleGoesBackToTheHomeScreen() {
        activity.setActiveTab(2);
        System.setProperty("api.url", "http://127.0.0.1:1/"); // no network
        activity.handleAppLink("app:article:a1");
        // With the server unreachable, the failed load also falls back to tab 0.
        assertTrue(Backend.await(() -> activity.getActiveTabIndex() == 0));
    }

    @Test
    public void articleAnsweredAfterItWasLeftIsDropped() {
        activity.setActiveTab(2);
        activity.handleAppLink("app:article:a1"); // its answer brings a display ad
        // Called only to run the pending transaction, so the article is really pushed before back
        // pops it.
        top(activity);
        activity.onBackPressed();
        // Lets the late answer arrive. The categories must still be on top, so the answer neither
        // navigated nor opened its ad.
        Backend.settle();
        assertEquals(Knowledge_ArticleCategoriesFragment_GB.class, top(activity).getClass());
    }

    @Test
    public void screensLeftAndShownAgainLeaveNoScrollListenerBehind() throws Exception {
        activity.setActiveTab(2);
        top(activity);
        // Baseline count with only the categories screen shown.
        int listeners = scrollListeners();
        openArticle("a1");
        activity.onBackPressed(); // the article is left, the categories are built again
        assertEquals(Knowledge_ArticleCategoriesFragment_GB.class, top(activity).getClass());
        // Equal counts mean the screens left and rebuilt removed every scroll listener they added.
        assertEquals(listeners, scrollListeners());
    }

    /** How many scroll listeners the window holds. */
    private int scrollListeners() throws Exception {
        // Reads the private mOnScrollChangedListeners field of the decor view's ViewTreeObserver
        // by reflection. The field is null until a listener is added, which counts as zero, and
        // its size is read through its own declared size method.
        Field field = ViewTreeObserver.class.getDeclaredField("mOnScrollChangedListeners");
        field.setAccessible(true);
        Object listeners = field.get(activity.getWindow().getDecorView().getViewTreeObserver());
        if (listeners == null) return 0;
        Method size = listeners.getClass().getDeclaredMethod("size");
        size.setAccessible(true);
        return (int) size.invoke(listeners);
    }
}
