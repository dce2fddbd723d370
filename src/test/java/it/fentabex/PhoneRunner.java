/*
 * Drives the app like a user does, from a script of text commands under Robolectric. It keeps its
 * own model of the activity stack, since activities started under Robolectric are only recorded,
 * not run. run reads each line and passes it to command. settle then lets the main looper's clock
 * run while it launches started activities, retires finished ones and reports WebView page loads
 * as finished. Views are found by their resource id names in the top screen's window and in the
 * windows of its dialogs and pop-ups; screen prints that tree and shot draws it into a PNG.
 * Requests that leave the app wait in outside until pick answers them with a file.
 */
package it.fentabex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.helpers.ViewRouter;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone runner: starts the stand-in server in-process (unless -Dapi.url names one), boots the app's
 * launcher under Robolectric (the phone) and reads commands, one a line, from the file given as argument or
 * from standard input, printing what happens. Commands: screen, tap ID, type ID TEXT, row ID N, scroll ID, back,
 * wait MS, link APPLINK, open VIEW_ID [key=value ...], pick FILE, shot FILE.png. IDs are the views' id names.
 * Started by main through JUnitCore (see README.md); surefire does not pick it up as a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneRunner {

    /**
     * The script path and the preinstrumented-jars switch are set as system properties before
     * JUnitCore runs the single test, because run and Robolectric read them there. Every failure's
     * trace is printed, and any failure gives exit code 1.
     */
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("phone.script", args[0]);
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        org.junit.runner.Result result = new JUnitCore().run(PhoneRunner.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** One open screen; a screen started for a result answers its caller when it finishes. */
    private static class Screen {
        /**
         * Null for requests that left the app. Those requests live only in outside.
         */
        final ActivityController<? extends Activity> controller;
        /**
         * The intent the screen was started with, sent back to the caller as the request when a
         * result is delivered.
         */
        final Intent intent;
        /**
         * The activity waiting for a result, or null when no result was asked for or the runner
         * itself launched the screen.
         */
        final Activity caller;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Activity caller) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
        }
    }

    /**
     * The app's open screens in start order, with the last one on top, as top() reads it.
     */
    private final List<Screen> stack = new ArrayList<>();
    /** Activities started for a result outside the app (an image picker ...), answered by "pick". */
    private final List<Screen> outside = new ArrayList<>();
    /**
     * Robolectric's application, used to build intents and to read the app's package name.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /** The windows of every screen opened, to tell them from dialogs and pop-ups. */
    private final Set<View> screenWindows = new HashSet<>();
    /**
     * The last toast reported, so that each toast is printed only once.
     */
    private Toast lastToast;
    /**
     * For each WebView, the last load it was told had finished. The keys are weak, so discarded
     * WebViews drop out.
     */
    private final Map<WebView, Object> loadsFinished = new WeakHashMap<>();

    @Test
    public void run() throws Exception {
        // Starts its own StubServer only when no server URL was given. The port comes from -Dport
        // and defaults to 8085.
        if (System.getProperty("api.url") == null) {
            StubServer server = new StubServer(Integer.getInteger("port", 8085));
            System.setProperty("api.url", server.baseUrl());
            System.out.println("stub server listening on " + server.baseUrl());
        }
        // Starts with the launcher intent, as the home screen would, with no caller.
        launch(new Intent(app, StartActivity.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), null);
        // Gives the launcher half a second of clock, plus the time of any server calls, before the
        // first command.
        settle(500);
        String script = System.getProperty("phone.script");
        BufferedReader in = script != null ? Files.newBufferedReader(Paths.get(script)) : new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped as comments.
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // Splits into at most three parts, so the last part of type, link or open keeps its
            // spaces: "type name John Smith" gives [type, name, John Smith].
            String[] c = line.split("\\s+", 3);
            try {
                command(c);
                // wait does nothing in command. Its only effect is this longer settle, so "wait
                // 2000" runs the clock for 2 s.
                settle(c[0].equals("wait") ? Long.parseLong(c[1]) : 500);
            } catch (IllegalArgumentException e) {
                System.out.println("! " + e.getMessage());
            } catch (Exception | AssertionError e) {
                System.out.println("! " + e);
                e.printStackTrace(System.out);
            }
        }
    }

    private void command(String[] c) throws Exception {
        switch (c[0]) {
            case "screen":
                screen();
                break;
            case "tap": {
                View v = find(c[1]);
                // A TextView with no click listener of its own whose text holds ClickableSpans is
                // tapped through its first span, like a link in the text.
                ClickableSpan[] links = !v.hasOnClickListeners() && v instanceof TextView && ((TextView) v).getText() instanceof Spanned
                        ? ((Spanned) ((TextView) v).getText()).getSpans(0, ((TextView) v).length(), ClickableSpan.class) : new ClickableSpan[0];
                // a finger's tap on a view that takes none reaches the one around it that does
                while (links.length == 0 && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                // A disabled view is reported and not tapped.
                if (!v.isEnabled()) System.out.println(c[1] + " is disabled");
                else if (links.length > 0) links[0].onClick(v);
                else v.performClick();
                break;
            }
            case "type":
                // With no text part, type clears the field.
                type(find(c[1]), c.length > 2 ? c[2] : "");
                break;
            case "row":
                row(find(c[1]), Integer.parseInt(c[2]));
                break;
            case "scroll":
                scroll(find(c[1]));
                break;
            case "back":
                back();
                break;
            case "wait":
                break;
            case "link": {
                // A link may contain one space, so the two remaining parts are joined again.
                String link = c.length > 2 ? c[1] + " " + c[2] : c[1];
                Intent intent = new Intent(app, StartActivity.class);
                // A URL with a scheme, unless it starts with app:, is passed as the intent's data
                // like a deep link. Anything else goes in the appLink extra.
                if (link.contains("://") && !link.startsWith("app:")) intent.setData(Uri.parse(link));
                else intent.putExtra("appLink", link);
                launch(intent, null);
                break;
            }
            case "open":
                open(c);
                break;
            case "pick":
                // Joins again a file path that contains a space.
                pick(c[1] + (c.length > 2 ? " " + c[2] : ""));
                break;
            case "shot":
                shot(c[1]);
                break;
            default:
                System.out.println("unknown command: " + c[0]);
        }
    }

    // ---- screens ---------------------------------------------------------------------------------

    private Activity top() {
        // Commands that need a screen fail with this message once every screen has finished.
        if (stack.isEmpty()) throw new IllegalStateException("the app is closed");
        return stack.get(stack.size() - 1).controller.get();
    }

    private void launch(Intent intent, Activity caller) throws ClassNotFoundException {
        // An intent without a component, or one aimed at another package, is not started. If a
        // caller waits for its result, it is queued for pick.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            System.out.println("-> outside the app: " + intent);
            if (caller != null) outside.add(new Screen(null, intent, caller));
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Pauses the current top before the new screen is set up, as the platform pauses the old
        // screen before the new one starts.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).controller.pause();
        ActivityController<? extends Activity> controller;
        try {
            // setup runs create, start, postCreate, resume and visible, so a crash in any of them
            // lands here.
            controller = Robolectric.buildActivity(cls, intent).setup();
        } catch (RuntimeException e) {
            System.out.println("! " + cls.getSimpleName() + " crashed on start:");
            e.printStackTrace(System.out);
            // After a crash the previous screen is resumed, and the stack stays as it was.
            if (!stack.isEmpty()) stack.get(stack.size() - 1).controller.resume();
            return;
        }
        // The old screen is stopped only once the new one is up, in the platform's order.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).controller.stop();
        stack.add(new Screen(controller, intent, caller));
        // Remembered so that windows() can tell screen windows from dialog and pop-up windows.
        screenWindows.add(controller.get().getWindow().getDecorView());
        System.out.println("-> " + cls.getSimpleName());
    }

    /**
     * Lets the clock run {@code ms} in steps of 50 ms; while a call to the server is under way (an OkHttp thread is
     * named after its URL while it runs one) the clock stands still, and after it the clock runs 1 s more. Follows
     * the app's screen changes meanwhile.
     */
    private void settle(long ms) throws ClassNotFoundException {
        // clock is the looper time still to run. quiet counts idle passes once the clock has
        // reached zero.
        long clock = ms;
        int quiet = 0;
        // A 20 s wall-clock limit ends the loop even if calls never stop.
        for (long end = System.nanoTime() + 20_000_000_000L; System.nanoTime() < end; ) {
            boolean calling = calling();
            if (calling) {
                // While a call is running, at least 1 s of clock is held back for afterwards:
                // settle(500) with a call running ends up running 1000 ms after the last call
                // ends, not 500.
                clock = Math.max(clock, 1000);
                quiet = 0;
            } else if (clock == 0 && ++quiet >= 3) {
                break;
            }
            // A step of 0 still runs the tasks already due on the main looper, without moving its
            // clock.
            long step = calling ? 0 : Math.min(50, clock);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            clock -= step;
            followScreens();
            // WebViews can sit in dialogs too, so every window of the top screen is walked.
            if (!stack.isEmpty()) for (View root : windows()) finishPageLoads(root);
            try {
                // A short real sleep gives the OkHttp threads time to make progress.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        // Only the newest toast is checked, so when several toasts appear in one settle only the
        // last one is printed.
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** What a phone's WebView does once it has shown a page: tells its client the page has finished. */
    private void finishPageLoads(View v) {
        // A WebView under Robolectric only records what it was asked to load, so the client's
        // onPageFinished is called here once per new load. The load is the last
        // loadDataWithBaseURL record if there is one, otherwise the last URL.
        if (v instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) v);
            Object load = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL() : web.getLastLoadedUrl();
            // The stored load is compared by identity, so each recorded load is finished only
            // once.
            if (load != null && loadsFinished.get(v) != load && web.getWebViewClient() != null) {
                loadsFinished.put((WebView) v, load);
                // The last loaded URL is passed even for a data load.
                web.getWebViewClient().onPageFinished((WebView) v, web.getLastLoadedUrl());
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            finishPageLoads(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * Scans every live thread on each settle pass.
     */
    private static boolean calling() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) return true;
        }
        return false;
    }

    private void followScreens() throws ClassNotFoundException {
        if (stack.isEmpty()) return;
        ShadowActivity.IntentForResult started;
        // Each activity the top screen started is launched in turn. A request code of zero or more
        // means a result is expected, so the current top becomes the caller. Idling after each
        // launch lets the new screen start activities of its own, which the loop then collects
        // from the new top.
        while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            launch(started.intent, started.requestCode >= 0 ? top() : null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Loops over a copy, because finished screens are removed inside the loop.
        for (Screen s : new ArrayList<>(stack)) {
            if (!s.controller.get().isFinishing()) continue;
            boolean wasTop = s == stack.get(stack.size() - 1);
            // A finishing screen goes through pause, stop and destroy before it is removed.
            s.controller.pause().stop().destroy();
            stack.remove(s);
            System.out.println("<- " + s.controller.get().getClass().getSimpleName());
            // The screen below comes back only when the top screen finished: restart, then the
            // result, then resume. A finished screen further down is just dropped.
            if (wasTop && !stack.isEmpty()) {
                Screen below = stack.get(stack.size() - 1);
                below.controller.restart();
                // The result goes back only when the caller is the screen now on top. It is
                // delivered before resume, as on the platform.
                if (s.caller == below.controller.get()) {
                    ShadowActivity finished = shadowOf(s.controller.get());
                    shadowOf(s.caller).receiveResult(s.intent, finished.getResultCode(), finished.getResultIntent());
                }
                below.controller.resume();
            }
        }
    }

    private void back() {
        // Back goes first to the newest showing dialog that belongs to the top screen or to no
        // activity. Only when there is none does the top activity get it.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Activity owner = activityOf(dialogs.get(i).getContext());
            if (dialogs.get(i).isShowing() && (owner == null || owner == top())) {
                dialogs.get(i).onBackPressed();
                return;
            }
        }
        top().onBackPressed();
    }

    private void open(String[] c) {
        // open pushes a fragment into the main screen's active tab, so that activity has to be on
        // top.
        if (!(top() instanceof MainTabHostActivityBase)) {
            System.out.println("open needs the main screen on top");
            return;
        }
        // valueOf throws IllegalArgumentException for an unknown name, which run prints as a plain
        // message.
        Fragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.valueOf(c[1]));
        if (fragment == null) {
            System.out.println("no fragment for " + c[1]);
            return;
        }
        Bundle bundle = new Bundle();
        // Each key=value becomes an int when the value parses as one, otherwise a string: id=42
        // gives putInt("id", 42), while name=ab gives a string.
        for (String arg : c.length > 2 ? c[2].split("\\s+") : new String[0]) {
            String key = arg.substring(0, arg.indexOf('='));
            String value = arg.substring(arg.indexOf('=') + 1);
            try {
                bundle.putInt(key, Integer.parseInt(value));
            } catch (NumberFormatException e) {
                bundle.putString(key, value);
            }
        }
        fragment.setArguments(bundle);
        ((MainTabHostActivityBase) top()).pushContentToActiveTab(fragment, null, false, "");
    }

    private void pick(String file) throws FileNotFoundException {
        if (outside.isEmpty()) {
            System.out.println("no activity waits for a result");
            return;
        }
        // Answers the most recent outside request first.
        Screen request = outside.remove(outside.size() - 1);
        final File picked = new File(file).getAbsoluteFile();
        Uri uri = Uri.fromFile(picked);
        // Registers the file with Robolectric's content resolver so that the app can open the file
        // Uri as a stream. A new FileInputStream is opened each time it is read.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(picked);
            } catch (FileNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        });
        // Delivered as RESULT_OK, with the file Uri as data, to the activity that asked.
        shadowOf(request.caller).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    // ---- views -----------------------------------------------------------------------------------

    /** The windows of the top screen: its own first, then its dialogs and pop-ups in the order shown. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        View decor = top().getWindow().getDecorView();
        roots.add(decor);
        // Reads, by reflection, WindowManagerGlobal's private list of all root views, and copies
        // it before looping.
        List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : new ArrayList<>(all)) {
            Activity owner = activityOf(root.getContext());
            // Keeps a window that is not a screen's own window, belongs to the top screen or to no
            // activity, and is attached and visible. This leaves out the dialogs of screens lower
            // in the stack.
            if (!screenWindows.contains(root) && (owner == null || owner == top()) && root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE) {
                roots.add(root);
            }
        }
        return roots;
    }

    private static Activity activityOf(Context context) {
        // Unwraps ContextWrappers, such as a dialog's themed context, until an Activity turns up.
        // null means no activity stands behind the window.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The first shown view with that id name, in the topmost window first. */
    private View find(String idName) {
        List<View> roots = windows();
        // Searches from the last window, the newest dialog, back to the screen, so a dialog's view
        // hides a view with the same name beneath it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            // The window's width bounds the horizontal on-screen test for everything inside it.
            View v = find(roots.get(i), idName, roots.get(i).getWidth());
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + idName + " on the screen");
    }

    private View find(View v, String idName, int width) {
        // A hidden or off-screen view is skipped together with its subtree. The search is
        // depth-first, so the first match in child order wins.
        if (!onScreen(v, width)) return null;
        if (idName.equals(idName(v))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), idName, width);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Shown, and not on a page pushed off the side (the other pages of a view pager). */
    private static boolean onScreen(View v, int width) {
        if (!v.isShown()) return false;
        // A width of 0 means the window has not been laid out, so position cannot be judged and
        // every shown view counts.
        if (width == 0) return true;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // On screen when the view overlaps 0..width horizontally. With width 1080, a pager page
        // starting at x 1080 is left out and one at 0 is kept.
        return at[0] < width && at[0] + v.getWidth() > 0;
    }

    private String idName(View v) {
        // A view without an id, or whose id is not a resource, has no name.
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private void type(View v, String text) {
        if (v instanceof DatePicker) {
            // Dates are typed as year-month-day with dashes. The month is lowered by one because
            // DatePicker counts months from 0.
            String[] ymd = text.split("-");
            ((DatePicker) v).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        } else {
            // Takes focus first, as a finger would, so that focus listeners run before the text
            // changes.
            v.requestFocus();
            ((TextView) v).setText(text);
        }
    }

    private void row(View v, int n) {
        if (v instanceof AbsSpinner) {
            ((AbsSpinner) v).setSelection(n);
        } else if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            // Uses the row on screen when the position is visible. Otherwise it builds one from
            // the adapter without attaching it.
            View child = list.getChildAt(n - list.getFirstVisiblePosition());
            if (child == null) child = list.getAdapter().getView(n, null, list);
            // Without an item click listener, the first view with a click listener inside the row
            // is tapped. Otherwise the list's item click is sent with the adapter's id for that
            // row.
            if (list.getOnItemClickListener() == null && clickable(child) != null) clickable(child).performClick();
            else list.performItemClick(child, n, list.getAdapter().getItemId(n));
        } else if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            // Scrolls to the row, idles, then forces a measure and layout at the current size, so
            // that a view holder for row n exists before it is looked up.
            list.scrollToPosition(n);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(n);
            if (holder == null) throw new IllegalArgumentException("no row " + n);
            holder.itemView.performClick();
        } else if (v instanceof ViewPager) {
            ViewPager pager = (ViewPager) v;
            // Switches without animation, so the page is in place at once.
            pager.setCurrentItem(n, false);
            shadowOf(Looper.getMainLooper()).idle();
            View page = null;
            int[] at = new int[2];
            pager.getLocationInWindow(at);
            // The shown page is the child whose left edge sits at the pager's left edge plus its
            // padding.
            int pageStart = at[0] + pager.getPaddingLeft();
            for (int i = 0; i < pager.getChildCount(); i++) {
                pager.getChildAt(i).getLocationInWindow(at);
                if (at[0] == pageStart) page = pager.getChildAt(i);
            }
            View clickable = page == null ? null : clickable(page);
            if (clickable == null) throw new IllegalArgumentException("nothing to tap on page " + n);
            clickable.performClick();
        } else if (v instanceof ViewGroup && n < ((ViewGroup) v).getChildCount() && clickable(((ViewGroup) v).getChildAt(n)) != null) {
            clickable(((ViewGroup) v).getChildAt(n)).performClick();
        } else {
            throw new IllegalArgumentException(idName(v) + " is no list");
        }
    }

    /**
     * Scrolls the view (or the list or scroll view it lies in) down to its end as a finger would, page by page,
     * letting the clock run after each page, so that what loads on the way is scrolled through too.
     */
    private void scroll(View v) throws ClassNotFoundException {
        while (!v.canScrollVertically(1) && v.getParent() instanceof View) v = (View) v.getParent();
        // Stops after at most 100 pages, so a list that keeps loading more rows still ends. Each
        // step scrolls one view height.
        for (int page = 0; page < 100 && v.canScrollVertically(1); page++) {
            // Lists move their rows through scrollListBy. Other views use scrollBy.
            if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(v.getHeight());
            else v.scrollBy(0, v.getHeight());
            // Settling after each page lets rows loaded by the scroll arrive before
            // canScrollVertically is checked again.
            settle(500);
        }
    }

    private static View clickable(View v) {
        // Depth-first: the view itself first, then its children in order.
        if (v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = clickable(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private void screen() {
        // Prints each window as an indented tree. Windows after the first are the top screen's
        // dialogs or pop-ups.
        System.out.println("== " + top().getClass().getSimpleName());
        List<View> roots = windows();
        for (int i = 0; i < roots.size(); i++) {
            if (i > 0) System.out.println("== window " + i + " (dialog or pop-up)");
            print(roots.get(i), "", roots.get(i).getWidth());
        }
    }

    private void print(View v, String indent, int width) {
        // Off-screen views are skipped together with their children, except a shown WebView, which
        // is printed even when its position test fails.
        if (!onScreen(v, width) && !(v instanceof WebView && v.isShown())) return;
        String id = idName(v);
        String marks = (v instanceof Checkable ? (((Checkable) v).isChecked() ? " [x]" : " [ ]") : "")
                + (v.isEnabled() ? "" : " (disabled)");
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            // An empty EditText shows its hint in brackets instead.
            if (text.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
                text = "(" + ((EditText) v).getHint() + ")";
            }
            // A TextView with neither text nor an id is not printed.
            if (text.length() > 0 || id != null) {
                String shown = text.toString().replace('\n', ' ');
                // Texts are cut at 200 characters and pages at 300, with an ellipsis.
                if (shown.length() > 200) shown = shown.substring(0, 200) + "…";
                System.out.println(indent + (id != null ? id : "-") + marks + ": \"" + shown + "\"");
            }
        } else if (v instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) v);
            // For a data load, the HTML is printed as text with its style blocks stripped first,
            // so CSS does not show. For a URL load, the URL is printed.
            String page = web.getLastLoadDataWithBaseURL() != null
                    ? Html.fromHtml(web.getLastLoadDataWithBaseURL().data.replaceAll("(?s)<style.*?</style>", ""), Html.FROM_HTML_MODE_COMPACT).toString().trim()
                    : web.getLastLoadedUrl();
            if (page != null && page.length() > 300) page = page.substring(0, 300) + "…";
            System.out.println(indent + (id != null ? id : "-") + " (page): \"" + (page == null ? "" : page.replace('\n', ' ')) + "\"");
        } else if (id != null && (v.hasOnClickListeners() || v instanceof DatePicker || v instanceof Checkable)) {
            System.out.println(indent + id + marks);
        }
        if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
            System.out.println(indent + (id != null ? id : "-") + ": " + ((ViewPager) v).getAdapter().getCount()
                    + " pages, page " + ((ViewPager) v).getCurrentItem() + " shown");
        }
        if (v instanceof AdapterView || v instanceof RecyclerView) {
            ViewGroup list = (ViewGroup) v;
            // An AdapterView's count comes from getCount. A RecyclerView without an adapter counts
            // 0.
            int count = v instanceof AdapterView ? ((AdapterView<?>) v).getCount()
                    : ((RecyclerView) v).getAdapter() == null ? 0 : ((RecyclerView) v).getAdapter().getItemCount();
            System.out.println(indent + (id != null ? id : "-") + ": " + count + " rows");
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                // Only the attached children are printed, each numbered by its adapter position:
                // with first visible position 5, child 2 is row 7.
                int position = v instanceof AdapterView ? ((AdapterView<?>) v).getFirstVisiblePosition() + i
                        : ((RecyclerView) v).getChildAdapterPosition(child);
                System.out.println(indent + "  row " + position + ":");
                print(child, indent + "    ", width);
            }
        } else if (v instanceof ViewGroup && !(v instanceof DatePicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent, width);
            }
        }
    }

    /** Draws the top screen and, centred over it, its dialogs and pop-ups. */
    private void shot(String file) throws Exception {
        List<View> roots = windows();
        View decor = roots.get(0);
        // At least 1x1, because createBitmap rejects a zero size before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (View root : roots.subList(1, roots.size())) {
            // Each dialog window dims everything drawn so far and is drawn centred on top, so
            // later dialogs lie over earlier ones.
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
