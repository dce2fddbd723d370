/*
 * Opens the pregnancy-status screens on a signed-in GB main screen and checks what each one saves
 * on the StubServer's user record and where it leads. signIn() creates a user due in two weeks,
 * stores its id and country in UserData, starts MainTabHostActivity_GB and waits for the active
 * tab to show a fragment. open() pushes a fragment made by ViewRouter onto that tab and waits for
 * its view. tap() clicks a view inside it. The tests then poll with Backend.await until the top
 * screen, the user record or the tab state matches.
 */
package it.fentabex.features.account;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.features.account.mypregnancy.Account_Birth_CompletedInfoFragmentBase;
import it.fentabex.features.account.mypregnancy.Account_Birth_ConfirmCompletedFragmentBase;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedAbortionFragmentBase;
import it.fentabex.features.account.mypregnancy.Account_Birth_TerminatedMiscarriageFragmentBase;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.features.navigation.MainTabHostActivity_GB;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.pickers.WeekPicker;
import it.fentabex.ui.pickers.WeekPickerUnlimited;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pregnancy-status screens, pushed onto the main screen's active tab as the app pushes them. */
@RunWith(RobolectricTestRunner.class)
public class MyPregnancyTest {

    /**
     * The StubServer's record of the signed-in user. The tests read its fields to see what the
     * screens saved.
     */
    private User user;
    private MainTabHostActivityBase activity;

