/*
 * Runs the app's main screen: a four-tab bar whose tabs drive a non-swiping pager of container
 * fragments, each holding its own stack of screens. onCreate builds the tab indicators, ties tab
 * changes to the pager page and the highlight, and schedules handling of an incoming deep link or
 * "appLink" extra. It also starts a repeating forum check that updates the forum tab badge and
 * asks the server for a splash dialog. Both kinds of link end in handleAppLink, which splits a
 * colon-separated key and pushes the matching screen onto the current tab through
 * pushContentToActiveTab. Back presses pop the current tab's stack first, then fall back to tab 0,
 * then move the task to the back.
 */
package it.fentabex.features.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;
import com.google.gson.Gson;

import it.fentabex.BaseActivity;
import it.fentabex.BaseContainerFragment;
import it.fentabex.BaseFragment;
import it.fentabex.DummyTabFragment;
import it.fentabex.FeaturesContainerFragment;
import it.fentabex.ForumContainerFragment;
import it.fentabex.Globals;
import it.fentabex.HomeContainerFragment;
import it.fentabex.KnowledgeContainerFragment;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.SplashRequest;
import it.fentabex.api.requests.WeightInitActionRequest;
import it.fentabex.api.responses.SplashResponse;
import it.fentabex.api.responses.WeightInitActionResponse;
import it.fentabex.helpers.ForumHelper;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.main.CustomPagerAdapter;
import it.fentabex.ui.NoSwipeViewPager;
import it.fentabex.ui.browser.WebBrowserDialog;
import it.fentabex.ui.splashview.SplashViewDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class MainTabHostActivityBase extends BaseActivity {
    private final String TAG = "MainTabHostActivity";
    /**
     * Request code matched in onActivityResult; a result carrying it sets the shared
     * refreshStartPageOnResume flag in Globals.
     */
    public static final int STARTPAGE_REFRESH = 1001;

    /**
     * These titles are read only once, in onCreate, when the indicators are built, so changing
     * them afterwards does not relabel the tabs.
     */
    public String homeTabTitle     = "Home";
    public String forumTabTitle    = "Forum";
    public String knowledgeTabTitle = "Knowledge";
    public String mydayTabTitle    = "My Day";
    public String insuranceTabTitle= "Insurance";
    public String accountTabTitle  = "Account";
    public String featuresTabTitle = "Features";
    /**
     * Passed to the forum tab indicator at creation, but the badge starts hidden there; the live
     * count is set later through enableBadge.
     */
    public Integer badgeCount = 0;

    private ViewGroup tabcontainer;
    private FragmentTabHost mTabHost;
    private NoSwipeViewPager mViewPager;
    private CustomPagerAdapter mPagerAdapter;
    private TabHost.TabSpec tab1;
    private TabHost.TabSpec tab2;
    private TabHost.TabSpec tab3;
    private TabHost.TabSpec tab4;
    private TabHost.TabSpec tabBadge;
    private static final String TAB_1_TAG = "tab_1";
    private static final String TAB_2_TAG = "tab_2";
    private static final String TAB_3_TAG = "tab_3";
    private static final String TAB_4_TAG = "tab_4";
    private Typeface openSansRegular;
    private Typeface openSansSemibold;

    /**
     * Read from the "UserData" preferences in onCreate, empty string when absent; sent with the
     * splash and weight requests and handed to several screens as "StringUserId".
     */
    public String userid;
    /**
     * Starts at 40 in onCreate and is replaced by Globals currentWeek each time handleAppLink
     * runs; the diary, training, symptoms, mood and growth screens read this field.
     */
    public Integer week;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // False for every tab, so all four indicators are built with their badge hidden.
        Boolean BADGE_STATUS = false;

        SharedPreferences prefs = getSharedPreferences("UserData", MODE_PRIVATE);
        userid = prefs.getString("userId", "");
        week = 40;

        Log.d("test", "MainTabHostActivity oncreateview");
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_main_tabhost);

        // container to show/hide tabbar
        tabcontainer = findViewById(R.id.tabcontainer);

        // Loaded before the tabs are built because getTabIndicator applies openSansSemibold; if
        // loaded later, the indicators would get a null typeface.
        openSansRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/OpenSans-Regular.ttf");
        openSansSemibold = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/OpenSans-Semibold.ttf");

        /** Init custom FragmentTabHost */
        mTabHost = findViewById(android.R.id.tabhost);
        // setup must run before any addTab call; the tab host's own content frame only ever holds
        // the placeholder fragments added below.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.content_frame);

        /** Set information about tabs, like "title, icon, how occurs switching etc. */
        tab1 = setNewTab(TAB_1_TAG, homeTabTitle, ContextCompat.getDrawable(this,R.drawable.tab_icon_home), BADGE_STATUS, 0);
        // The order of these specs fixes the tab indices 0 to 3, which must match the order of the
        // pager containers created below.
        tab2 = setNewTab(TAB_2_TAG, forumTabTitle, ContextCompat.getDrawable(this,R.drawable.tab_icon_forum), BADGE_STATUS, badgeCount);
        tab3 = setNewTab(TAB_3_TAG, knowledgeTabTitle, ContextCompat.getDrawable(this,R.drawable.tab_icon_knowledge), BADGE_STATUS, 0);
        tab4 = setNewTab(TAB_4_TAG, featuresTabTitle, ContextCompat.getDrawable(this,R.drawable.tab_icon_features), BADGE_STATUS, 0);

        /** Add tabs in FragmentTabHost ! Remember that we use DummyTabFragment */
        mTabHost.addTab(tab1, DummyTabFragment.class, null);
        mTabHost.addTab(tab2, DummyTabFragment.class, null);
        mTabHost.addTab(tab3, DummyTabFragment.class, null);
        mTabHost.addTab(tab4, DummyTabFragment.class, null);

        //
        // CONFIGURE / INIT CONTAINERS =======
        List<Fragment> fragmentContainers = new Vector<Fragment>();
        fragmentContainers.add(Fragment.instantiate(this,  HomeContainerFragment.class.getName()));
        fragmentContainers.add(Fragment.instantiate(this, ForumContainerFragment.class.getName()));
        fragmentContainers.add(Fragment.instantiate(this, KnowledgeContainerFragment.class.getName()));
        fragmentContainers.add(Fragment.instantiate(this, FeaturesContainerFragment.class.getName()));
        Log.d("test", "MainTabHostActivity fragments instantiated");

        //  BIND CONTAINERS TO VIEWPAGER
        mPagerAdapter  = new CustomPagerAdapter(super.getSupportFragmentManager(), fragmentContainers);
        mViewPager = super.findViewById(R.id.tabviewpager);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(mPagerAdapter);

        //
        // Style tabwidget tabs and bind clicks tp popToRoot
        mTabHost.getTabWidget().setDividerDrawable(null);
        mTabHost.getTabWidget().getChildTabViewAt(0).setBackgroundDrawable(null);
        mTabHost.getTabWidget().getChildTabViewAt(1).setBackgroundDrawable(null);
        mTabHost.getTabWidget().getChildTabViewAt(2).setBackgroundDrawable(null);
        mTabHost.getTabWidget().getChildTabViewAt(3).setBackgroundDrawable(null);

        // onTouch fires for every touch event, not only a completed tap, and it runs before the
        // tab switch. It therefore resets whichever tab is shown at that moment: tapping the
        // current tab returns it to its root, and tapping another tab resets the one being left.
        // Returning false lets the tab widget still handle the touch and switch tabs.
        mTabHost.getTabWidget().getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("MainTabHostActivity", "==> tab 0 Pop To Root");
                getActiveTabContainer().popToRoot();
                return false;
            }
        });

        mTabHost.getTabWidget().getChildAt(1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("MainTabHostActivity", "==> tab 1 Pop To Root");
                getActiveTabContainer().popToRoot();
                return false;
            }
        });

        mTabHost.getTabWidget().getChildAt(2).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("MainTabHostActivity", "==> tab 2 Pop To Root");
                getActiveTabContainer().popToRoot();
                return false;
            }
        });

        mTabHost.getTabWidget().getChildAt(3).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("MainTabHostActivity", "==> tab 3 Pop To Root");
                getActiveTabContainer().popToRoot();
                return false;
            }
        });


        // Connect the viewpager with the tabhost on tab change
        setActiveTab(0);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                Log.d("MainTabHostActivity", "onTabChanged(): " + tabId + ", currentTabTag=" + mTabHost.getCurrentTabTag());
                // The position comes from the tab host rather than from tabId. The pager follows
                // without animation so the tab bar and the content stay in step.
                int pos = mTabHost.getCurrentTab();
                mViewPager.setCurrentItem(pos, false);
                hightLightSelectedTab(pos);
            }
        });

        //
        // Handle deeplink after init
        //
        Intent intent = getIntent();
        Uri appLinkData = intent.getData();
        if (appLinkData != null) {
            // Run 500 ms later instead of inside onCreate, so the link is handled after onCreate
            // has returned and the pager containers exist to receive a pushed screen.
            new Handler().postDelayed(() -> {
                handleDeepLink(appLinkData);
            }, 500);
        }

        //
        // Handle appLink sent with a push / in-app message
        // format "channel:action:id" e.g. "app:article:id1234"
        //
        String appLink = intent.getStringExtra("appLink");
        // If the intent carries both a data URI and this extra, both are handled, each after its
        // own delay.
        Log.d("MainTabHostActivity", "==> push/iam appLink = " + appLink);

        if (appLink != null) {
            new Handler().postDelayed(() -> {
                handleAppLink(appLink);
            }, 500);
        }


        // Start the forum timer to check the new item
        checkActivitiesPeriodically(getApplicationContext());

        // Show the splash the server holds for this user, if any
        SplashRequest splashRequest = new SplashRequest();
        splashRequest.userid = userid;
        APIFactory.getInstance().getSplash(splashRequest).enqueue(new Callback<SplashResponse>() {
            @Override
            public void onResponse(Call<SplashResponse> call, Response<SplashResponse> response) {
                // The splash is shown only for a successful reply with a title, while the activity
                // is not finishing and its state is not yet saved; committing a dialog transaction
                // after the state is saved would throw IllegalStateException. A network failure is
                // ignored.
                if (response.isSuccessful() && response.body().title != null && !isFinishing() && !getSupportFragmentManager().isStateSaved()) {
                    showSplashScreen(response.body());
                }
            }

            @Override
            public void onFailure(Call<SplashResponse> call, Throwable t) {
            }
        });

    }

    /**
     * Uses null as its default, unlike onCreate, so only a missing key counts as logged out; a
     * stored empty string counts as logged in.
     */
    private boolean isLoggedIn() {
        SharedPreferences prefs = getSharedPreferences("UserData", MODE_PRIVATE);
        String userId = prefs.getString("userId", null);

        if (userId == null) {
            return false;
        }
        return true;
    }

    /**
     * GONE takes the tab bar out of the layout entirely, so the content can use its space; VISIBLE
     * brings it back.
     */
    public void showTabBar(boolean show) {
        if (show) {
            tabcontainer.setVisibility(View.VISIBLE);
        } else {
            tabcontainer.setVisibility(View.GONE);
        }
    }

    /**
     * index must be 0 to 3; any other value finds no tab view. Showing or hiding a tab does not
     * change which tab is selected.
     */
    public void showTab(int index) {
        mTabHost.getTabWidget().getChildTabViewAt(index).setVisibility(View.VISIBLE);
    }

    public void hideTab(int index) {
        mTabHost.getTabWidget().getChildTabViewAt(index).setVisibility(View.GONE);
    }


    /**
     * Deep links are first rewritten into the colon-separated app link form, so both entry points
     * share one dispatch table.
     */
    public void handleDeepLink(Uri deepLink) {
        // the deeplink is mapped onto the applink format and handled by handleAppLink

        String appLink = transformDeepLinkToInternalAppLink(deepLink);
        Log.wtf("handleDeepLink", appLink);

        handleAppLink(appLink);


    }

    /**
     * The scheme and host are ignored and the first path segment is replaced by "app". For
     * example, a path /open/article/1234 gives segments [open, article, 1234] and returns
     * "app:article:1234". An empty path returns "", and a single segment returns "app";
     * handleAppLink stops early for both because the split yields only one part.
     */
    private String transformDeepLinkToInternalAppLink(Uri deepLink) {
        List<String> pathSegments = deepLink.getPathSegments();
        StringBuilder deepLinkPath = new StringBuilder();

        int i = 0;
        for (String segment : pathSegments) {
            if (i == 0) {
                deepLinkPath.append("app");
            } else {
                deepLinkPath.append(":").append(segment);
            }
            i++;
        }

        return deepLinkPath.toString();
    }

    public void handleAppLink(String appLink) {
        Log.w("MainTabHost", "==> handleAppLink : " + appLink);

        // remove // from appLink
        if (appLink.startsWith("app://")) {
            appLink = appLink.replace("app://", "app:");
            Log.w("MainTabHost", "==> cleaned link : " + appLink);
        }

        List<String> appParts = Arrays.asList(appLink.split(":"));
        if (appParts.size() <= 1) {
            return;
        }

        // Only the first two parts are lowercased, so an id in the third part keeps its case.
        // Parts after the third are never read.
        String actionKey = appParts.get(0).toLowerCase() + ":" + appParts.get(1).toLowerCase();
        Log.w("MainTabHost", "==> handle action = " + actionKey);
        // the screens below open at the user's current week, as the start page last gave it
        week = Globals.getInstance().currentWeek;

        // Apart from the tab switches, every case pushes onto whichever tab is current, so a link
        // arriving at launch lands on tab 0.
        switch (actionKey) {
            case "app:overview":
                openOverview();
                break;
            case "app:account":
                // The account menu is pushed first and the chosen sub-screen on top of it, so back
                // returns to the menu. The sub-key is not lowercased, so "Settings" matches
                // nothing and only the menu opens.
                openAccountMenu();
                if (appParts.size() > 2) {
                    String key = appParts.get(2);
                    switch (key) {
                        case "birthdate":
                        case "pregnancy":
                            openAccountPregnancy();
                            break;

                        case "settings":
                            openAccountSettings();
                            break;

                        case "notifications":
                            openAccountNotifications();
                            break;

                        case "contact":
                            openAccountContact();
                            break;

                        case "terms":
                            openAccountTerms();
                            break;
                    }
                }
                break;

            case "app:forum":
                // These cases only switch tabs and push nothing.
                setActiveTab(1);
                break;

            case "app:knowledge":
                setActiveTab(2);
                break;

            case "app:insights":
            // Recognised but deliberately inert, so these keys do not fall through to the default
            // web branch.
            case "app:rightnow":
                break;

            case "app:features":
                setActiveTab(3);
                break;

            case "app:review-test":
                // Three keys all start the same Play review flow.
                startReviewFlow();
                break;

            case "app:review":
                startReviewFlow();
                break;

            case "app:rating":
                startReviewFlow();
                break;

            case "app:week":
                if (appParts.size() > 2) {
                    // A third part that does not parse gives week 1: "app:week:abc" opens week 1,
                    // while "app:week:0" or "app:week:-3" opens nothing because of the check
                    // below.
                    int weekNr = parseInt(appParts.get(2), 1);
                    Log.wtf("AppLink", "weekNr=" + weekNr);
                    if (weekNr > 0) {
                        openWeek(weekNr, 1);
                    }
                }
                break;

            case "app:mood":
                openMoodOverview();
                break;
            case "app:article":
                if (appParts.size() > 2) {
                    openArticle(appParts.get(2));
                }
                break;

            case "app:growth":
                openOverviewGrowth();
                break;

            case "app:videocategory":
                if (appParts.size() > 2) {
                    openVideoCategory(appParts.get(2));
                }
                break;

            case "app:trainingvideos":
                openTrainingVideos();
                break;

            case "app:training":
                openTrainingOverview();
                break;

            case "app:video":
                if (appParts.size() > 2) {
                    openVideo(appParts.get(2));
                }
                break;

            case "app:bellypic":
                openBellyPicOverview();
                break;

            case "app:diary":
                openDiaryOverview();
                break;

            case "app:weight":
                openWeightOverview();
                break;

            case "app:symptoms":
                openSymptomsOverview();
                break;

            case "app:contractiontracker":
                openContractionWidget();
                break;

            case "app:displayad":
                if (appParts.size() > 2) {
                    openDisplayAd(appParts.get(2));
                }
                break;

            case "app:babychecklist":
                openBabyChecklist();
                break;

            case "app:pregnancycalendar":
                openPregnancyCalendar();
                break;

            case "app:articlecategory":
                if (appParts.size() > 2) {
                    openArticleCategory(appParts.get(2));
                }
                break;

            case "app:share":
                // Without a third part the share screen still opens, with an empty section.
                String section = appParts.size() > 2 ? appParts.get(2) : "";
                openShare(section);
                break;

            default:
                // Any link whose full text starts with "http", in any case, opens in the in-app
                // browser; anything else unmatched is dropped without effect.
                if (appLink.toLowerCase().startsWith("http")) {
                    openWebView(appLink);
                }
                break;
        }
    }

    /**
     * Returns defaultValue for null, non-numeric or out-of-int-range text, since Integer.parseInt
     * throws NumberFormatException for all three.
     */
    private int parseInt(String numberString, int defaultValue) {
        try {
            return Integer.parseInt(numberString);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private void openArticle(String articleId) {
        // Arguments are set on the fragment itself before the push, and the bundle argument to
        // pushContentToActiveTab stays null; the open methods below follow the same pattern.
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.ARTICLE_VIEW);
        Bundle bundle = new Bundle();
        bundle.putString("articleId", articleId);
        fragment.setArguments(bundle);

        pushContentToActiveTab(fragment, null, false, "");
    }

    private void openArticleCategory(String categoryID) {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.ARTICLE_LIST);
        Bundle bundle = new Bundle();
        bundle.putString("categoryID", categoryID);
        fragment.setArguments(bundle);
        pushContentToActiveTab(fragment, null, false, "");
    }

    /**
     * The parameter week shadows the field, so the caller's value is used here, not the stored
     * week.
     */
    private void openWeek(int week, int key) {

        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.WEEK);
        Bundle bundle = new Bundle();
        bundle.putInt("week",week);
        bundle.putInt("key",key);
        fragment.setArguments(bundle);
        pushContentToActiveTab(fragment,null,false, "");

    }
    private void openOverview() {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.OVERVIEW);
        pushContentToActiveTab(fragment,null, false, "");
    }
    private void openAccountMenu() {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.ACCOUNT_MENU);
        pushContentToActiveTab(fragment,null,false, "");
    }
    private void openAccountPregnancy() {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.ACCOUNT_MY_BABY);
        pushContentToActiveTab(fragment,null,false, "");
    }
    private void openAccountSettings() {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.ACCOUNT_SETTINGS);
        pushContentToActiveTab(fragment,null,false, "");
    }
    private void openAccountNotifications() {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.ACCOUNT_NOTIFICATIONS);
        pushContentToActiveTab(fragment,null,false, "");
    }
    private void openAccountContact() {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.ACCOUNT_CONTACT_US);
        pushContentToActiveTab(fragment,null,false, "");
    }
    private void openAccountTerms() {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.ACCOUNT_TERMS);
        pushContentToActiveTab(fragment,null,false, "");
    }
    private void openDiaryOverview() {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.DIARY_OVERVIEW);
        Bundle bundle = new Bundle();
        // Uses the field week, which handleAppLink has just set from Globals, plus an empty
        // content and diary id.
        bundle.putInt("week",week);
        bundle.putString("content","");
        bundle.putString("diaryid","");
        fragment.setArguments(bundle);
        pushContentToActiveTab(fragment,null,false, "");
    }
    private void openWeightOverview() {
        WeightInitActionRequest request = new WeightInitActionRequest();
        request.userid = userid;
        // The screen needs server data first, so it is pushed only after a successful reply while
        // the activity is not finishing; a failure or error status shows nothing. Because the
        // reply is asynchronous, the push goes to whichever tab is current when it arrives.
        APIFactory.getInstance().initActionWeight(request).enqueue(new Callback<WeightInitActionResponse>() {
            @Override
            public void onResponse(Call<WeightInitActionResponse> call, Response<WeightInitActionResponse> response) {
                if (!response.isSuccessful() || isFinishing()) {
                    return;
                }
                BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.WEIGHT_OVERVIEW);
                Bundle bundle = new Bundle();
                bundle.putString("title", response.body().updateTitle);
                bundle.putString("content", response.body().updateContent);
                bundle.putInt("defaultWeight", response.body().defaultWeight);
                bundle.putInt("startWeight", response.body().startWeight);
                fragment.setArguments(bundle);
                pushContentToActiveTab(fragment,null,false, "");
            }

            @Override
            public void onFailure(Call<WeightInitActionResponse> call, Throwable t) {
            }
        });
    }
    private void openBellyPicOverview() {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.BELLY_OVERVIEW);
        Bundle bundle = new Bundle();
        // Reads Globals directly instead of the field; the two agree when called from
        // handleAppLink, which has just copied the value.
        bundle.putInt("IntegerWeek",Globals.getInstance().currentWeek);
        bundle.putString("StringUserId",userid);
        fragment.setArguments(bundle);
        pushContentToActiveTab(fragment,null,false, "");
    }
    private void openTrainingOverview() {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.TRAINING_OVERVIEW);
        Bundle bundle = new Bundle();
        bundle.putString("StringUserId",userid);
        bundle.putInt("IntWeek",week);
        fragment.setArguments(bundle);
        pushContentToActiveTab(fragment,null,false, "");
    }
    private void openSymptomsOverview() {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.SYMPTOMS_OVERVIEW);
        Bundle bundle = new Bundle();
        bundle.putInt("IntegerWeek",week);
        bundle.putString("StringUserId",userid);
        fragment.setArguments(bundle);
        pushContentToActiveTab(fragment,null,false, "");
    }
    private void openMoodOverview() {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.MOOD_OVERVIEW);
        Bundle bundle = new Bundle();
        bundle.putInt("week",week);
        fragment.setArguments(bundle);
        pushContentToActiveTab(fragment,null,false, "");
    }

    private void openOverviewGrowth() {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.GROWTH_OVERVIEW);
        Bundle bundle = new Bundle();
        bundle.putInt("week",week);
        bundle.putString("StringUserId",userid);
        fragment.setArguments(bundle);
        pushContentToActiveTab(fragment,null,false, "");
    }

    private void openVideoCategory(String videoCategoryId) {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.VIDEO_CATEGORY);

        Bundle bundle = new Bundle();
        bundle.putString("videoCategoryId", videoCategoryId);
        fragment.setArguments(bundle);

        pushContentToActiveTab(fragment, null, false, "");
    }
    private void openVideo(String videoId) {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.VIDEO_PLAYER);
        Bundle bundle = new Bundle();
        bundle.putString("videoId", videoId);
        fragment.setArguments(bundle);

        pushContentToActiveTab(fragment, null, false, "");
    }

    private void openDisplayAd(String displayAdId) {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.DISPLAYAD_ARTICLE);
        Bundle bundle = new Bundle();
        bundle.putString("displayAdId", displayAdId);

        fragment.setArguments(bundle);

        pushContentToActiveTab(fragment, null, false, "");
    }

    private void openShare(String section) {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.SHARE);
        Bundle bundle = new Bundle();
        bundle.putString("section", section);

        fragment.setArguments(bundle);

        pushContentToActiveTab(fragment, null, false, "");
    }

    private void openWebView(String url) {
        SharedPreferences prefs = getSharedPreferences("UserData", MODE_PRIVATE);

        String externalId = prefs.getString("externalId", "");
        // The link opens in a browser dialog rather than on a tab stack, with the stored
        // externalId passed along, empty when none is stored.
        WebBrowserDialog dialog = new WebBrowserDialog();
        Bundle bundle = new Bundle();
        prefs.getString("config.termsURL", "");

        bundle.putString("url", url);
        bundle.putString("title", null);
        bundle.putString("externalId", externalId);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager().beginTransaction(), WebBrowserDialog.TAG);

    }

    private void openPregnancyCalendar() {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.CALENDAR_OVERVIEW);
        Bundle bundle = new Bundle();
        bundle.putInt("IntegerWeek", Globals.getInstance().currentWeek);
        bundle.putString("StringUserId", userid);
        fragment.setArguments(bundle);
        pushContentToActiveTab(fragment, null, false, "");
    }
    private void openTrainingVideos() {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.TRAINING_VIDEOS);
        pushContentToActiveTab(fragment, null, false, "");
    }
    private void openContractionWidget() {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.CONTRACTION_TRACKER);
        pushContentToActiveTab(fragment, null, false, "");
    }
    private void openBabyChecklist() {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.BABY_CHECKLIST_OVERVIEW);
        pushContentToActiveTab(fragment, null, false, "");
    }
    private void goToCreateAccount() {
        Intent i = new Intent(getApplicationContext(), ViewRouter.getActivityView(ViewRouter.ViewID.SIGNUP_CREATE_ACCOUNT));
        startActivity(i);
    }

    public void startReviewFlow() {
        // A review is first requested and then launched only when the request succeeds; a failed
        // request is dropped. The Play review API does not report whether the dialog was shown, so
        // the completion listener carries no result.
        ReviewManager manager = ReviewManagerFactory.create(this);

        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(MainTabHostActivityBase.this, reviewInfo);

                    flow.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.d("TEST", "launchReviewFlow failure: " + e.getMessage());
                        }
                    });
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                        }
                    });

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the flag is set here; nothing is refreshed directly.
        if (requestCode == STARTPAGE_REFRESH) {
            Log.d("TEST", "onActivityResult: STARTPAGE_REFRESH");
                Globals.getInstance().refreshStartPageOnResume = true;
        }
    }

    /**
     * Uses the pager's current item rather than the tab host index; the two agree because every
     * tab change sets both. The cast fails if a pager page is not a BaseContainerFragment.
     */
    public BaseContainerFragment getActiveTabContainer() {
        int curItem = mViewPager.getCurrentItem();
        Log.d("AppLink", "getActiveTabContainer " + curItem);
        BaseContainerFragment baseContainerFragment = (BaseContainerFragment)mPagerAdapter.getItem(curItem);
        Log.d("AppLink", "baseContainerFragment " + baseContainerFragment);
        return baseContainerFragment;
    }

    public void setActiveTab(int index) {
        Log.d("test", "setActiveTab:" + index + " currentActiveTab: " + mTabHost.getCurrentTab());
        // The tab host fires onTabChanged only when the index actually changes, and that listener
        // also moves the pager and highlight. The two calls after it repeat the work so that
        // selecting the tab already shown still highlights it and shows its page.
        mTabHost.setCurrentTab(index);
        hightLightSelectedTab(index);
        mViewPager.setCurrentItem(index, false);

    }

    public int getActiveTabIndex() {
        return mTabHost.getCurrentTab();
    }

    public void popActiveTabToRoot() {
        getActiveTabContainer().popToRoot();

    }

    /**
     * The selected tab's title and icon turn purple600 and every other tab's turn grey600. SRC_IN
     * replaces the icon colour while keeping the icon's shape, overriding the grey tint set in
     * getTabIndicator.
     */
    private void hightLightSelectedTab(int index) {
        for(int i=0;i<mTabHost.getTabWidget().getChildCount();i++)
        {
            View tabView = mTabHost.getTabWidget().getChildAt(i);
            TextView title = tabView.findViewById(R.id.title);
            ImageView icon = tabView.findViewById(R.id.icon);

            if (i == index) {
                title.setTextColor(getResources().getColor(R.color.purple600));
                icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.purple600), android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                title.setTextColor(getResources().getColor(R.color.grey600));
                icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.grey600), android.graphics.PorterDuff.Mode.SRC_IN);
            }
        }
    }


    public void pushContentToActiveTab(Fragment fragment, Bundle bundle, Boolean isRoot, String animationType) {
        // The third argument to pushContent is always null from here; isRoot and animationType are
        // passed through unchanged.
        getActiveTabContainer().pushContent(fragment, bundle, null, isRoot, animationType);
    }


    @Override
    public void onBackPressed() {
        Log.d("MainTabHosActivity", "==> onBackPressed  currentTab=" + mTabHost.getCurrentTab() );
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        int i=0;
        // This loop only logs the fragments the activity's manager holds and changes nothing.
        for (Fragment f:fragments) {
            Log.d("MainTabHosActivity", "==> Fragment  " + i + " :: " + f.getClass().getSimpleName());
            i++;
        }


        // For example, on tab 2 with an empty child stack, back switches to tab 0 and resets it to
        // its root. On tab 0 with an empty stack, the task moves to the back and the activity
        // stays alive instead of finishing. The page is looked up by the tab host index here.
        Fragment f = mPagerAdapter.getItem(mTabHost.getCurrentTab());
        FragmentManager childFm = null;
        try {
            childFm = f.getChildFragmentManager();
            Log.d("MainTabHosActivity", "==> Active Fragment  ==> " + f.getClass().getSimpleName());

            if (childFm.getBackStackEntryCount() > 0) {
                Log.d("MainTabHosActivity", "==> popBackStack");
                childFm.popBackStack();
            } else {
                if (mTabHost.getCurrentTab() != 0) {
                    // if already inside a tab pop back to root of tab 0
                    Log.d("MainTabHosActivity", "==> pop to Startscreen (root of tab 0");
                    setActiveTab(0);
                    popActiveTabToRoot();

                } else {
                    Log.d("MainTabHosActivity", "==> Move app to back");
                    moveTaskToBack(true);
                }
            }
        } catch(Exception exc) {
            Log.d("MainTabHosActivity", "==> onBackPressed failed with " + exc.getMessage());
            super.onBackPressed();
        }
    }

    private TabHost.TabSpec initTabOLD(String tagName, String tabText, Drawable tabIcon) {
        TabHost.TabSpec tabHostSpec = mTabHost.newTabSpec(tagName);
        tabHostSpec.setIndicator(tabText,tabIcon);
        return tabHostSpec;
    }

    private TabHost.TabSpec initTab(String tagName, String label, Drawable icon) {
        View tabIndicator = getLayoutInflater().inflate(R.layout.custom_tab, mTabHost, false);
        ((TextView)tabIndicator.findViewById(R.id.title)).setText(label);
        return mTabHost.newTabSpec(tagName).setIndicator(tabIndicator);
    }

    private TabHost.TabSpec setNewTab(String tagName, String tabText, Drawable tabIcon, Boolean BADGE, int totalBadge) {
        TabHost.TabSpec tabHostSpec = mTabHost.newTabSpec(tagName);
        // The indicator is built from custom_tab with title, font, badge and a grey-tinted icon;
        // this is the builder onCreate uses.
        tabHostSpec.setIndicator(getTabIndicator(mTabHost.getContext(), tabText, tabIcon, BADGE, totalBadge));
        return tabHostSpec;
    }

    private View getTabIndicator(Context context, String text, Drawable drawable, Boolean BADGE, int totalBadge) {
        // Inflated without a parent, so the root layout parameters of custom_tab are not applied;
        // the tab widget sets its own.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        // tab title
        TextView tv = view.findViewById(R.id.title);
        tv.setText(text);
        tv.setTextColor(getResources().getColor(R.color.grey600));
        tv.setTypeface(openSansSemibold);
        // badge
        TextView badge = view.findViewById(R.id.badge);
        // When shown, the badge holds totalBadge as plain text with no +99 cap; enableBadge
        // applies the cap for later updates.
        if (BADGE) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(String.valueOf(totalBadge));
        } else {
            badge.setVisibility(View.GONE);
        }
        // tab icon
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, getResources().getColor(R.color.grey600));
        ImageView icon = view.findViewById(R.id.icon);
        icon.setImageDrawable(wrappedDrawable);

        return view;
    }

    public void showSplashScreen(SplashResponse splashResponse) {
        SplashViewDialog dialog = new SplashViewDialog();
        Bundle bundle = new Bundle();
        // The whole response travels to the dialog as JSON in its arguments. setCancelable(false)
        // below stops back presses and outside touches from dismissing it.
        String splashJson = new Gson().toJson(splashResponse);

        bundle.putString("splashJson", splashJson);
        dialog.setCancelable(false);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager().beginTransaction(), SplashViewDialog.TAG);
    }

    public void openWeek(int key) {
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.WEEK);
        Bundle bundle = new Bundle();
        // Unlike the private openWeek, this one always opens the week currently stored in Globals
        // and only varies the key.
        bundle.putInt("week", Globals.getInstance().currentWeek);
        bundle.putInt("key",key);
        fragment.setArguments(bundle);
        pushContentToActiveTab(fragment, null, false, "");
    }

    /**
     * 150000 ms is 2.5 minutes between forum checks.
     */
    private static final int TIME_INTERVAL = 150000; // 150000 = 2.5 minutes
    // the forum checks of this screen, cancelled when it is destroyed
    private final Timer activitiesTimer = new Timer();

    @Override
    protected void onDestroy() {
        activitiesTimer.cancel();
        super.onDestroy();
    }

    // shows or hides the badge on the forum tab (index 1)
    public void enableBadge(boolean isBadgeEnabled,int totalBadge,int pos) {
        Log.d("ForumHelper","enableBadge called, enable = "+isBadgeEnabled);

        for(int i=0;i<mTabHost.getTabWidget().getChildCount();i++)
        {
            View tabView = mTabHost.getTabWidget().getChildAt(i);
            TextView badge = tabView.findViewById(R.id.badge);

            // Only child index 1, the forum tab, is changed. For example, 150 unread shows "+99",
            // 42 shows "42", and an enabled badge with 0 shows "0".
            if (i == 1) {
                if(isBadgeEnabled) {
                    badge.setVisibility(View.VISIBLE);
                    if (totalBadge > 99)
                        badge.setText("+99");
                    else
                        badge.setText(String.valueOf(totalBadge));
                }else{ // hide badge
                    badge.setVisibility(View.GONE);
                }

            }
        }
    }

    public void checkActivitiesPeriodically(final Context context) {
        // The first check runs at once (delay 0) and then every TIME_INTERVAL ms on the timer's
        // own thread; each result is passed to enableBadge for the forum tab.
        activitiesTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ForumHelper.checkActivities(context, new ForumHelper.onForumHelper() {

                    @Override
                    public void onActivitesChecked(boolean hasActivities, int unreadActivities) {
                        enableBadge(hasActivities,unreadActivities,1);
                    }
                });
            }

            }, 0, TIME_INTERVAL);
    }

    // Android 13 and later ask for the notification permission at run time.
    public void askNotificationPermission() {
        // The request is made only when the permission is not already granted; the answer comes
        // back with request code NOTIFICATION_PERMISSION.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION);
        }
    }

    // records when the user turned notifications off
    public void setNotificationPermissionTimestamp() {
        // Stores the current time in epoch milliseconds under this key, overwriting any earlier
        // value.
        prefs.edit().putLong("notificationPermissionTimestamp", System.currentTimeMillis()).apply();
    }

    /**
     * Kept distinct from STARTPAGE_REFRESH (1001), so results for the two requests cannot be
     * confused.
     */
    private static final int NOTIFICATION_PERMISSION = 1002;

}
