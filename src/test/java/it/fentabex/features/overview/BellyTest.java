/*
 * Tests of the belly photo gallery on the GB main screen, checked against the server from
 * Backend.start. Each test signs in a user due 30 weeks ahead. It then either reaches the gallery
 * through the home list's BELLYPIC row (openGallery) or pushes it directly with ViewRouter
 * (gallery). Photos are added synchronously through the API, and stored ones are counted or read
 * back from server.files under the user's bellypic path. Fragments and dialogs appear after server
 * answers, so the helpers return null or are polled with Backend.await until the wanted view
 * exists.
 */
package it.fentabex.features.overview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Base64;

import it.fentabex.Backend;
import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.models.Widget;
import it.fentabex.api.requests.BellyAddRequest;
import it.fentabex.features.home.widgets.belly.BellyFullPhoto;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.features.navigation.MainTabHostActivity_GB;
import it.fentabex.features.overview.belly.BellyOverviewBaseScroll;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.pickers.WeekPicker;
import it.fentabex.ui.pickers.WeekPickerUnlimited;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The belly photo jobs: the home row, the weekly gallery and its week picker, adding, viewing, deleting; the pickers. */
@RunWith(RobolectricTestRunner.class)
public class BellyTest {

    private StubServer server;
    private User user;
    /**
     * Set by openGallery or by the tests that build the activity themselves; every helper reads
     * it, so it must be set before any of them is called.
     */
    private MainTabHostActivityBase activity;

    @Before
    public void signIn() {
        server = Backend.start();
        user = server.newUser();
        user.dueDate = LocalDate.now().plusWeeks(30).toString(); // week 10
        Globals.getInstance().setCountry(Globals.Countries.GB);
        // Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, before the activity is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0).edit()
                .putString("user_country", "GB").putString("userId", user.id).commit();
    }

    private Fragment top() {
        // Unlike MainTabHostTest.top, this does not flush pending transactions, so callers wait
        // with Backend.await or flush first.
        return activity.getActiveTabContainer().getChildFragmentManager().findFragmentById(R.id.container_frame);
    }