    @Before
    public void signIn() {
        StubServer server = Backend.start();
        user = server.newUser();
        // Due two weeks from today. pregnancyStatus is left as the server creates it, which the
        // refusal test expects to read ACTIVE.
        user.dueDate = LocalDate.now().plusWeeks(2).toString();
        Globals.getInstance().setCountry(Globals.Countries.GB);
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0).edit()
                .putString("user_country", "GB").putString("userId", user.id).commit();
        activity = Robolectric.buildActivity(MainTabHostActivity_GB.class).setup().get();
        // The tab's first fragment may not be in place when setup() returns, so this waits until
        // top() finds one.
        Backend.await(() -> top() != null);
    }

    private Fragment top() {
        // The fragment shown in the active tab's container_frame, which is the top of that tab's
        // child back stack.
        return activity.getActiveTabContainer().getChildFragmentManager().findFragmentById(R.id.container_frame);
    }

    /**
     * Fails the test unless, within Backend.await's wait, the pushed fragment both has a view and
     * is on top.
     */
    private Fragment open(ViewRouter.ViewID id, Bundle args) {
        BaseFragment fragment = ViewRouter.getFragmentView(id);
        activity.pushContentToActiveTab(fragment, args, false, "");
        assertTrue(Backend.await(() -> fragment.getView() != null && top() == fragment));
        return fragment;
    }

    private void tap(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
    }

    /**
     * Home means tab 0 with an empty child back stack, so every pushed screen has been popped.
     */
    private void assertBackHome() {
        assertTrue(Backend.await(() -> activity.getActiveTabIndex() == 0
                && activity.getActiveTabContainer().getChildFragmentManager().getBackStackEntryCount() == 0));
    }

    @Test
    public void confirmBirthRecordsBornWithAPastDateAndShowsTheCompletedScreen() {
        Fragment confirm = open(ViewRouter.ViewID.ACCOUNT_BIRTH_COMFIRM_COMPLETED, null);
        // Tapping the date text opens a DatePickerDialog, which ShadowDialog.getLatestDialog
        // returns.
        tap(confirm, R.id.txtExpectedDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate born = LocalDate.now().minusDays(3);
        // DatePicker months are zero-based, hence the minus one: March, month value 3, is passed
        // as 2.
        picker.updateDate(born.getYear(), born.getMonthValue() - 1, born.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the positive button to close the dialog, so the chosen date is in place before
        // saving.
        assertTrue(Backend.await(() -> !picker.isShowing()));

        tap(confirm, R.id.btnSave);
        assertTrue(Backend.await(() -> top() instanceof Account_Birth_CompletedInfoFragmentBase && top().getView() != null));
        assertEquals("BORN", user.pregnancyStatus);
        assertEquals(born.toString(), user.statusDate);
        // Saving also sets refreshStartPageOnResume in Globals.
        assertTrue(Globals.getInstance().refreshStartPageOnResume);

        // The completed screen's own btnSave ends the flow and must return to the home tab.
        tap(top(), R.id.btnSave);
        assertBackHome();
    }

    @Test
    public void confirmBirthRefusedByTheServerStaysOnTheScreen() {
        Fragment confirm = open(ViewRouter.ViewID.ACCOUNT_BIRTH_COMFIRM_COMPLETED, null);
        // Swapping the stored userId for one the server does not know makes the save request fail,
        // and the server's user record keeps its status.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0).edit().putString("userId", "unknown").commit();

        tap(confirm, R.id.btnSave);
        View button = confirm.getView().findViewById(R.id.btnSave);
        // The button becoming enabled again marks the end of the failed request. The screen must
        // still be on top, with the status unchanged.
        assertTrue(Backend.await(() -> button.isEnabled()));
        assertEquals(confirm, top());
        assertEquals("ACTIVE", user.pregnancyStatus);
    }

    @Test
    public void terminatedChoiceRecordsEachOutcomeAndShowsItsScreen() {
        // Tapping an option saves that outcome, dated today, before its own screen appears.
        tap(open(ViewRouter.ViewID.ACCOUNT_BIRTH_TERMINATED_SELECT, null), R.id.btnMiscarriage);
        assertTrue(Backend.await(() -> top() instanceof Account_Birth_TerminatedMiscarriageFragmentBase && top().getView() != null));
        assertEquals("MISCARRIAGE", user.pregnancyStatus);
        assertEquals(LocalDate.now().toString(), user.statusDate);
        tap(top(), R.id.btnSave);
        assertBackHome();

        // The same flow again from home, this time for the abortion option.
        tap(open(ViewRouter.ViewID.ACCOUNT_BIRTH_TERMINATED_SELECT, null), R.id.btnAbortion);
        assertTrue(Backend.await(() -> top() instanceof Account_Birth_TerminatedAbortionFragmentBase && top().getView() != null));
        assertEquals("ABORTION", user.pregnancyStatus);
    }

    @Test
    public void aboutCesareanOkGoesBack() {
        // The fragment under the pushed one. OK on the Cesarean screen must bring it back on top.
        Fragment below = top();
        tap(open(ViewRouter.ViewID.ACCOUNT_ABOUT_CESAREAN_SECTION, null), R.id.btnSave);
        assertTrue(Backend.await(() -> top() == below));
    }

    @Test
    public void weekPickersBuiltInCodeWaitForAWidthBeforeTheyRender() {
        // A GONE parent gives the attached picker no width at its first layout, which is the case
        // the test name describes.
        FrameLayout hidden = new FrameLayout(activity);
        hidden.setVisibility(View.GONE);
        WeekPicker picker = new WeekPicker(activity);
        WeekPickerUnlimited unlimited = new WeekPickerUnlimited(activity);
        picker.setTitle("Week");
        unlimited.setTitle("Week");
        picker.initWeeks(2, 40);
        unlimited.initWeeks(2, 40);
        hidden.addView(picker, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.addContentView(hidden, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // laid out while hidden: no width yet

        // Once visible, the picker gets a real width on the next layout pass, as the assert on the
        // scroller checks.
        hidden.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View scroller = picker.findViewById(R.id.weekScroller);
        assertTrue(scroller.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point form a tap on the scroller.
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0)); // snaps to a column
        // The unlimited picker is never added to a view, yet its title view must already show the
        // set title.
        assertEquals("Week", ((TextView) unlimited.findViewById(R.id.weekTitle)).getText().toString());
    }

    @Test
    public void confirmBirthDateShowsTheHandedDateAndSavesIt() {
        Bundle args = new Bundle();
        // The birthdate argument is an ISO date string. The screen shows it written out as day,
        // month name and year.
        args.putString("birthdate", "2027-03-05");
        Fragment fragment = open(ViewRouter.ViewID.ACCOUNT_CONFIRM_BIRTHDATE, args);
        assertEquals("5 March 2027", ((TextView) fragment.getView().findViewById(R.id.txtExpectedDate)).getText().toString());

        tap(fragment, R.id.btnSave);
        // Saving sends the handed date, unchanged, to the server as the user's due date.
        assertTrue(Backend.await(() -> "2027-03-05".equals(user.dueDate)));
        assertBackHome();
    }
}
