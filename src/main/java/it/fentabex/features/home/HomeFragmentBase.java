/*
 * Shows the home screen as a list of widgets built from a start page fetched from the API, with a
 * shimmer placeholder while each request is in flight. Each new view starts one load, and a local
 * broadcast with action "reloadHomeScreen" starts another. A successful response updates shared
 * globals (week, comment count, pregnancy status), registers the external id with OneSignal once
 * per stored session, and may open a non-cancelable upgrade dialog. Push subscription state goes
 * to the API either once from checkPushStatus or on each change reported to the OneSignal
 * observers, which live from onCreateView to onDestroyView. Scrolling the list maps the scroll
 * offset to an action bar alpha between 0 and 1.
 */
package it.fentabex.features.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.onesignal.OSDeviceState;
import com.onesignal.OSPermissionObserver;
import com.onesignal.OSPermissionStateChanges;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.SetPushStatusRequest;
import it.fentabex.api.requests.SetPushtokenRequest;
import it.fentabex.api.requests.StartPageRequest;
import it.fentabex.api.responses.StartPageResponse;
import it.fentabex.features.home.widgets.WidgetAdapter;
import it.fentabex.helpers.AnalyticsHelper;
import it.fentabex.helpers.GlobalSettings;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.mustupgrade.MustUpgradeDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen fragment that also observes OneSignal subscription and permission changes, so it is
 * registered with OneSignal as a listener while its view exists.
 */
