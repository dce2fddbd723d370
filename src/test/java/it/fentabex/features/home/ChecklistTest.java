/*
 * Drives the baby checklist screens of the GB main activity against the stub server under
 * Robolectric. Setup starts the stub backend and creates a user due in 20 weeks. It stores that
 * user's id and country in the "UserData" preferences, builds the activity and follows the
 * checklist app link, then waits for the overview to show two lists. Helpers resolve the fragment
 * on top of the active tab, build adapter rows, find the platform dialog tagged "p" and press
 * buttons in the review sheet. Each test checks both what the screens show and, through lists(),
 * what the server stored.
 */
package it.fentabex.features.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;

import it.fentabex.Backend;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.features.home.widgets.checklist.ChecklistCategory;
import it.fentabex.features.home.widgets.checklist.ChecklistLinkDialog;
import it.fentabex.features.home.widgets.checklist.ChecklistReviewPopupSheet;
import it.fentabex.features.home.widgets.checklist.ChecklistWidget;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.features.navigation.MainTabHostActivity_GB;
import it.fentabex.ui.browser.WebBrowserDialog;
import stubserver.ChecklistRoutes;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChecklistTest {

    private StubServer server;
    private User user;
    private MainTabHostActivityBase activity;

    @Before
    public void openChecklists() {
        server = Backend.start();
        user = server.newUser();
        user.dueDate = java.time.LocalDate.now().plusWeeks(20).toString();
        // commit() writes synchronously, so the user id and country are stored before the activity
        // is built below.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE)
                .edit().putString("userId", user.id).putString("user_country", "GB").commit();
        Globals.getInstance().setCountry(Globals.Countries.GB);
        activity = Robolectric.buildActivity(MainTabHostActivity_GB.class).setup().get();
        // Reaches the checklist overview through the same app link a home widget carries, rather
        // than by tapping through the tabs.
        activity.handleAppLink("app:babychecklist");
        // Two rows are the lists a fresh user starts with; every test below assumes that starting
        // state.
        assertTrue(Backend.await(() -> top() instanceof ChecklistWidget && rows(R.id.checklistListView) == 2));
    }

    private Fragment top() {
        // Flushes any just-committed navigation; without it findFragmentById could still return
        // the previous screen.
        activity.getActiveTabContainer().getChildFragmentManager().executePendingTransactions();
        return activity.getActiveTabContainer().getChildFragmentManager().findFragmentById(R.id.container_frame);
    }

    private ListView list(int id) {
        // Looks the id up in whichever fragment is currently on top, so the same helper serves
        // both the overview and a list's item screen.
        return top().getView().findViewById(id);
    }

    private int rows(int listId) {
        ListAdapter adapter = list(listId).getAdapter();
        // Returns -1 while no adapter is set, so a wait for 0 rows cannot pass before the data has
        // arrived.
        return adapter == null ? -1 : adapter.getCount();
    }

    private View row(int listId, int i) {
        // Builds a fresh row view with no convertView, so checks do not depend on the ListView
        // having laid out its children.
        return list(listId).getAdapter().getView(i, null, list(listId));
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The view of the platform dialog shown last (the checklist dialogs all use the tag "p"). */
    private View platformDialog() {
        // The checklist dialogs are platform fragments, so they live in getFragmentManager(), not
        // the support manager.
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentByTag("p").getView();
    }

    /** The review sheet's Edit or Delete. */
    private void review(View row, int button) {
        // Opening the review menu adds a support-library bottom sheet; its transaction is flushed
        // before searching for it.
        row.findViewById(R.id.layoutReviewMenu).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        java.util.List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        // Searches from the newest fragment down so the sheet just opened is the one clicked, and
        // fails loudly if none was added.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof ChecklistReviewPopupSheet) {
                shown.get(i).getView().findViewById(button).performClick();
                return;
            }
        }
        throw new AssertionError("no review sheet");
    }

    private void save(int editId, String text) {
        View dialog = platformDialog();
        ((EditText) dialog.findViewById(editId)).setText(text);
        dialog.findViewById(R.id.btnCreate).performClick();
    }

    private Map<String, ChecklistRoutes.CheckList> lists() {
        // Reads the user's lists straight from the stub server's state, bypassing the app.
        return ChecklistRoutes.of(server).lists(user);
    }

    @Test
    public void theOverviewCreatesRenamesDeletesAndOpensLists() {
        assertEquals("Before the birth", text(row(R.id.checklistListView, 0), R.id.listTitle));
        // The first starting list has two items, none ticked, so its progress reads 0/2.
        assertEquals("0/2", text(row(R.id.checklistListView, 0), R.id.listProgress));

        activity.findViewById(R.id.btnCreateList).performClick();
        save(R.id.editTitle, "Hospital bag");
        // A new list is appended, becoming row 2 after the two starting lists.
        assertTrue(Backend.await(() -> rows(R.id.checklistListView) == 3));
        assertEquals("Hospital bag", text(row(R.id.checklistListView, 2), R.id.listTitle));

        // The review sheet's Edit reopens the same title dialog, prefilled for renaming.
        review(row(R.id.checklistListView, 2), R.id.BellyBtnEditDescription);
        save(R.id.editTitle, "Bag for the birth");
        assertTrue(Backend.await(() -> text(row(R.id.checklistListView, 2), R.id.listTitle).equals("Bag for the birth")));

        // Deleting row 0 leaves two rows; the server count confirms the deletion was stored, not
        // just hidden.
        review(row(R.id.checklistListView, 0), R.id.BellyBtnDeletePhoto);
        platformDialog().findViewById(R.id.btnDeleteYes).performClick();
        assertTrue(Backend.await(() -> rows(R.id.checklistListView) == 2));
        assertEquals(2, lists().size());

        // After that deletion, position 1 is the renamed new list; it opens empty and titled with
        // its name.
        list(R.id.checklistListView).performItemClick(null, 1, 1);
        assertTrue(Backend.await(() -> top() instanceof ChecklistCategory && rows(R.id.itemsListView) == 0));
        assertEquals("Bag for the birth", ((TextView) top().getView().findViewById(R.id.ActionBarTitle)).getText().toString());
    }

    @Test
    public void aListAddsTicksEditsAndDeletesItems() {
        // Position 1 here is the second starting list, which holds two items.
        list(R.id.checklistListView).performItemClick(null, 1, 1);
        assertTrue(Backend.await(() -> top() instanceof ChecklistCategory && rows(R.id.itemsListView) == 2));
        // Takes the second server list to pair with row 1; this holds only while the map iterates
        // in the overview's order.
        ChecklistRoutes.CheckList clothes = lists().values().toArray(new ChecklistRoutes.CheckList[0])[1];

        activity.findViewById(R.id.btnAddItem).performClick();
        save(R.id.editItem, "Pyjamas");
        assertTrue(Backend.await(() -> rows(R.id.itemsListView) == 3));
        assertEquals("Pyjamas", text(row(R.id.itemsListView, 2), R.id.item_name));
        // An item saved without a link shows the placeholder text in its link row.
        assertEquals("ADD ITEM LINK", text(row(R.id.itemsListView, 2), R.id.item_link));

        row(R.id.itemsListView, 0).findViewById(R.id.selectIcon).performClick();
        assertTrue(Backend.await(() -> clothes.items.get(0).completed));
        // A second click on the same icon toggles the item back to not completed.
        row(R.id.itemsListView, 0).findViewById(R.id.selectIcon).performClick();
        assertTrue(Backend.await(() -> !clothes.items.get(0).completed));

        // An item without a link: its link row opens the edit dialog; saving it unchanged keeps no link.
        row(R.id.itemsListView, 2).findViewById(R.id.linkLayout).performClick();
        save(R.id.editItem, "Warm pyjamas");
        assertTrue(Backend.await(() -> text(row(R.id.itemsListView, 2), R.id.item_name).equals("Warm pyjamas")));
        // The server keeps an empty string, not null, for the missing link.
        assertEquals("", clothes.items.get(2).url);

        review(row(R.id.itemsListView, 2), R.id.BellyBtnEditDescription);
        ((EditText) platformDialog().findViewById(R.id.editLink)).setText(server.baseUrl() + "files/birth-guide.html");
        platformDialog().findViewById(R.id.btnCreate).performClick();
        assertTrue(Backend.await(() -> text(row(R.id.itemsListView, 2), R.id.item_link).endsWith("birth-guide.html")));
        row(R.id.itemsListView, 2).findViewById(R.id.linkLayout).performClick();
        // The browser dialog is added to the top fragment's child manager, so that manager is
        // flushed before looking it up.
        top().getChildFragmentManager().executePendingTransactions();
        assertEquals(server.baseUrl() + "files/birth-guide.html",
                top().getChildFragmentManager().findFragmentByTag(WebBrowserDialog.TAG).getArguments().getString("url"));

        review(row(R.id.itemsListView, 0), R.id.BellyBtnDeletePhoto);
        platformDialog().findViewById(R.id.btnDeleteYes).performClick();
        assertTrue(Backend.await(() -> rows(R.id.itemsListView) == 2));
        // Removing item 0 shifts "Warm pyjamas" from index 2 to 1 on the server.
        assertEquals("Warm pyjamas", clothes.items.get(1).title);

        row(R.id.itemsListView, 0).findViewById(R.id.selectIcon).performClick();
        assertTrue(Backend.await(() -> clothes.items.get(0).completed));
        activity.onBackPressed();
        // Back returns to the overview, whose second row now counts the one ticked item out of
        // two.
        assertTrue(Backend.await(() -> top() instanceof ChecklistWidget && rows(R.id.checklistListView) == 2
                && text(row(R.id.checklistListView, 1), R.id.listProgress).equals("1/2")));
    }

    @Test
    public void theLinkDialogClosesAfterTheLinkTookTheUserOutOfTheApp() {
        // A bare Activity hosts the dialog, isolating it from the checklist screens.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        ChecklistLinkDialog dialog = new ChecklistLinkDialog();
        // A one-element array lets the listener lambda record the value it receives.
        boolean[] opened = {false};
        dialog.setOnEventListener(openLink -> opened[0] = openLink);
        dialog.show(host.get().getFragmentManager(), "p");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the user reads it
        dialog.getView().findViewById(R.id.btnDeleteYes).performClick();
        assertTrue(opened[0]);
        // State is saved before stop, as when the system backgrounds the activity; the dialog must
        // still be removed afterwards.
        host.pause().saveInstanceState(new Bundle()).stop(); // the link opens in another app
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void saveStaysOffWithoutATitle() {
        activity.findViewById(R.id.btnCreateList).performClick();
        // Create is pressed with the title left empty.
        platformDialog().findViewById(R.id.btnCreate).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The server still holds only the two starting lists, and the dialog stays open.
        assertEquals(2, lists().size());
        assertTrue(activity.getFragmentManager().findFragmentByTag("p").isAdded());
    }
}