    /** Starts the main screen and opens the gallery from the home BELLYPIC row, as a user does. */
    private BellyOverviewBaseScroll openGallery() {
        activity = Robolectric.buildActivity(MainTabHostActivity_GB.class).setup().get();
        // A one-element array lets the lambda hand back the row it found, since lambdas can only
        // capture effectively final locals.
        View[] row = new View[1];
        // The home list arrives from the server, so homeRow is polled until the BELLYPIC row
        // exists.
        assertTrue(Backend.await(() -> (row[0] = homeRow("BELLYPIC")) != null));
        row[0].performClick();
        // Waits for both the fragment and its pager adapter, because the pages are built only
        // after the gallery's data arrives.
        assertTrue(Backend.await(() -> top() instanceof BellyOverviewBaseScroll && pager().getAdapter() != null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the week picker lays out and scrolls to the week
        return (BellyOverviewBaseScroll) top();
    }

    private View homeRow(String widgetType) {
        // Every missing piece (top fragment, its view, the list or its adapter) yields null, so
        // Backend.await can keep polling.
        android.widget.ListView list = top() == null || top().getView() == null ? null : top().getView().findViewById(R.id.widgetListView);
        if (list == null || list.getAdapter() == null) return null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds a fresh row view with the adapter's own getView, so the click listeners are
            // the ones the adapter sets. Only the first row of the type is returned.
            if (widgetType.equals(((Widget) list.getAdapter().getItem(i)).widgetType)) return list.getAdapter().getView(i, null, list);
        }
        return null;
    }

    /** Opens the gallery on that week, as the app's links do. */
    private BaseFragment gallery(int week) {
        BaseFragment gallery = ViewRouter.getFragmentView(ViewRouter.ViewID.BELLY_OVERVIEW);
        Bundle bundle = new Bundle();
        // IntegerWeek picks the week shown first; StringUserId names whose photos are loaded.
        bundle.putInt("IntegerWeek", week);
        bundle.putString("StringUserId", user.id);
        gallery.setArguments(bundle);
        // The push is not waited for; callers flush or settle as they need.
        activity.pushContentToActiveTab(gallery, null, false, "");
        return gallery;
    }

    private ViewPager pager() {
        return top().getView().findViewById(R.id.viewPager);
    }

    private int hint() {
        // In these tests VISIBLE goes with a shown week that has no photo, and INVISIBLE with one
        // that has a photo.
        return top().getView().findViewById(R.id.Upload_text).getVisibility();
    }

    /** The picker's week labels: week w is child w + 2 (three empty columns lead). */
    private ViewGroup weeks(View picker) {
        // The labels are the children of the scroller's first child.
        return (ViewGroup) ((ViewGroup) picker.findViewById(R.id.weekScroller)).getChildAt(0);
    }

    private DialogFragment dialog(String tag) {
        DialogFragment[] found = new DialogFragment[1];
        // The dialog must be both added and have its view created; a dialog found before
        // onCreateView would have a null view.
        assertTrue(Backend.await(() -> (found[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && found[0].getView() != null));
        return found[0];
    }

    private void addPhoto(int week) throws IOException {
        BellyAddRequest request = new BellyAddRequest();
        request.userid = user.id;
        request.week = week;
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // A 30x40 all-black JPEG made with javax.imageio on the JVM side, not the Android Bitmap
        // classes, then sent as Base64 text.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(30, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        request.image = Base64.getEncoder().encodeToString(jpeg.toByteArray());
        // execute() is synchronous, so the photo is stored before the gallery is opened.
        assertTrue(APIFactory.getInstance().addBellyPic(request).execute().isSuccessful());
    }

    private long photos() {
        // Counts the stored files under this user's bellypic folder.
        return server.files.keySet().stream().filter(path -> path.startsWith("/files/bellypic/" + user.id + "/")).count();
    }

    @Test
    public void homeRowOpensTheGalleryOnTheCurrentWeek() {
        openGallery();
        // Thirty weeks before the due date is week 10.
        assertEquals(10, top().getArguments().getInt("IntegerWeek"));
        // One page per week up to the current one, so page index is week minus 1: week 10 is index
        // 9.
        assertEquals(10, pager().getAdapter().getCount());
        assertEquals(9, pager().getCurrentItem());
        // Week 10 has no photo, so the upload hint shows.
        assertEquals(View.VISIBLE, hint());
    }

    @Test
    public void pagerAndWeekPickerFollowEachOther() throws IOException {
        addPhoto(4);
        openGallery();
        WeekPicker picker = top().getView().findViewById(R.id.weekPickerBelly);
        // Child 6 is week 4, which becomes page index 3; week 4 has a photo, so the hint hides.
        weeks(picker).getChildAt(4 + 2).performClick();
        assertEquals(3, pager().getCurrentItem());
        assertEquals(View.INVISIBLE, hint());
        weeks(picker).getChildAt(20 + 2).performClick(); // a week still to come: ignored
        assertEquals(3, pager().getCurrentItem());

        View scroller = picker.findViewById(R.id.weekScroller);
        // The scroller shows seven columns, so one column is a seventh of its width.
        int column = scroller.getWidth() / 7;
        // Index 6 is week 7, which has no photo. The picker scrolls six columns to reach it, and
        // the scroll is polled because it happens after this call.
        pager().setCurrentItem(6);
        assertEquals(View.VISIBLE, hint());
        assertTrue(Backend.await(() -> scroller.getScrollX() == 6 * column));

        // a short, slow fling (the moving strip takes the touch itself) ends on the nearest week, not on week 1
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Starts from index 4, week 5.
        pager().setCurrentItem(4);
        long t = SystemClock.uptimeMillis();
        float y = scroller.getHeight() / 2f;
        // One DOWN at x 100, then three MOVEs 10 pixels apart over 300 ms: a short, slow drag.
        for (int i = 0; i <= 3; i++) {
            scroller.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100 + 10 * i, y, 0));
        }
        // Rounds the scroll offset to the nearest column. For example, a scrollX of 4.4 columns
        // gives (4.4 + 0.5) / 1 = 4. It is read before the UP, which may start the snap.
        int nearest = (scroller.getScrollX() + column / 2) / column;
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 130, y, 0));
        // Rules out the snap landing on index 0, week 1.
        assertTrue(nearest > 0);
        assertEquals(nearest, pager().getCurrentItem());
    }

    @Test
    public void tapOnAnEmptyWeekPicksAPhotoAndSavesIt() throws IOException {
        openGallery();
        // The pages carry their week number as view id, so id 10 is the week 10 page.
        ImageView page = pager().findViewById(10);
        page.performClick();
        // An empty week starts an ACTION_PICK for a result, which the shadow records instead of
        // launching.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File file = File.createTempFile("belly", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40x60 PNG written to a temp file is the photo the pick returns, by file Uri.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The returned Uri opens the BellySavePhoto dialog, where a description can be typed.
        DialogFragment save = dialog("BellySavePhoto");
        ((TextView) save.getView().findViewById(R.id.edtBellyDescription)).setText("Ten weeks");
        save.getView().findViewById(R.id.btnBellySave).performClick();

        // The hint hides once the saved photo's answer has updated the gallery.
        assertTrue(Backend.await(() -> hint() == View.INVISIBLE));
        assertEquals(1, photos());
        byte[] stored = server.files.entrySet().stream().filter(e -> e.getKey().startsWith("/files/bellypic/" + user.id + "/")).findFirst().get().getValue();
        java.awt.image.BufferedImage photo = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(stored));
        // The stored image keeps the picked 40x60 size.
        assertEquals(40, photo.getWidth());
        assertEquals(60, photo.getHeight());
        assertEquals("Ten weeks", ((TextView) top().getView().findViewById(R.id.txt_description)).getText().toString());
    }

    @Test
    public void aPickedCameraPhotoGoesByItsAddressAndIsSavedThoughTheScreenRotates() throws IOException {
        openGallery();
        pager().findViewById(10).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File file = File.createTempFile("camera", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 600x450 ARGB_8888 bitmap is 600 × 450 × 4 = 1,080,000 bytes of pixels.
            Bitmap.createBitmap(600, 450, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        DialogFragment save = dialog("BellySavePhoto");
        Parcel saved = Parcel.obtain(); // the arguments are saved with the screen's state
        save.getArguments().writeToParcel(saved, 0);
        // Under 100,000 bytes, so the arguments carry the photo's address rather than its
        // 1,080,000 bytes of pixels.
        assertTrue(saved.dataSize() < 100_000);
        saved.recycle();
        // The dialog still shows the photo at its full 600-pixel width.
        assertEquals(600, ((BitmapDrawable) ((ImageView) save.getView().findViewById(R.id.imgBellyPhoto)).getDrawable()).getBitmap().getWidth());

        save.getView().findViewById(R.id.btnBellySave).performClick();
        activity.getSupportFragmentManager().beginTransaction().remove(save).commitNow(); // as when the screen rotates
        // The photo is stored even though the dialog was removed right after the save click.
        assertTrue(Backend.await(() -> photos() == 1));
        // Lets the remaining answers finish before the test ends.
        Backend.settle();
    }

    @Test
    public void withoutItsListTheGalleryIgnoresThePickerAndTheMenu() {
        activity = Robolectric.buildActivity(MainTabHostActivity_GB.class).setup().get();
        ReflectionHelpers.setStaticField(BellyOverviewBaseScroll.class, "bellypics", null); // as in a fresh start of the app
        // Points the api.url system property at port 1 on the loopback address, so requests that
        // read it fail to connect.
        System.setProperty("api.url", "http://127.0.0.1:1/");
        BaseFragment gallery = gallery(10);
        Backend.settle();
        // The failed load leaves the gallery added.
        assertTrue(gallery.isAdded());
        weeks(gallery.getView().findViewById(R.id.weekPickerBelly)).getChildAt(4 + 2).performClick();
        gallery.getView().findViewById(R.id.btnReviewMenu).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Neither the picker click nor the menu button opened the BellyDialog menu.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("BellyDialog"));
    }

    @Test
    public void answersAfterTheGalleryWasLeftAreDropped() {
        activity = Robolectric.buildActivity(MainTabHostActivity_GB.class).setup().get();
        BellyOverviewBaseScroll gallery = (BellyOverviewBaseScroll) gallery(10);
        // Flushes the push before popping, so the gallery really is attached and then removed.
        activity.getActiveTabContainer().getChildFragmentManager().executePendingTransactions();
        activity.popActiveTabToRoot();
        activity.getActiveTabContainer().getChildFragmentManager().executePendingTransactions();
        Backend.settle();
        gallery.updateOverview(0); // as when a saved photo's answer comes after the user left
        Backend.settle();
        // The late update leaves the gallery detached; nothing re-adds it.
        assertFalse(gallery.isAdded());
    }

    @Test
    public void tapOnAWeekWithAPhotoShowsItFullSize() throws IOException {
        addPhoto(10);
        openGallery();
        // Week 10 now has a photo, so its page opens BellyFullPhoto instead of the picker.
        pager().findViewById(10).performClick();
        assertTrue(Backend.await(() -> top() instanceof BellyFullPhoto));
        String url = top().getArguments().getString("ImageURL");
        // The image address is the server base plus the user's bellypic folder, with a file name
        // starting with the week, 10.
        assertTrue(url.startsWith(server.baseUrl() + "files/bellypic/" + user.id + "/10-"));
        // The full-size image loads after the fragment opens, so its drawable is polled.
        assertTrue(Backend.await(() -> ((ImageView) top().getView().findViewById(R.id.ivFullPhoto)).getDrawable() != null));
    }

    @Test
    public void menuDeletesThePhotoAndTheHintComesBack() throws IOException {
        addPhoto(10);
        openGallery();
        // The hint is hidden while week 10 has a photo.
        assertEquals(View.INVISIBLE, hint());
        top().getView().findViewById(R.id.btnReviewMenu).performClick();
        DialogFragment menu = dialog("BellyDialog");
        menu.getView().findViewById(R.id.BellyBtnDeletePhoto).performClick();
        // After the delete, the hint returns, the server holds no photo for the user and the menu
        // dialog is closed.
        assertTrue(Backend.await(() -> hint() == View.VISIBLE));
        assertEquals(0, photos());
        assertFalse(menu.isAdded());
    }

    @Test
    public void weekPickerUnlimitedLetsEveryWeekBeChosenAndColoursItsTitle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Hosted in a plain Activity, apart from the main screen.
        WeekPickerUnlimited picker = new WeekPickerUnlimited(host, null);
        host.setContentView(picker);
        picker.setTitle("Week");
        picker.initWeeks(12, 40);
        int[] selected = {0};
        picker.setOnWeekSelectedListener(week -> selected[0] = week);
        // 46 children: the 40 weeks plus three empty columns before and three after.
        assertTrue(Backend.await(() -> weeks(picker).getChildCount() == 46));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // it scrolls to the current week
        TextView title = picker.findViewById(R.id.weekTitle);
        assertEquals("Week", title.getText().toString());

        // Child 22 is week 20. The gallery's picker ignored week 20 while the user was at week 10,
        // but this picker reports it to the listener.
        weeks(picker).getChildAt(20 + 2).performClick();
        assertEquals(20, selected[0]);
        // The title colour follows the week: the three checks cover week 20 after the click, then
        // adjustColor with 5 and with 12.
        assertEquals(Color.parseColor("#C1C1C1"), title.getCurrentTextColor());
        picker.adjustColor(5);
        assertEquals(Color.parseColor("#6E6E6E"), title.getCurrentTextColor());
        picker.adjustColor(12);
        assertEquals(Color.parseColor("#BA5E98"), title.getCurrentTextColor());

        View scroller = picker.findViewById(R.id.weekScroller);
        // Scrolling two columns moves the strip only; the listener is not called, so the selection
        // stays 20.
        picker.scrollToItem(2);
        assertTrue(Backend.await(() -> scroller.getScrollX() == 2 * (scroller.getWidth() / 7)));
        assertEquals(20, selected[0]);
    }
}