public class HomeFragmentBase
        extends BaseFragment
        implements OSSubscriptionObserver, OSPermissionObserver {

    private final int changestatuscolor = 0;

    /**
     * Last successful start page response; renderWidgets builds the adapter from it, so it must be
     * set before that call.
     */
    private StartPageResponse startpage;
    private ListView widgetListView;
    private WidgetAdapter widgetAdapter;
    /**
     * Week from the latest successful response, also copied into Globals so other screens see the
     * same value.
     */
    private int currentWeek;
    private int fragmentTotal;
    private int fragmentIndex;
    private final boolean firstLoad = true;
    private ShimmerFrameLayout shimmerContainer;
    private TextView textCircleWeek;
    private TextView textCircleProgress;
    ProgressBar progressbar;
    private int progressPercent = 0;
    private final int previousProgressPercent = 0;
    private LinearLayout _mamaline1;
    private LinearLayout _mamaline2;
    private LinearLayout _mamaline3;
    private ImageView arrowLeft;
    private ImageView arrowRight;
    private boolean displayInsights = false;



    /**
     * Set on the first upgrade dialog and never reset, so an instance shows the dialog at most
     * once even if later reloads still report upgradeNeeded.
     */
    private boolean mustUpgradeMessageVisible = false;


    @Override
    public void onDestroyView() {
        Log.d("HomeFragmentBase", "onDestroyView");

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Pairs with the registration in onCreateView, which runs again for each new view. A
            // null activity means there is no manager to unregister from.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReloadHomeScreenReceiver);
        }
        // Removing both observers here pairs with the additions in onCreateView, so a fragment
        // without a view stops getting callbacks that call getActivity() and post API requests.
        OneSignal.removeSubscriptionObserver(this);
        OneSignal.removePermissionObserver(this);
        super.onDestroyView();
    }

    private final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    
    /**
     * Reloads the start page on each local "reloadHomeScreen" broadcast. loadStartPage changes
     * widgetListView and shimmerContainer, so the receiver is registered only between onCreateView
     * and onDestroyView.
     */
    private final BroadcastReceiver mReloadHomeScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadStartPage();
        }
    };


    public HomeFragmentBase() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("test","StartpageFragment onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);

        AnalyticsHelper.getInstance().logEvent("homescreen_visited");
        // Registered again for every new view; onDestroyView unregisters it, so one receiver stays
        // active at a time.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReloadHomeScreenReceiver, new IntentFilter("reloadHomeScreen"));
        getArguments();
        // The returned view is not attached to container because the fragment manager adds it
        // itself.
        View myFragmentView = inflater.inflate(R.layout.activity_startpage, container, false);

        // OneSignal Push Status Observer
        OneSignal.addSubscriptionObserver(this);
        OneSignal.addPermissionObserver(this);

        SharedPreferences settings = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Marks the user as signed in each time the home view is built; the 404 branch of
        // loadStartPage removes this key to log the user out.
        editor.putString("auth", "1");
        editor.apply();

        widgetListView = myFragmentView.findViewById(R.id.widgetListView);
        widgetListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) { }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 60 dp in pixels, e.g. 120 px at density 2.0. On the first row the offset past
                // this threshold is reduced by 300 and clamped at 0, so the bar starts changing
                // only after the list has moved that far.
                int scrollTreshold = (int)(60 * getResources().getDisplayMetrics().density);
                int firstVisiblePosition = view.getFirstVisiblePosition();
                View childView = view.getChildAt(0);
                // getChildAt(0) is null while the list has no rows, e.g. during loading, and then
                // the action bar is left as it is.
                if (childView != null) {
                    // Worked example at density 2.0: first row top at -420 gives 120 + 420 = 540,
                    // minus 300 = 240, so triggerActionbarUpdate gets 240 and alpha 0.8. Top at 0
                    // gives 120 - 300 < 0, clamped to 0.
                    int distance = scrollTreshold- childView.getTop();
                    if (firstVisiblePosition == 0) {
                        distance = distance - 300;
                        if (distance < 0) {
                            distance = 0;
                        }
                        triggerActionbarUpdate(distance);
                    } else {
                        // Any later first row means the list is past the header, and 500 always
                        // clamps to full alpha 1.0.
                        triggerActionbarUpdate(500);
                    }
                }
            }
        });
        shimmerContainer = myFragmentView.findViewById(R.id.shimmer_view_container);
        // Hidden here only as a start state; loadStartPage below shows and starts it right away.
        shimmerContainer.setVisibility(View.GONE);

        setActionBarTitle(myFragmentView, "Baby Mam");

        // The load must come after both views are found, because loadStartPage sets their
        // visibility and reads getActivity() without a null check.
        loadStartPage();
        checkPushStatus();

        return myFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        showTabBar(true);
        Log.e("test","StartpageFragment onResume");

        if (Globals.getInstance().refreshStartPageOnResume) {
            Globals.getInstance().refreshStartPageOnResume = false;
        }
    }

    /**
     * Posts a request with the stored userId ("" when none is stored) and handles the answer
     * asynchronously. Only one path exists for all loads, whether from onCreateView or the reload
     * broadcast.
     */
    private void loadStartPage() {

        Log.e("test","StartpageFragment loadStartPage");
        // The list stays hidden and the shimmer runs until a response arrives. Error responses
        // and network failures end this loading state and show the list as it was.
        widgetListView.setVisibility(View.GONE);
        shimmerContainer.setVisibility(View.VISIBLE);
        shimmerContainer.startShimmer();

        SharedPreferences settings = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        StartPageRequest startPageRequest = new StartPageRequest();
        startPageRequest.userid = settings.getString("userId", "");

        APIFactory.getInstance().getStartPage(startPageRequest).enqueue(new retrofit2.Callback<StartPageResponse>() {
            @Override
            public void onResponse(Call<StartPageResponse> call, Response<StartPageResponse> response) {
                // A fragment already detached from its activity has no screen to update.
                if (getActivity() == null) {
                    return;
                }
                // A successful response is expected to carry a body, since its fields are read
                // here without a null check.
                if (response.isSuccessful()) {
                    Log.i("Body", new Gson().toJson(response.body()));
                    startpage = response.body();
                    currentWeek = response.body().week;
                    AnalyticsHelper.getInstance().logUserProgressEvent(AnalyticsHelper.UserProgessEvents.bm_homescreen_first_visit);
                    Globals.getInstance().currentWeek = currentWeek;
                    Globals.getInstance().currentWeek_commentCount = startpage.weekCommentCounter;
                    progressPercent = startpage.progressPercent;
                    displayInsights = startpage.displayInsights;

                    // externalId is written only when absent, so OneSignal gets the external id
                    // and country tag once per stored session; the 404 logout removes the key, so
                    // the next signed-in user is registered again.
                    if (!settings.contains("externalId")) {

                        settings.edit()
                                .putString("externalId",startpage.externalID)
                                .apply();

                        OneSignal.setExternalUserId(startpage.externalID);
                        OneSignal.sendTag("app_country", Globals.getInstance().getCountry().toString());
                        Log.d("OneSignal", "setExternalUserId to " + startpage.externalID);
                        Log.d("OneSignal", "setTag app_country to " + Globals.getInstance().getCountry().toString());
                    }

                    // Pregnancy status goes into the shared GlobalSettings, so it changes on each
                    // successful load.
                    GlobalSettings.getInstance().setPregnacyStatus(response.body().pregnancy);

                    // The adapter is set before the shimmer is hidden, so the list appears with
                    // its content and not empty.
                    renderWidgets();

                    shimmerContainer.setVisibility(View.GONE);
                    shimmerContainer.stopShimmer();

                    // Checked after rendering, so the dialog opens over a filled home screen;
                    // showMustUpgrade itself prevents a second dialog.
                    if (response.body().appStatus.upgradeNeeded) {
                        showMustUpgrade(response.body().appStatus.upgradeURL, response.body().appStatus.upgradeTeaserImageURL);
                    }

                } else {
                    Log.i("ErrorBody", new Gson().toJson(response.errorBody()));
                    // The list is shown again with whatever adapter it had before, or empty on the
                    // first load.
                    widgetListView.setVisibility(View.VISIBLE);
                    shimmerContainer.setVisibility(View.GONE);
                    shimmerContainer.stopShimmer();
                    if (response.code() == 404) {
                        // unknown user: clear the session and go back to sign-up
                        Log.i("StatusCode", "404; logging out..");
                        // Removing these keys ends the session: the next home view gets "" as
                        // userId and onCreateView writes auth again only when reached.
                        getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE)
                                .edit()
                                .remove("auth")
                                .remove("step")
                                .remove("userId")
                                .remove("externalId")
                                .apply();
                        Intent intent = new Intent(getActivity().getApplicationContext(), ViewRouter.getActivityView(ViewRouter.ViewID.SIGNUP_CREATE_ACCOUNT));
                        startActivity(intent);
                    }
                }
            }
            @Override
            public void onFailure(Call<StartPageResponse> call, Throwable t) {
                widgetListView.setVisibility(View.VISIBLE);
                shimmerContainer.setVisibility(View.GONE);
                shimmerContainer.stopShimmer();
            }
        });
    }

    public static final int STARTPAGE_REFRESH = 1001;

    /**
     * Shows MustUpgradeDialog with both URLs as arguments under "upgradeURL" and
     * "upgradeTeaserImageURL". setCancelable(false) keeps back presses and outside taps from
     * dismissing it. Requires an attached activity for the fragment manager.
     */
    private void showMustUpgrade(String upgradeURL, String upgradeTeaserImageURL) {
        if (!mustUpgradeMessageVisible) {
            mustUpgradeMessageVisible = true;
            Log.d("StartPage", "showMustUpgrade");
            MustUpgradeDialog mustUpgradeDialog = new MustUpgradeDialog();
            Bundle args = new Bundle();
            args.putString("upgradeURL", upgradeURL);
            args.putString("upgradeTeaserImageURL", upgradeTeaserImageURL);
            mustUpgradeDialog.setCancelable(false);
            mustUpgradeDialog.setArguments(args);
            mustUpgradeDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), MustUpgradeDialog.TAG);
        }
    }

    private void checkPushStatus() {
        // API level 33 and up have runtime notification permission, so the activity asks for it;
        // older levels have no such prompt and report the current OneSignal state directly.
        if (Build.VERSION.SDK_INT > 32) {
            Log.d("HONE", "askNotificationPermission");
            mainActivity.askNotificationPermission();
        } else {
            SharedPreferences settings = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
            boolean pushTokenSent = settings.getBoolean("pushtoken-sent", false);
            if (!pushTokenSent) {
                // The flag is saved before the requests are sent and their failures are ignored,
                // so on older levels the state is reported at most once per install, whatever the
                // outcome.
                settings.edit()
                        .putBoolean("pushtoken-sent", true)
                        .apply();
                OSDeviceState status = OneSignal.getDeviceState();
                String playerid = status.getUserId();
                boolean subscribed = status.isSubscribed();
                // Example: a device that OneSignal reports as subscribed sends its player id and
                // then "ACCEPTED"; an unsubscribed one sends the id and "REJECTED".
                savePushToken(playerid);
                if (subscribed) {
                    savePushStatus("ACCEPTED");
                } else {
                    savePushStatus("REJECTED");
                }
                Log.i("CheckPushStatus", "OneSignal Subscribed: " + subscribed);
                Log.i("CheckPushStatus", "OneSignal Playerid: " + playerid);
            } else {
                Log.i("CheckPushStatus", "Completed");
            }
        }
    }

    // OneSignal Push Status Callback
    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
        // Only real transitions are handled; a change that leaves isSubscribed unchanged sends
        // nothing to the API.
        if (!stateChanges.getFrom().isSubscribed() && stateChanges.getTo().isSubscribed()) {
            // get player ID
            Log.i("PUSH", "pushstatus: ACCEPTED");
            String playerId = stateChanges.getTo().getUserId();
            savePushStatus("ACCEPTED");
            savePushToken(playerId);
        }

        if (stateChanges.getFrom().isSubscribed() && !stateChanges.getTo().isSubscribed()) {
            Log.i("PUSH", "pushstatus: REJECTED");
            stateChanges.getTo().getUserId();
            // On unsubscribe the activity records a notification permission timestamp before
            // "REJECTED" is sent.
            mainActivity.setNotificationPermissionTimestamp();
            savePushStatus("REJECTED");
        }

        Log.i("Debug", "OSSubscriptionStateChanges: " + stateChanges);
    }

    // OneSignal Push Permission Callback
    @Override
    public void onOSPermissionChanged(OSPermissionStateChanges stateChanges) {
        // Permission changes are logged only; the API hears about push state only through
        // subscription changes.
        if (stateChanges.getFrom().areNotificationsEnabled() && !stateChanges.getTo().areNotificationsEnabled()) {
            Log.i("PUSH", "Notifications Disabled!");
        }
        if (!stateChanges.getFrom().areNotificationsEnabled() && stateChanges.getTo().areNotificationsEnabled()) {
            Log.i("PUSH", "Notifications Enabled!");
        }

        Log.i("Debug", "onOSPermissionChanged: " + stateChanges);
    }

    /**
     * Sends the given status string with the stored userId, "" when none is stored. getActivity()
     * is used without a check, so this must run while attached. Network failures are ignored and
     * unsuccessful responses are only logged.
     */
    public void savePushStatus(String pushstatus) {
        SharedPreferences settings = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String userid = settings.getString("userId", "");
        SetPushStatusRequest request = new SetPushStatusRequest();
        request.userid = userid;
        request.pushstatus = pushstatus;
        APIFactory.getInstance().setPushStatus(request).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    Log.i("ErrorBody", new Gson().toJson(response.errorBody()));
                }
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * Same pattern as savePushStatus for the player id; the token is sent as given, with no check
     * for null or empty.
     */
    public void savePushToken(String pushtoken) {
        SharedPreferences settings = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String userid = settings.getString("userId", "");
        SetPushtokenRequest request = new SetPushtokenRequest();
        request.userid = userid;
        request.pushtoken = pushtoken;
        APIFactory.getInstance().setPushtoken(request).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    Log.i("ErrorBody", new Gson().toJson(response.errorBody()));
                }
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * Builds a fresh adapter from startpage on each load. When the fragment is not attached,
     * nothing changes and the list stays hidden, as loadStartPage left it.
     */
    private void renderWidgets() {
        if (this.attached) {
            widgetAdapter = new WidgetAdapter(getActivity(), startpage);
            widgetListView.setAdapter(widgetAdapter);
            widgetListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * alpha = distance / 300 clamped to [0, 1]: 150 gives 0.5, 0 gives 0.0 and 500 gives 1.67, cut
     * to 1.0.
     */
    private void triggerActionbarUpdate(float distance) {
        double alpha = distance / 300.0f;
        if (alpha > 1.0) {
            alpha = 1.0;
        }
        if (alpha < 0.0) {
            alpha = 0.0;
        }
        updateActionBarColor(alpha);
    }
}
