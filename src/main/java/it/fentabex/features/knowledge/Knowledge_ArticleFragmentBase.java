/*
 * Shows a single article screen. It reads an article id from the fragment arguments, fetches the
 * article through the API, and renders the title, image and HTML body along with two like/comment
 * toolbars. While the article loads, a shimmer placeholder stands in for the content. When the
 * WebView finishes, the swap back is posted after a delay that DurationHelper computes from the
 * load start time. Like taps change the local article and both toolbars at once and send an add or
 * remove request. Comment and sponsored-ad taps push new fragments onto the active tab of the host
 * activity, which is cast to MainTabHostActivityBase.
 */
package it.fentabex.features.knowledge;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import it.fentabex.BaseFragment;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.models.DisplayAd;
import it.fentabex.api.requests.ArticleRequest;
import it.fentabex.api.requests.LikeRequest;
import it.fentabex.api.responses.ArticleResponse;
import it.fentabex.features.comments.views.LikeCommentToolbarView;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.helpers.DurationHelper;
import it.fentabex.helpers.ViewRouter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Knowledge_ArticleFragmentBase extends BaseFragment
{

    /***********************************************
     *  VARIABLES
     **********************************************/
    private WebView contentWebView;

    private View contentView;
    private ScrollView scrollView;
    private View headerView;
    private TextView txtTitle;
    private ShimmerFrameLayout shimmerContainer;

    /**
     * The elapsedRealtime of the last accepted link tap, used to drop any tap that comes less than
     * 1000 ms later.
     */
    private long mLastClickTime = 0;
    /**
     * Holds the API response body. initArticle, toogleLike and showComments all read it, and it is
     * set only when a non-null body arrives.
     */
    private ArticleResponse articleInfo;
    /**
     * The wall-clock time the current load began, passed to DurationHelper to size the shimmer
     * delay.
     */
    private long loadStarTime;
    /**
     * Set when the WebView finishes loading; displayArticle shows nothing until this is true.
     */
    private boolean contentLoaded;


    /***********************************************
     *  INITIALIZATION
     **********************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.activity_article, container, false);

        scrollView = v.findViewById(R.id.scrollView);
        scrollView.setVerticalScrollBarEnabled(false);

        txtTitle = v.findViewById(R.id.txtTitle);
        // The title stays invisible until displayArticle runs after the page has loaded.
        txtTitle.setVisibility(View.INVISIBLE);
        headerView = v.findViewById(R.id.headerView);

        contentView = v.findViewById(R.id.contentView);
        likeCommentToolbar1 = v.findViewById(R.id.likeCommentToolbar1);
        likeCommentToolbar2 = v.findViewById(R.id.likeCommentToolbar2);
        displayAdContainer = v.findViewById(R.id.displayAd_container);
        // The ad container stays hidden unless the article carries an ad and showDisplayAd fills
        // it.
        displayAdContainer.setVisibility(View.GONE);

        shimmerContainer = v.findViewById(R.id.shimmer_view_container);
        // The shimmer is shown only while loadArticle waits and is hidden again once the content
        // swap runs.
        shimmerContainer.setVisibility(View.GONE);

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll offset is divided by 681 and clamped to 0..1, only to decide whether
                // the header is visible. For example, a scrollY of 340 gives about 0.5 and the
                // header shows, while 681 or more gives 1 and the header hides. An offset of zero
                // skips the division and keeps the header visible.
                float ratio = scrollView.getScrollY();
                if (ratio != 0)
                {
                    ratio = ratio / 681f;

                    if (ratio < 0) ratio = 0.0F;
                    if (ratio > 1) ratio = 1.0F;
                }

                if (ratio == 1) {
                    headerView.setVisibility(View.INVISIBLE);
                } else {
                    headerView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Without arguments the id stays an empty string, and a bundle with no "articleId" key
        // yields null; either value is still sent to the API.
        Bundle bundle = this.getArguments();
        String articleid = "";
        if (bundle != null) {
            articleid = bundle.getString("articleId");
        }
        loadArticle(articleid);

        return v;
    }


    /**
     * Starts a load: it notes the start time, shows the shimmer in place of the content, and
     * enqueues the article request.
     */
    private void loadArticle(String articleid) {
        // Timer for Loader
        loadStarTime = System.currentTimeMillis();

        shimmerContainer.setVisibility(View.VISIBLE);
        shimmerContainer.startShimmer();
        contentView.setVisibility(View.GONE);
        // The user id comes from the UserData preferences; an empty string is sent when none is
        // stored.
        SharedPreferences prefs = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);

        ArticleRequest request = new ArticleRequest();
        request.userid = prefs.getString("userId", "");
        request.articleid = articleid;

        Call<ArticleResponse> retrofitCall = APIFactory.getInstance().getArticle(request);
        retrofitCall.enqueue(new Callback<ArticleResponse>() {
            @Override
            public void onResponse(Call<ArticleResponse> call, Response<ArticleResponse> response) {
                // A successful call with a null body does nothing, so the shimmer keeps running.
                // An unsuccessful HTTP status, like a failed request, sends the user to the home
                // screen.
                if (response.isSuccessful()) {
                    Log.i("Body", new Gson().toJson(response.body()));


                    // The body is stored before initArticle runs, because initArticle and
                    // everything it wires up read articleInfo.
                    articleInfo = response.body();
                    if (articleInfo != null) {
                        initArticle();
                        analyticsLogContentView("article", articleInfo.title);
                        // The ad section is filled only when the article carries an ad; otherwise
                        // the container stays hidden from onCreateView.
                        if (articleInfo.displayAd != null) {
                            showDisplayAd(articleInfo.displayAd);
                        }
                    }

                } else {
                    Log.e("loadArticle", "failed with status code: " + response.code());
                    Log.i("loadArticle", "body: " + new Gson().toJson(response.errorBody()));
                    goToHomeScreen();
                }
            }

            @Override
            public void onFailure(Call<ArticleResponse> call, Throwable t) {
                goToHomeScreen();
            }
        });
    }


    /**
     * Builds the WebView, title, image and toolbars from articleInfo. It returns without doing
     * anything when the fragment's view no longer exists.
     */
    public void initArticle()
    {
        View v = getView();
        if (v == null) return;

        SharedPreferences prefs = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String externalUserId = prefs.getString("externalId", "");

        // The WebView is looked up and configured here, not in onCreateView, so its client and
        // settings are set only once an article has arrived.
        contentWebView = v.findViewById(R.id.contentWebView);
        contentWebView.setFocusable(false);
        contentWebView.setVerticalScrollBarEnabled(false);
        contentWebView.setWebChromeClient(new WebChromeClient());
        contentWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.wtf("ContentView", "Clicked url=" + url);

                // Taps less than 1000 ms after the last accepted one are dropped. Every branch
                // returns true, which keeps the WebView from navigating itself, and accepted URLs
                // go to handleAppLink.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    Log.wtf("ContentView", "Excessive clicking.. ignoring");
                    return true;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                handleAppLink(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("ContentView", "Content Loaded..");
                contentLoaded = true;

                // The content swap is posted after the remainingTime that DurationHelper derives
                // from the load start and the current time, rather than right away.
                long currentTime = System.currentTimeMillis();
                long remainingTime = DurationHelper.getRemainingTime(loadStarTime, currentTime);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // contentLoaded was set just above, so the guard in displayArticle passes
                        // on this path.
                        displayArticle();
                        contentView.setVisibility(View.VISIBLE);
                        shimmerContainer.setVisibility(View.GONE);
                        shimmerContainer.stopShimmer();

                    }
                }, remainingTime);

            }
        });

        contentWebView.getSettings().setLoadsImagesAutomatically(true);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setAllowFileAccess(true);
        contentWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        contentWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);


        // The same font and text styling as the comment header view, placed in front of the
        // article HTML.
        String style = "<style> @font-face { font-family:\"OpenSans-Regular\"; src:url(\"file:///android_asset/fonts/OpenSans-Regular.ttf\");" +
             " } body {" +
             " color: #546978; margin:0; padding:0; font-size: 16px; font-family: OpenSans-Regular; }" +
              " p { margin: 0; }</style>";

        // The markup loads as UTF-8 HTML with a null base URL and no history URL; a null content
        // string would be appended as the text "null".
        contentWebView.loadDataWithBaseURL(null, style + articleInfo.content, "text/html", "utf-8", null);

        Typeface playfairFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/PlayfairDisplay-Regular.ttf");
        txtTitle.setText(articleInfo.title);
        txtTitle.setTypeface(playfairFont);

        ImageView imageView = v.findViewById(R.id.topImageView);
        // An exception thrown while starting the image load is swallowed, so the toolbar setup
        // below still runs.
        try {
            Glide.with(this)
                    .load(articleInfo.imageURL)
                    .fitCenter()
                    .into(imageView);
        } catch (Exception e) {

        }

        // Both toolbars get the same like state, like count and comment count, and any later
        // change must update both, as toogleLike does.
        likeCommentToolbar1.setLikeState(articleInfo.isLiked);
        likeCommentToolbar2.setLikeState(articleInfo.isLiked);
        likeCommentToolbar1.setLikeCount(articleInfo.likeCounter);
        likeCommentToolbar2.setLikeCount(articleInfo.likeCounter);
        likeCommentToolbar1.setCommentCount(articleInfo.commentCounter);
        likeCommentToolbar2.setCommentCount(articleInfo.commentCounter);
        likeCommentToolbar1.showShare(false);
        likeCommentToolbar2.showShare(false);

        // Either toolbar's buttons run the same handlers, so the two stay in step.
        likeCommentToolbar1.onLikeClick(view -> toogleLike());
        likeCommentToolbar2.onLikeClick(view -> toogleLike());

        likeCommentToolbar1.onCommentClick(view -> showComments());
        likeCommentToolbar2.onCommentClick(view -> showComments());
    }

    /**
     * Flips isLiked and moves likeCounter by one, then copies both to the toolbars. For example, a
     * liked article with 10 likes becomes unliked with 9. The request's reply is only logged and
     * never changes this local state.
     */
    public void toogleLike() {
        Log.wtf("Article", "Like toggled");
        int newLikeCounter;
        if (articleInfo.isLiked) {
            // send REMOVE LIKE via API
            articleInfo.isLiked = false;
            sendRemoveArticleLike(articleInfo.articleID);
            newLikeCounter = articleInfo.likeCounter - 1;
        } else {
            // send ADD LIKE via API
            articleInfo.isLiked = true;
            sendAddArticleLike(articleInfo.articleID);
            newLikeCounter = articleInfo.likeCounter + 1;
        }
        articleInfo.likeCounter = newLikeCounter;

        likeCommentToolbar1.setLikeState(articleInfo.isLiked);
        likeCommentToolbar2.setLikeState(articleInfo.isLiked);
        likeCommentToolbar1.setLikeCount(articleInfo.likeCounter);
        likeCommentToolbar2.setLikeCount(articleInfo.likeCounter);
    }

    /**
     * Hands the whole article to the comment screen through its config, using the article id as
     * the object id and "ARTICLE" as the comment type. It then pushes that screen onto the host
     * activity's active tab.
     */
    public void showComments() {
        Log.wtf("Article", "Show comments");
        BaseFragment fragmentView = ViewRouter.getFragmentView(ViewRouter.ViewID.COMMENT);
        MainTabHostActivityBase mainActivity = (MainTabHostActivityBase)getActivity();

        Knowledge_ArticleCommentTopConfig config = new Knowledge_ArticleCommentTopConfig();
        config.objectID = articleInfo.articleID;
        config.commentType = "ARTICLE";
        config.articleInfo = articleInfo;

        fragmentView.config = config;
        mainActivity.pushContentToActiveTab(fragmentView, null, false, "");
    }

    /**
     * Sends the stored user id and the article id to the add-like endpoint. The response status
     * and any failure are only logged.
     */
    private void sendAddArticleLike(String objectID) {
        SharedPreferences prefs = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String userId = prefs.getString("userId", "");

        LikeRequest request = new LikeRequest();
        request.userID = userId;
        request.objectID = objectID;

        Call<Void> retrofitCall = APIFactory.getInstance().addArticleLike(request);
        retrofitCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.d("LIKE", "AddArticleLike sent with status " + response.code());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("LIKE", "AddArticleLike failed");
            }
        });
    }

    /**
     * Works like sendAddArticleLike, but calls the remove-like endpoint.
     */
    private void sendRemoveArticleLike(String objectID) {
        SharedPreferences prefs = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String userId = prefs.getString("userId", "");

        LikeRequest request = new LikeRequest();
        request.userID = userId;
        request.objectID = objectID;

        Call<Void> retrofitCall = APIFactory.getInstance().removeArticleLike(request);
        retrofitCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.d("LIKE", "RemoveArticleLike sent with status " + response.code());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("LIKE", "RemoveArticleLike sent failed");
            }
        });
    }


    /**
     * Reveals the title and the WebView only after the page has finished loading; an earlier call
     * does nothing.
     */
    public void displayArticle()
    {
        if (!contentLoaded) return;


            txtTitle.setVisibility(View.VISIBLE);
            contentWebView.setVisibility(View.VISIBLE);
    }


    /***********************************************
     *  UI EVENTS
     **********************************************/
    private void triggerActionbarUpdate(float y)
    {
        if (y != 0)
            // go from 0 to 300
            updateActionBarColor(y / 300f);
    }


    /***********************************************
     *  DISPLAY AD
     **********************************************/
    private View displayAdContainer;
    /**
     * Both toolbars are bound in onCreateView and are kept showing the same like and comment
     * state.
     */
    private LikeCommentToolbarView likeCommentToolbar1;
    private LikeCommentToolbarView likeCommentToolbar2;

    /**
     * Fills the sponsor text, heading, body and image from the ad, then makes the container
     * visible. Tapping the ad opens the ad article fragment on the active tab.
     */
    private void showDisplayAd(DisplayAd displayAd)
    {
        // As in initArticle: nothing is shown once the view is gone.
        if (getView() == null) return;

        Typeface regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Regular.ttf");
        Typeface bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Bold.ttf");
        Typeface light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Light.ttf");

        View itemContainer = displayAdContainer.findViewById(R.id.displayAd_itemContainer);
        TextView txtSponsor = displayAdContainer.findViewById(R.id.displayAd_sponsorText);
        TextView txtHeading = displayAdContainer.findViewById(R.id.displayAd_heading);
        TextView txtContent = displayAdContainer.findViewById(R.id.displayAd_content);
        ImageView imageView = displayAdContainer.findViewById(R.id.displayAd_image);

        try {
            Glide.with(getActivity())
                    .load(displayAd.imageURL)
                    .centerCrop()
                    .into(imageView);
        } catch (Exception e) {

        }

        // The sponsor text is upper-cased before display; a null sponsorText throws here.
        txtSponsor.setText(displayAd.sponsorText.toUpperCase());
        txtHeading.setText(displayAd.heading);
        txtContent.setText(displayAd.content);

        txtSponsor.setTypeface(light);
        txtHeading.setTypeface(regular);
        txtContent.setTypeface(regular);

        itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap reads the ad passed to showDisplayAd, so it opens the ad that was
                // rendered.
                String displayAdID = displayAd.displayAdID;
                Log.wtf("DISPLAY_AD", "Open display Ad  " + displayAdID);

                BaseFragment fragmentView = ViewRouter.getFragmentView(ViewRouter.ViewID.DISPLAYAD_ARTICLE);

                Bundle bundle = new Bundle();
                // The ad id reaches the opened fragment as its "displayAdId" argument.
                bundle.putString("displayAdId", displayAdID);
                fragmentView.setArguments(bundle);

                MainTabHostActivityBase mainActivity = (MainTabHostActivityBase)getActivity();
                mainActivity.pushContentToActiveTab(fragmentView, null, false, "");

            }
        });


        displayAdContainer.setVisibility(View.VISIBLE);
    }


    private void openNewArticleActivity(String slug)
    {
    }

}
