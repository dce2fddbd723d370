/*
 * Drives an article's comment screen end to end under Robolectric against the stub server started
 * in signIn. Each test signs a user in, opens an article by app link and opens its comments from
 * the article toolbar. It then acts on list rows, the text field and the popup menu. The helpers
 * share the activity field, and item, rowView and popup read the list that openComments returns,
 * so openComments runs first. Results are checked twice: in the adapter's rows and in the stub
 * server's CommentRoutes state of comments, likes and reports.
 */
package it.fentabex.features.knowledge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

import it.fentabex.Backend;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.models.CommentItem;
import it.fentabex.api.requests.AddCommentRequest;
import it.fentabex.features.comments.CommentsFragment_MX;
import it.fentabex.features.comments.CommentsPopupMenu;
import it.fentabex.features.comments.views.NoCommentsConfig;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.features.navigation.MainTabHostActivity_MX;
import stubserver.CommentRoutes;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article's comments, as a Mexican user sees them: paging, writing, liking, reporting, deleting. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * Started anew before each test; its CommentRoutes hold the comments, likes and reports the
     * assertions read.
     */
    private StubServer server;
    private User user;
    private MainTabHostActivityBase activity;

    @Before
    public void signIn() {
        server = Backend.start();
        user = server.newUser();
        // Twenty weeks ahead, stored in LocalDate's ISO text form.
        user.dueDate = java.time.LocalDate.now().plusWeeks(20).toString();
        // Country and user id go into Globals and the UserData preferences before the activity is
        // built; commit, unlike apply, writes them synchronously.
        Globals.getInstance().setCountry(Globals.Countries.MX);
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0).edit()
                .putString("user_country", "MX").putString("userId", user.id).commit();
        // setup() takes the activity through create, start and resume, so its tabs exist when a
        // test begins.
        activity = Robolectric.buildActivity(MainTabHostActivity_MX.class).setup().get();
    }

    /**
     * Posts a comment directly through the API client, without the screen, and runs the call
     * synchronously. It fails the test unless the response is successful, so the comment is on the
     * server when this returns.
     */
    private void comment(User author, String articleId, String text) throws IOException {
        AddCommentRequest request = new AddCommentRequest();
        request.userid = author.id;
        request.objectID = articleId;
        request.commentType = "ARTICLE";
        request.comment = text;
        assertTrue(APIFactory.getInstance().addComment(request).execute().isSuccessful());
    }

    /** Opens the article and, from its toolbar, its comments; waits for the first page. */
    private ListView openComments(String articleId, int firstPageRows) {
        // The app link pushes the article screen onto the active tab.
        activity.handleAppLink("app:article:" + articleId);
        View article = KnowledgeTest.top(activity).getView();
        // The article's HTML must reach the WebView before its page is reported finished.
        assertTrue(Backend.await(() -> shadowOf((WebView) article.findViewById(R.id.contentWebView)).getLastLoadDataWithBaseURL() != null));
        KnowledgeTest.pageFinished(article.findViewById(R.id.contentWebView));
        article.findViewById(R.id.likeCommentToolbar1).findViewById(R.id.toolbarCommentButton).performClick();
        assertEquals(CommentsFragment_MX.class, KnowledgeTest.top(activity).getClass());
        ListView list = KnowledgeTest.top(activity).getView().findViewById(R.id.commentsListView);
        // firstPageRows counts every adapter row, including row 0 for the article header: 11 is
        // the header plus 10 comments, and 2 is the header plus the no-comments row.
        assertTrue(Backend.await(() -> list.getAdapter().getCount() == firstPageRows));
        return list;
    }

    /**
     * Only comment rows cast: row 0 is the header, and an empty article's row 1 is a
     * NoCommentsConfig.
     */
    private CommentItem item(ListView list, int row) {
        return (CommentItem) list.getAdapter().getItem(row);
    }

    /**
     * Builds a fresh row with no convertView, so clicks reach the listeners the adapter binds to
     * that view.
     */
    private View rowView(ListView list, int row) {
        return list.getAdapter().getView(row, null, list);
    }

    /**
     * Running the pending transaction lets the DialogFragment tagged CommentPopUp be found at
     * once; the lookup gives null if no menu was shown.
     */
    private DialogFragment popup(ListView list, int row) {
        rowView(list, row).findViewById(R.id.commentContextButton).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CommentPopUp");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void articleWithoutCommentsInvitesTheFirstAndTakesIt() {
        ListView list = openComments("a2", 2);
        assertEquals("Comentarios", text(KnowledgeTest.top(activity).getView(), R.id.ActionBarTitle));
        assertTrue(list.getAdapter().getItem(1) instanceof NoCommentsConfig);
        assertEquals("Sé la primera en comentar!", text(rowView(list, 1), R.id.noCommentsTitle));
        // Both getView calls must return the header already laid out, whether convertView is null
        // or a comment row.
        Backend.await(() -> list.getChildCount() > 0); // the list lays out its rows
        View top = list.getChildAt(0); // asked for again, with no view or a comment row to reuse: the same header
        assertSame(top, list.getAdapter().getView(0, null, list));
        assertSame(top, list.getAdapter().getView(0, rowView(list, 1), list));

        View screen = KnowledgeTest.top(activity).getView();
        EditText field = screen.findViewById(R.id.commentEditText);
        // Whitespace and newlines only, so the send button must post nothing.
        field.setText(" \n\n ");
        screen.findViewById(R.id.commentSendButton).performClick(); // empty: nothing is sent
        field.setText("Gracias ");
        // With the cursor at the end, the emoji lands after the text; the result is read back
        // rather than written out.
        field.setSelection(field.length());
        screen.findViewById(R.id.emoji_1).performClick();
        String written = field.getText().toString();
        screen.findViewById(R.id.commentSendButton).performClick();
        assertTrue(Backend.await(() -> list.getAdapter().getItem(1) instanceof CommentItem));
        assertEquals(2, list.getAdapter().getCount());
        // The row shows the sent text with surrounding whitespace trimmed. The field is cleared,
        // and the server holds exactly one comment.
        assertEquals(written.trim(), item(list, 1).comment);
        assertEquals("", field.getText().toString());
        assertEquals(1, CommentRoutes.of(server).commentCount("a2"));
    }

    @Test
    public void commentsPageLikeReportAndDeleteShowOnScreenAndOnTheServer() throws IOException {
        User other = server.newUser();
        Globals.getInstance().setCountry(Globals.Countries.ES); // the other mother writes from Spain
        for (int i = 0; i < 11; i++) comment(other, "a1", "Comentario " + i);
        // MX is restored before the own comment is posted and before the screen opens.
        Globals.getInstance().setCountry(Globals.Countries.MX);
        comment(user, "a1", "Mío");
        ListView list = openComments("a1", 11); // the article, then 10 of 12
        // Newest first: the own comment, posted last, is row 1.
        assertEquals("Mío", item(list, 1).comment);
        // Selecting row 10, the last of the first page, loads the next page: 13 rows, the header
        // plus all 12 comments, with the oldest last.
        list.setSelection(10);
        assertTrue(Backend.await(() -> list.getAdapter().getCount() == 13));
        assertEquals("Comentario 0", item(list, 12).comment);

        // The item's likeCounter changes at once, before the server is checked; the second click
        // must empty the server's likes again.
        rowView(list, 2).findViewById(R.id.commentLikeButton).performClick();
        assertEquals(1, item(list, 2).likeCounter);
        CommentRoutes.Comment liked = CommentRoutes.of(server).find(item(list, 2).commentID);
        assertTrue(Backend.await(() -> liked.likes.contains(user.id)));
        rowView(list, 2).findViewById(R.id.commentLikeButton).performClick();
        assertTrue(Backend.await(() -> liked.likes.isEmpty()));

        // Row 3 belongs to the other user, so the menu offers report and like and hides delete.
        DialogFragment menu = popup(list, 3);
        View screen = KnowledgeTest.top(activity).getView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.contextMenuOverlay).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.contextMenuReport).getVisibility());
        assertEquals("Reportar comentario", text(menu.getView(), R.id.BtnReportComment));
        assertEquals("Me gusta el comentario", text(menu.getView(), R.id.BtnLikeComment));
        assertEquals(View.GONE, menu.getView().findViewById(R.id.BtnDeleteComment).getVisibility());
        menu.getView().findViewById(R.id.BtnReportComment).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.reportCommentOverlay).getVisibility());
        ((EditText) screen.findViewById(R.id.reportDescriptionEditText)).setText(" spam ");
        // The report overlay closes at once, and the server receives the trimmed description, "
        // spam " arriving as "spam", with row 3's comment id.
        screen.findViewById(R.id.reportSendButton).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.reportCommentOverlay).getVisibility());
        assertTrue(Backend.await(() -> CommentRoutes.of(server).reports.size() == 1));
        assertEquals("spam", CommentRoutes.of(server).reports.get(0).description);
        assertEquals(item(list, 3).commentID, CommentRoutes.of(server).reports.get(0).commentID);
        assertTrue(Backend.await(() -> !menu.isAdded()));

        // Row 4 starts out translated, so its button offers the original; clicking it copies
        // originalComment into comment and sets isOriginal.
        DialogFragment language = popup(list, 4);
        assertEquals("Ver idioma original", text(language.getView(), R.id.BtnLanguage));
        language.getView().findViewById(R.id.BtnLanguage).performClick();
        assertTrue(item(list, 4).isOriginal);
        assertEquals(item(list, 4).originalComment, item(list, 4).comment);
        assertTrue(Backend.await(() -> !language.isAdded()));
        String shown = item(list, 4).comment; // another comment to its original, then the first back
        DialogFragment next = popup(list, 5);
        next.getView().findViewById(R.id.BtnLanguage).performClick();
        assertTrue(Backend.await(() -> !next.isAdded()));
        // Row 4 is reopened only after row 5 was toggled, so its label must come from row 4's own
        // state.
        DialogFragment back = popup(list, 4);
        assertEquals("Mostrar traducción", text(back.getView(), R.id.BtnLanguage));
        back.getView().findViewById(R.id.BtnLanguage).performClick();
        assertEquals(shown, item(list, 4).comment);
        assertTrue(Backend.await(() -> !back.isAdded()));

        // The id is kept before deleting, since row 1 then holds another comment.
        String mine = item(list, 1).commentID;
        DialogFragment own = popup(list, 1);
        assertEquals("Eliminar comentario", text(own.getView(), R.id.BtnDeleteComment));
        own.getView().findViewById(R.id.BtnDeleteComment).performClick();
        // Deleting asks for confirmation in an AlertDialog; only its positive button carries out
        // the delete.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 12 rows are the header plus the 11 comments left.
        assertTrue(Backend.await(() -> list.getAdapter().getCount() == 12));
        assertTrue(Backend.await(() -> CommentRoutes.of(server).commentCount("a1") == 11));
        assertTrue(CommentRoutes.of(server).comments.stream().noneMatch(c -> c.commentID.equals(mine)));
    }

    @Test
    public void failedPageAndFailedPostCanBeTriedAgain() throws IOException {
        for (int i = 0; i < 11; i++) comment(user, "a3", "Comentario " + i);
        ListView list = openComments("a3", 11);
        View screen = KnowledgeTest.top(activity).getView();
        EditText field = screen.findViewById(R.id.commentEditText);
        System.setProperty("api.url", "http://127.0.0.1:1/"); // no network
        // With the server unreachable, both loading the second page and sending fail.
        list.setSelection(10);
        field.setText("Hola");
        screen.findViewById(R.id.commentSendButton).performClick();
        assertTrue(Backend.await(() -> field.getText().toString().equals("Hola"))); // not lost: it can be sent again
        // Lets the failed calls finish before the server is started again.
        Backend.settle();

        Backend.start(); // the network is back
        list.setSelection(10);
        // The same selection now loads the page that failed: the header plus 11 comments.
        assertTrue(Backend.await(() -> list.getAdapter().getCount() == 12));
        // The failed text was kept in the field, so a click on send alone posts it again, and it
        // shows up first.
        screen.findViewById(R.id.commentSendButton).performClick();
        assertTrue(Backend.await(() -> list.getAdapter().getCount() == 13));
        assertEquals("Hola", item(list, 1).comment);
    }

    @Test
    public void ownCommentMenuOffersDeleteInGerman() {
        Globals.getInstance().setCountry(Globals.Countries.DE);
        // The popup is built directly with the mine argument set, with no list behind it, and
        // shown under the same tag as from a row.
        CommentsPopupMenu menu = new CommentsPopupMenu();
        Bundle args = new Bundle();
        args.putBoolean("mine", true);
        menu.setArguments(args);
        menu.show(activity.getSupportFragmentManager(), "CommentPopUp");
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals("Kommentar löschen", text(menu.getView(), R.id.BtnDeleteComment));
    }
}
