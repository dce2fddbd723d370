/*
 * Base screen for tab content. It tracks whether it is attached and which MainTabHostActivityBase
 * hosts it, and it logs a "screen" content view on each resume when a tracking name is set. It
 * sends navigation to the parent BaseContainerFragment or, failing that, to the activity's active
 * tab container. Its action bar helpers remember the root passed to setActionBarTitle, so
 * updateActionBarColor searches that root first and falls back to getView. Helpers that go through
 * mainActivity, getActivity or getView skip their work when that value is null.
 */
package it.fentabex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.helpers.AnalyticsHelper;

/** The base of every screen shown inside a tab of the main screen. */
public class BaseFragment extends Fragment {

    /**
     * True from onAttach until onDetach.
     */
    public boolean attached;
    /** The object a screen is opened for (for example the comment screen's header config). */
    public Object config;
    /**
     * Set in onAttach only when the context is a MainTabHostActivityBase; otherwise it stays null.
     * onDetach does not reset it.
     */
    public MainTabHostActivityBase mainActivity;

    /**
     * Logged as a "screen" content view on every onResume; while it is null, nothing is logged.
     */
    private String viewTrackingName;
    /**
     * The root last passed to setActionBarTitle; updateActionBarColor searches it before the
     * fragment's own view.
     */
    private View actionBarRoot;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
        if (context instanceof MainTabHostActivityBase) {
            mainActivity = (MainTabHostActivityBase) context;
        }
    }

    @Override
    public void onDetach() {
        attached = false;
        super.onDetach();
    }

    /**
     * Must be called before onResume for that resume to be logged.
     */
    public void setViewTrackingName(String name) {
        viewTrackingName = name;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewTrackingName != null) {
            AnalyticsHelper.getInstance().logContentView("screen", viewTrackingName);
        }
    }

    /** Writes the title into the screen's R.id.ActionBarTitle, found under root. */
    public void setActionBarTitle(View root, String title) {
        actionBarRoot = root;
        // A root without R.id.ActionBarTitle sets no text, but it is still remembered for later
        // color changes.
        TextView titleView = root.findViewById(R.id.ActionBarTitle);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Fades the screen's R.id.ActionBar in: 0 transparent, 1 solid white. */
    public void updateActionBarColor(double alpha) {
        // Prefers the remembered title root and falls back to the fragment's view; with neither,
        // the call does nothing.
        View root = actionBarRoot != null ? actionBarRoot : getView();
        View bar = root != null ? root.findViewById(R.id.ActionBar) : null;
        if (bar != null) {
            // Clamps the value to 0..1, then scales it to an 8-bit alpha over white: 0.5 gives
            // Math.round(127.5) = 128, so the color is argb(128, 255, 255, 255).
            double value = Math.max(0.0, Math.min(1.0, alpha));
            bar.setBackgroundColor(Color.argb((int) Math.round(value * 255), 255, 255, 255));
        }
    }

    public void showTabBar(boolean show) {
        if (mainActivity != null) {
            mainActivity.showTabBar(show);
        }
    }

    public void handleAppLink(String appLink) {
        if (mainActivity != null) {
            mainActivity.handleAppLink(appLink);
        }
    }

    /**
     * Makes tab index 0 active and then empties that tab's back stack, so its root screen shows.
     */
    public void goToHomeScreen() {
        if (mainActivity != null) {
            mainActivity.setActiveTab(0);
            mainActivity.popActiveTabToRoot();
        }
    }

    /**
     * Passes null as the back stack name.
     */
    public void pushContent(Fragment fragment, Bundle bundle, boolean isRoot, String animationType) {
        pushContent(fragment, bundle, null, isRoot, animationType);
    }

    /** Pushes a screen onto the tab this screen is in; name names its back stack entry. */
    public void pushContent(Fragment fragment, Bundle bundle, String name, boolean isRoot, String animationType) {
        // A screen nested in a tab container pushes into that same container; otherwise the
        // activity's active tab receives it. With neither, nothing happens.
        Fragment parent = getParentFragment();
        if (parent instanceof BaseContainerFragment) {
            ((BaseContainerFragment) parent).pushContent(fragment, bundle, name, isRoot, animationType);
        } else if (mainActivity != null) {
            mainActivity.getActiveTabContainer().pushContent(fragment, bundle, name, isRoot, animationType);
        }
    }

    /**
     * While getActivity is null the runnable is dropped and never runs.
     */
    public void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    public void closeKeyboard() {
        Activity activity = getActivity();
        View view = getView();
        if (activity != null && view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard for the window that holds this fragment's view.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Logs right away, whether or not viewTrackingName is set.
     */
    public void analyticsLogContentView(String contentType, String contentName) {
        AnalyticsHelper.getInstance().logContentView(contentType, contentName);
    }

    public void showProgressOverlay() {
        setProgressOverlayVisibility(View.VISIBLE);
    }

    public void hideProgressOverlay() {
        setProgressOverlayVisibility(View.GONE);
    }

    /**
     * Both overlay helpers end here; with no view yet, or no R.id.progress_overlay in it, the call
     * is ignored.
     */
    private void setProgressOverlayVisibility(int visibility) {
        View view = getView();
        View overlay = view != null ? view.findViewById(R.id.progress_overlay) : null;
        if (overlay != null) {
            overlay.setVisibility(visibility);
        }
    }
}
