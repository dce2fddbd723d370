/*
 * Drives the forum screens of MainTabHostActivity_GB through its Forum tab against a StubServer,
 * checking what they show and what the server stores. post() and reply() seed data through the
 * real APIFactory calls, and stored() reads it back. forumTab() builds the activity on tab 1.
 * top() runs the main looper for 500 ms and any pending child transactions before reading the top
 * fragment, so it is called after each navigation. Sheets are found by tag in the support
 * FragmentManager, dialogs in the platform one. Tests that lock the server hold its answers back
 * until the screen has moved on.
 */
package it.fentabex.features.forum;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;

import it.fentabex.Backend;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.ForumPostAddRequest;
import it.fentabex.api.requests.ForumPostDeleteRequest;
import it.fentabex.api.requests.ForumPostGetRequest;
import it.fentabex.api.requests.ForumReplyAddRequest;
import it.fentabex.api.responses.ForumPostGetResponse;
import it.fentabex.features.home.widgets.forum.ForumCategory;
import it.fentabex.features.home.widgets.forum.ForumEditPost;
import it.fentabex.features.home.widgets.forum.ForumFullPost;
import it.fentabex.features.home.widgets.forum.ForumPostNew;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.features.navigation.MainTabHostActivity_GB;
import it.fentabex.features.overview.forum.ForumOverviewBase;
import it.fentabex.helpers.ViewRouter;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forum's jobs through the Forum tab of the main screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    private StubServer server;
    /**
     * Anna is the signed-in user. Bea, and Cleo where used, are other authors.
     */
    private User anna, bea;
    private MainTabHostActivityBase activity;

    @Before
    public void start() {
        server = Backend.start();
        anna = user("Anna", 20);
        bea = user("Bea", 20);
        // Anna's id and GB make her the signed-in reader for every screen started later in the
        // test.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE)
                .edit().putString("userId", anna.id).putString("user_country", "GB").commit();
        Globals.getInstance().setCountry(Globals.Countries.GB);
    }

    @After
    public void settle() {
        // Runs after every test, failing ones too, so Backend.settle is always called before the
        // next test starts.
        Backend.settle();
    }

    private User user(String name, int weeksToGo) {
        User u = server.newUser();
        u.firstname = name;
        // The due date is counted from today. The filter test gives Cleo 30 weeks against Bea's
        // 20, so their birth months differ.
        u.dueDate = LocalDate.now().plusWeeks(weeksToGo).toString();
        return u;
    }

    private String post(User u, String category, String title) throws Exception {
        ForumPostAddRequest r = new ForumPostAddRequest();
        r.userid = u.id;
        r.categoryid = category;
        r.title = title;
        r.content = "About " + title;
        // Returns the new post's id from the response body. A failed call gives a null body and
        // throws here.
        return APIFactory.getInstance().forumPostAdd(r).execute().body().postID;
    }

    /**
     * A null replyId adds a comment on the post. A comment's id instead makes the text a reply
     * nested under that comment, as the tests below read it back.
     */
    private String reply(User u, String postId, String replyId, String text) throws Exception {
        ForumReplyAddRequest r = new ForumReplyAddRequest();
        r.userid = u.id;
        r.postid = postId;
        r.replyid = replyId;
        r.content = text;
        return APIFactory.getInstance().forumReplyAdd(r).execute().body().replyID;
    }

    private ForumPostGetResponse stored(String postId) throws Exception {
        ForumPostGetRequest r = new ForumPostGetRequest();
        // Read back as Anna, so isLiked reflects Anna's own like.
        r.userid = anna.id;
        r.postid = postId;
        return APIFactory.getInstance().forumPostGet(r).execute().body();
    }

    /** The main screen on the Forum tab. */
    private ForumOverviewBase forumTab() {
        activity = Robolectric.buildActivity(MainTabHostActivity_GB.class).setup().get();
        // Tab index 1 is the Forum tab. top() both idles the looper and returns its overview.
        activity.setActiveTab(1);
        return (ForumOverviewBase) top();
    }

    private Fragment top() {
        // 500 ms of main-looper time lets posted and delayed work run before pending child
        // transactions are forced through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.getActiveTabContainer().getChildFragmentManager().executePendingTransactions();
        return activity.getActiveTabContainer().getChildFragmentManager().findFragmentById(R.id.container_frame);
    }

    private static View row(ListView list, int position) {
        // Asks the adapter for a new row view instead of reading one laid out in the list, so no
        // measure or layout pass is needed.
        return list.getAdapter().getView(position, null, list);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Idles first, so a sheet shown by the last click has been added. An unknown tag makes
     * findFragmentByTag return null and getView throw.
     */
    private View sheet(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private View dialog(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        // Dialogs are added to the platform FragmentManager, not the support one that holds the
        // sheets.
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getView();
    }

    private ForumFullPost openLatest(ForumOverviewBase overview) {
        assertTrue(Backend.await(() -> overview.latestList.getAdapter() != null));
        click(row(overview.latestList, 0), R.id.itemContainer);
        ForumFullPost full = (ForumFullPost) top();
        // A set adapter marks the post's data as loaded and shown.
        assertTrue(Backend.await(() -> full.adapter != null));
        return full;
    }

    private void sendFromBar(ForumFullPost full, String text) {
        ((EditText) full.getView().findViewById(R.id.txtEditNewComment)).setText(text);
        click(full.getView(), R.id.btnSendComment);
    }

    @Test
    public void overviewShowsLatestPostsAndCategories() throws Exception {
        post(bea, "chat", "Hello all");
        ForumOverviewBase overview = forumTab();
        assertTrue(Backend.await(() -> overview.latestList.getAdapter() != null && overview.categoryList.getAdapter() != null));
        View first = row(overview.latestList, 0);
        assertEquals("Hello all", text(first, R.id.headline));
        assertEquals("Chat", text(first, R.id.topic));
        RecyclerView categories = overview.categoryList;
        // Four categories come from the server's seed. Position 3 is Chat, which the click below
        // opens.
        assertEquals(4, categories.getAdapter().getItemCount());

        // RecyclerView makes no view holders until it is measured and laid out. An exact
        // 1080-pixel width with unspecified height lays out all four rows, so position 3 has a
        // holder.
        categories.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        categories.layout(0, 0, 1080, categories.getMeasuredHeight());
        categories.findViewHolderForAdapterPosition(3).itemView.performClick();
        ForumCategory chat = (ForumCategory) top();
        assertEquals("chat", chat.getArguments().getString("categoryID"));
        assertTrue(Backend.await(() -> chat.postList.getAdapter() != null));
        // Back on the overview before opening the latest post from it.
        activity.onBackPressed();

        ForumFullPost full = openLatest((ForumOverviewBase) top());
        assertEquals("Hello all", text(full.getView(), R.id.headline));
        assertEquals("Bea", text(full.getView(), R.id.author));
    }

    @Test
    public void categoryPagesFiltersByBirthMonthAndOffersANewPost() throws Exception {
        User cleo = user("Cleo", 30);
        // 55 posts in Bea's due month and 3 in Cleo's. The first page holds 50 and a scroll
        // fetches the other 8, for 58. With the month filter on, the counts become 50 and then 55.
        for (int i = 0; i < 55; i++) post(bea, "pregnancy", "Same month " + i);
        for (int i = 0; i < 3; i++) post(cleo, "pregnancy", "Other month " + i);
        forumTab();
        ForumCategory category = openCategory("pregnancy");
        assertTrue(Backend.await(() -> category.postList.getAdapter() != null && category.postList.getAdapter().getCount() == 50));
        scrollToEnd(category);
        assertTrue(Backend.await(() -> category.postList.getAdapter().getCount() == 58));

        ((NestedScrollView) category.getView().findViewById(R.id.scrollView)).scrollTo(0, 0);
        click(category.getView(), R.id.containerButton);
        click(sheet("Forum Filter popup"), R.id.filterMonth);
        // The filter reloads from the start: 50 rows with skipIndex 50 mean that only the first
        // page has been fetched.
        assertTrue(Backend.await(() -> category.postList.getAdapter().getCount() == 50 && category.skipIndex == 50));
        scrollToEnd(category);
        assertTrue(Backend.await(() -> category.postList.getAdapter().getCount() == 55));
        // txtHelpSelector is shown once the month filter is on.
        assertEquals(View.VISIBLE, category.getView().findViewById(R.id.txtHelpSelector).getVisibility());

        click(category.getView(), R.id.btn_new_post);
        assertEquals(ForumPostNew.class, top().getClass());
    }

    private ForumCategory openCategory(String id) {
        Bundle args = new Bundle();
        args.putString("categoryID", id);
        // The category id is set in the fragment's own arguments, since the push below passes null
        // args.
        ForumCategory category = (ForumCategory) ViewRouter.getFragmentView(ViewRouter.ViewID.FORUM_CATEGORY);
        category.setArguments(args);
        activity.pushContentToActiveTab(category, null, false, "");
        assertEquals(category, top());
        return category;
    }

    private void scrollToEnd(ForumCategory category) {
        NestedScrollView scroll = category.getView().findViewById(R.id.scrollView);
        // Scrolling by the content child's full height puts the view at its end, which is what
        // asks for the next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    @Test
    public void emptyCategoryShowsTheEmptyView() {
        forumTab();
        ForumCategory category = openCategory("baby"); // no test posts in it
        // An empty category shows emptyView and hides postList.
        assertTrue(Backend.await(() -> category.getView().findViewById(R.id.emptyView).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, category.postList.getVisibility());
    }

    @Test
    public void newPostIsPublishedAndItsCategoryOpens() {
        forumTab();
        click(openCategory("chat").getView(), R.id.btn_new_post);
        ForumPostNew form = (ForumPostNew) top();
        Spinner spinner = form.getView().findViewById(R.id.spinner1);
        assertTrue(Backend.await(() -> spinner.getAdapter() != null));
        // Position 1 is the birth category, as the category opened after posting shows.
        // newPostForm picks position 3 for Chat.
        spinner.setSelection(1);
        ((EditText) form.getView().findViewById(R.id.txtEditNewTitle)).setText("Sleep");
        ((EditText) form.getView().findViewById(R.id.txtEditNewPost)).setText("How do you sleep?");
        // Idling lets the form react to the new texts before btn_post's enabled state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.getView().findViewById(R.id.btn_post).isEnabled());
        click(form.getView(), R.id.btn_post);

        // After publishing, the form gives way to the category it posted in, with the new post as
        // its only row.
        assertTrue(Backend.await(() -> top() instanceof ForumCategory));
        ForumCategory category = (ForumCategory) top();
        assertEquals("birth", category.getArguments().getString("categoryID"));
        assertTrue(Backend.await(() -> category.postList.getAdapter() != null && category.postList.getAdapter().getCount() == 1));
        assertEquals("Sleep", text(row(category.postList, 0), R.id.headline));
    }

    @Test
    public void readerLikesCommentsRepliesAndReportsAPost() throws Exception {
        String postId = post(bea, "chat", "Names");
        // Bea's comment sits at row 0. Anna replies to it below, and its id is checked against the
        // stored replyID.
        String beaComment = reply(bea, postId, null, "Any ideas?");
        ForumFullPost full = openLatest(forumTab());

        click(full.getView(), R.id.likesIconArea);
        // The likes counter on screen reads 1 once the like has been answered.
        assertTrue(Backend.await(() -> text(full.getView(), R.id.likes).equals("1")));

        sendFromBar(full, "Maja");
        // Two top-level replies: Bea's comment and Anna's new one.
        assertTrue(Backend.await(() -> full.post.replies.size() == 2));
        View beaRow = row(full.getView().findViewById(R.id.lv_commentsList), 0);
        // After replyToComment, the bar's next send becomes a reply nested under Bea's comment, as
        // the next wait checks.
        click(beaRow, R.id.replyToComment);
        sendFromBar(full, "Or Alva");
        assertTrue(Backend.await(() -> full.post.replies.get(0).replies.size() == 1));
        click(row(full.getView().findViewById(R.id.lv_commentsList), 0), R.id.likesIconArea);
        // Polls the server itself for the comment's like. A fetch that throws counts as not yet.
        assertTrue(Backend.await(() -> {
            try {
                return stored(postId).replies.get(0).likeCounter == 1;
            } catch (Exception e) {
                return false;
            }
        }));
        ForumPostGetResponse saved = stored(postId);
        assertEquals(Boolean.TRUE, saved.isLiked);
        // replyCounter counts nested replies too: two comments plus one reply make 3.
        assertEquals(3, (int) saved.replyCounter);
        assertEquals("Or Alva", saved.replies.get(0).replies.get(0).content);
        assertEquals(beaComment, saved.replies.get(0).replyID);

        click(full.getView(), R.id.btnPostMenu);
        // In the reader's post menu, BtnDeletePost opens the report popup.
        click(sheet("ForumPostMenuPopupReader"), R.id.BtnDeletePost);
        View report = sheet("ForumReportPopup");
        ((EditText) report.findViewById(R.id.reportEditText)).setText("Spam");
        click(report, R.id.btnSendReport);
        // A platform dialog tagged p appears once the report is sent, and its title thanks the
        // reader.
        assertTrue(Backend.await(() -> activity.getFragmentManager().findFragmentByTag("p") != null));
        assertEquals("Thank you!", text(dialog("p"), R.id.thanksTitle));
    }

    @Test
    public void aReplyCanBeReported() throws Exception {
        String postId = post(anna, "chat", "Prams");
        String comment = reply(anna, postId, null, "Which one?");
        // Bea's reply under Anna's comment. Anna opens its menu and reports it.
        reply(bea, postId, comment, "The red one");
        ForumFullPost full = openLatest(forumTab());
        View commentRow = row(full.getView().findViewById(R.id.lv_commentsList), 0);
        ListView replies = commentRow.findViewById(R.id.lv_repliesList);
        // The reply row is built from the nested list's own adapter, inside the comment row.
        click(row(replies, 0), R.id.btnReviewMenu);
        click(sheet("ForumCommentsMenuDialog"), R.id.BtnDeletePost);
        View report = sheet("ForumReportPopup");
        assertEquals("Report reply", text(report, R.id.reportTitle));
        ((EditText) report.findViewById(R.id.reportEditText)).setText("Rude");
        click(report, R.id.btnSendReport);
        assertTrue(Backend.await(() -> activity.getFragmentManager().findFragmentByTag("p") != null));
    }

    @Test
    public void authorEditsThePostAndDeletesOwnComment() throws Exception {
        String postId = post(anna, "chat", "Tired");
        reply(bea, postId, null, "Me too");
        reply(anna, postId, null, "Typo here");
        ForumFullPost full = openLatest(forumTab());

        click(full.getView(), R.id.btnPostMenu);
        // Anna wrote the post, so the owner's menu opens, with its edit button.
        click(sheet("ForumPostMenuPopupOwner"), R.id.BtnEditPost);
        ForumEditPost edit = (ForumEditPost) top();
        EditText title = edit.getView().findViewById(R.id.txtEditTitle);
        assertTrue(Backend.await(() -> title.getText().toString().equals("Tired")));
        title.setText("So tired");
        click(edit.getView(), R.id.btn_save);
        assertTrue(Backend.await(() -> top() instanceof ForumFullPost));
        ForumFullPost back = (ForumFullPost) top();
        assertTrue(Backend.await(() -> back.post != null && text(back.getView(), R.id.headline).equals("So tired")));
        assertEquals("So tired", stored(postId).title);

        // Row 1 is Anna's own comment, after Bea's at row 0.
        click(row(back.getView().findViewById(R.id.lv_commentsList), 1), R.id.btnReviewMenu);
        click(sheet("ForumCommentsMenuDialog"), R.id.BtnDeletePost);
        // Deleting a comment asks twice: first ConfirmDialog, then ForumDeleteDialog.
        click(dialog("ConfirmDialog"), R.id.confirmButton);
        click(dialog("ForumDeleteDialog"), R.id.ForumBtnDeletePhotoYes);
        // The post screen is replaced by a new ForumFullPost once the delete is done.
        assertTrue(Backend.await(() -> top() != back && top() instanceof ForumFullPost));
        assertEquals(1, stored(postId).replies.size());
        assertEquals("Me too", stored(postId).replies.get(0).content);
    }

    @Test
    public void ownTextsShowNoTranslationLabelWhileAnotherCountrysReaderSeesOne() throws Exception {
        String postId = post(anna, "chat", "From London");
        reply(anna, postId, null, "Anyone else?");
        ForumFullPost own = openLatest(forumTab());
        assertEquals(View.GONE, own.getView().findViewById(R.id.translated).getVisibility());
        assertEquals(View.GONE, row(own.getView().findViewById(R.id.lv_commentsList), 0).findViewById(R.id.translated).getVisibility());

        // From here the reader is Bea with the country set to SE, so Anna's texts carry a visible
        // label in Swedish.
        Globals.getInstance().setCountry(Globals.Countries.SE);
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit().putString("userId", bea.id).commit();
        ForumFullPost read = openLatest(forumTab());
        assertEquals("Översatt från engelska", text(read.getView(), R.id.translated));
        assertEquals(View.VISIBLE, read.getView().findViewById(R.id.translated).getVisibility());
        assertEquals(View.VISIBLE, row(read.getView().findViewById(R.id.lv_commentsList), 0).findViewById(R.id.translated).getVisibility());
    }

    @Test
    public void categoryRowShowsItsIconWithoutAnImage() {
        // The seed is the server's live JSON, so this change shows in its answers. Index 3 is
        // Chat.
        com.google.gson.JsonObject chat = server.seed.getAsJsonObject("forum").getAsJsonArray("categories").get(3).getAsJsonObject();
        chat.addProperty("iconURL", server.baseUrl() + "files/knowledge/c1.png");
        try {
            ForumOverviewBase overview = forumTab();
            assertTrue(Backend.await(() -> overview.categoryList.getAdapter() != null));
            RecyclerView categories = overview.categoryList;
            categories.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            categories.layout(0, 0, 1080, categories.getMeasuredHeight());
            ImageView icon = categories.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imageView);
            assertTrue(Backend.await(() -> icon.getDrawable() != null));
        } finally {
            // Reset in finally, so the changed seed does not outlast this test even when an assert
            // fails.
            chat.add("iconURL", com.google.gson.JsonNull.INSTANCE);
        }
    }

    @Test
    public void aPostOfTheSecondPageReportsTheHeightOfTheRowsUpToIt() throws Exception {
        // 53 posts make two pages, 50 and then 3.
        for (int i = 0; i < 53; i++) {
            Globals.getInstance().setCountry(i < 3 ? Globals.Countries.SE : Globals.Countries.GB); // the oldest 3 show a label
            post(bea, "chat", "Post " + i);
        }
        forumTab();
        ForumCategory category = openCategory("chat");
        assertTrue(Backend.await(() -> category.postList.getAdapter() != null && category.postList.getAdapter().getCount() == 50));
        scrollToEnd(category);
        assertTrue(Backend.await(() -> category.postList.getAdapter().getCount() >= 53));
        shadowOf(Looper.getMainLooper()).idle();
        int height = 0;
        // Sums the heights of rows 0 through 51, the clicked row included, from the list as laid
        // out.
        for (int i = 0; i <= 51; i++) height += category.postList.getChildAt(i).getHeight();
        click(row(category.postList, 51), R.id.itemContainer);
        // Opening row 51 records its position and the summed height of all rows up to and
        // including it.
        assertEquals(51, (int) category.lastPostPosition);
        assertEquals(height, (int) category.lastPostHeight);
    }

    @Test
    public void eachCommentRowKeepsItsOwnRepliesLimitAndLanguage() throws Exception {
        String postId = post(bea, "chat", "Twins");
        // One comment under FR and one under DE, each with 15 replies.
        for (Globals.Countries country : new Globals.Countries[]{Globals.Countries.FR, Globals.Countries.DE}) {
            Globals.getInstance().setCountry(country);
            String comment = reply(bea, postId, null, "Comment " + country);
            for (int i = 0; i < 15; i++) reply(bea, postId, comment, "Reply " + i);
        }
        Globals.getInstance().setCountry(Globals.Countries.GB);
        ListView comments = openLatest(forumTab()).getView().findViewById(R.id.lv_commentsList);
        View french = row(comments, 0);
        View german = row(comments, 1);
        click(french, R.id.moreReplies);
        click(german, R.id.moreReplies);
        ListView germanReplies = german.findViewById(R.id.lv_repliesList);
        // One tap of moreReplies shows 13 of the 15 replies and keeps the button visible for the
        // rest.
        assertEquals(13, germanReplies.getAdapter().getCount());
        assertEquals(View.VISIBLE, german.findViewById(R.id.moreReplies).getVisibility());
        click(row(germanReplies, 12), R.id.itemContainerReply);

        // The language button is pressed twice on the French comment. After the two presses, its
        // label reads as translated from French.
        for (int i = 0; i < 2; i++) {
            click(french, R.id.btnReviewMenu);
            click(sheet("ForumCommentsMenuDialog"), R.id.BtnLanguage);
        }
        assertEquals("Translated from the French", text(french, R.id.translated));
    }

    @Test
    public void ownReplyMenuOfADeletedPostOpensNothing() throws Exception {
        String postId = post(bea, "chat", "Gone soon");
        // Anna's reply under Bea's comment, so its menu would be Anna's own.
        reply(anna, postId, reply(bea, postId, null, "Hi"), "Hello");
        ListView comments = openLatest(forumTab()).getView().findViewById(R.id.lv_commentsList);
        View own = row(row(comments, 0).findViewById(R.id.lv_repliesList), 0);
        ForumPostDeleteRequest delete = new ForumPostDeleteRequest();
        delete.userid = bea.id;
        delete.postid = postId;
        // The post is deleted on the server after its screen has loaded, so the screen still shows
        // it.
        APIFactory.getInstance().forumPostDelete(delete).execute();
        click(own, R.id.btnReviewMenu);
        Backend.settle();
        // No comments menu may be added for a post the server no longer has.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ForumCommentsMenuDialog"));
    }

    // ---- answers that fail, or come late ----

    /** The new-post form opened from that category, filled in for Chat. */
    private ForumPostNew newPostForm(ForumCategory from, String title) {
        click(from.getView(), R.id.btn_new_post);
        ForumPostNew form = (ForumPostNew) top();
        Spinner spinner = form.getView().findViewById(R.id.spinner1);
        assertTrue(Backend.await(() -> spinner.getAdapter() != null));
        spinner.setSelection(3);
        ((EditText) form.getView().findViewById(R.id.txtEditNewTitle)).setText(title);
        ((EditText) form.getView().findViewById(R.id.txtEditNewPost)).setText("About " + title);
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void aFailedPublishHidesTheLoadingDialogSoItCanBeTappedAgain() {
        forumTab();
        ForumPostNew form = newPostForm(openCategory("chat"), "Naps");
        // Port 1 on localhost refuses connections, so the publish call fails. Backend.start()
        // below brings a reachable server back for the retry.
        System.setProperty("api.url", "http://127.0.0.1:1/");
        click(form.getView(), R.id.btn_post);
        // The loading dialog shown by the tap. It must close after the failure, so the button can
        // be tapped again.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(Backend.await(() -> !loading.isShowing()));
        Backend.start();
        click(form.getView(), R.id.btn_post);
        assertTrue(Backend.await(() -> top() instanceof ForumCategory));
    }

    @Test
    public void answersThatComeAfterTheUserLeftAreDropped() {
        forumTab();
        ForumCategory chat = openCategory("chat");
        synchronized (server) { // the stand-in answers once this block ends
            click(chat.getView(), R.id.btn_new_post); // the form asks for the categories
            top();
            activity.onBackPressed(); // back on Chat, which asks for its posts again
            top();
            // Back once more while the held answers are still pending.
            activity.onBackPressed();
            top();
        }
        // Releasing the lock lets the held answers arrive for screens that are gone. settle waits
        // for them before the form is used again.
        Backend.settle();

        ForumPostNew form = newPostForm(openCategory("chat"), "Walks");
        synchronized (server) {
            // The publish answer is held until back has closed the form. The category must then
            // stay on top.
            click(form.getView(), R.id.btn_post);
            activity.onBackPressed();
            top();
        }
        Backend.settle();
        assertEquals(ForumCategory.class, top().getClass());
    }

    @Test
    public void aFailedPageIsAskedForAgainOnTheNextScroll() throws Exception {
        for (int i = 0; i < 52; i++) post(bea, "chat", "Page " + i);
        forumTab();
        ForumCategory chat = openCategory("chat");
        assertTrue(Backend.await(() -> chat.postList.getAdapter() != null && chat.postList.getAdapter().getCount() == 50));
        chat.userid = "nobody"; // the stand-in answers 404
        scrollToEnd(chat);
        // loading turning false means the failed page request has ended.
        assertTrue(Backend.await(() -> !chat.loading));
        chat.userid = anna.id;
        ((NestedScrollView) chat.getView().findViewById(R.id.scrollView)).scrollTo(0, 0);
        scrollToEnd(chat);
        assertTrue(Backend.await(() -> chat.postList.getAdapter().getCount() > 50));
    }

    /** Sends the open report while the stand-in holds its answer back until the popup has closed. */
    private void reportSlowly() {
        View report = sheet("ForumReportPopup");
        ((EditText) report.findViewById(R.id.reportEditText)).setText("Spam");
        // Holding the server's lock keeps the answer back while the main looper runs for 500 ms,
        // so the popup closes before the answer comes.
        synchronized (server) {
            click(report, R.id.btnSendReport);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(Backend.await(() -> activity.getFragmentManager().findFragmentByTag("p") != null));
        ((DialogFragment) activity.getFragmentManager().findFragmentByTag("p")).dismiss();
        activity.getFragmentManager().executePendingTransactions();
    }

    @Test
    public void slowAnswersReachTheReportAndDeleteDialogsAfterTheyClosed() throws Exception {
        String postId = post(bea, "chat", "Cots");
        reply(bea, postId, null, "Buy one");
        reply(anna, postId, null, "Typo here");
        ForumFullPost full = openLatest(forumTab());
        click(full.getView(), R.id.btnPostMenu);
        click(sheet("ForumPostMenuPopupReader"), R.id.BtnDeletePost);
        reportSlowly();
        click(row(full.getView().findViewById(R.id.lv_commentsList), 0), R.id.btnReviewMenu);
        click(sheet("ForumCommentsMenuDialog"), R.id.BtnDeletePost);
        reportSlowly();

        // Row 1 is Anna's own comment. Its delete answer is also held until the dialogs have
        // closed.
        click(row(full.getView().findViewById(R.id.lv_commentsList), 1), R.id.btnReviewMenu);
        click(sheet("ForumCommentsMenuDialog"), R.id.BtnDeletePost);
        click(dialog("ConfirmDialog"), R.id.confirmButton);
        View delete = dialog("ForumDeleteDialog");
        synchronized (server) {
            click(delete, R.id.ForumBtnDeletePhotoYes);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // The post screen must still be replaced after the late answer, and the server keeps only
        // Bea's comment.
        assertTrue(Backend.await(() -> top() != full && top() instanceof ForumFullPost));
        assertEquals(1, stored(postId).replies.size());
    }
}
