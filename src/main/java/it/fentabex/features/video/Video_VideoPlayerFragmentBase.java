/*
 * Shows one video screen: it fetches the video's details by id from the API, plays the Smooth
 * Streaming video in one ExoPlayer, can play an ad in a second player first, and renders the
 * video's HTML text, titles and like/comment toolbar below. onCreateView builds both players and
 * starts the request, and a successful response then runs initVideo, initVideoAd and initContent
 * in that order. Each of these returns early if the view was already torn down. The shouldPlayAd
 * flag links the two players: the main player's listener swaps to the ad when the main video
 * starts playing, and the ad player's listener swaps back when the ad ends or fails. Lifecycle
 * callbacks pause, resume and release the players, and rotation resizes the player views and hides
 * or shows the system bars.
 */
package it.fentabex.features.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.gson.Gson;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.LikeRequest;
import it.fentabex.api.requests.VideoAdEventRequest;
import it.fentabex.api.requests.VideoRequest;
import it.fentabex.api.responses.VideoResponse;
import it.fentabex.features.comments.views.LikeCommentToolbarView;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.helpers.DurationHelper;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.browser.WebBrowserDialog;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Video_VideoPlayerFragmentBase extends BaseFragment {
    /**
     * Button captions keyed by country, filled by initLocales and read in onCreateView for the
     * current country.
     */
    private final static Map<Globals.Countries, String> btnWeekText = new HashMap<>();
    private final static Map<Globals.Countries, String> btnTrainText = new HashMap<>();
    /**
     * Set from the "videoId" argument in onCreateView. The weekly-videos button passes it on to
     * the category screen.
     */
    public String videoId;
    private PlayerView playerView;
    private ExoPlayer player;
    private VideoResponse videoDetails;
    private ScrollView scrollView;
    /**
     * Time of the last accepted link click in the content WebView, on the elapsedRealtime clock,
     * used to drop repeated clicks.
     */
    private long mLastClickTime = 0;
    /**
     * Wall-clock time when loadVideo sent its request. onPageFinished measures from here, so the
     * delay it computes covers both the request and the page load.
     */
    private long loadStarTime;
    private View contentView;
    private LikeCommentToolbarView likeCommentToolbar;
    private WebView contentWebView;
    private TextView txtHeading;
    private TextView txtSubheading;
    private View videoContainerView;
    /**
     * Set to true once the content page has finished loading.
     */
    private boolean contentLoaded;
    private PlayerView adPlayerView;
    private ExoPlayer adPlayer;
    private TextView adRemainingTimeLabel;
    private Button btnWeeklyVideos;
    private Button btnTrain;
    /**
     * True only between the end of initVideoAd and the moment the ad is shown or fails. It is set
     * last, after the ad player is prepared and its listener is attached, so a missing ad or a
     * released ad player leaves it false and the main video plays without a swap.
     */
    private boolean shouldPlayAd = false;

    // ++ Language specific content
    public static void initLocales() {
        btnWeekText.put(Globals.Countries.GB, "Your weekly videos");
        btnWeekText.put(Globals.Countries.FR, "Vos séances hebdomadaires");
        btnWeekText.put(Globals.Countries.DE, "Wöchentliche Videos");
        btnWeekText.put(Globals.Countries.SE, "Den här veckans träningspass");
        btnWeekText.put(Globals.Countries.ES, "Tus sesiones semanales");
        btnWeekText.put(Globals.Countries.IT, "La tua sessione settimanale");
        btnWeekText.put(Globals.Countries.MX, "Tus sesiones semanales");

        btnTrainText.put(Globals.Countries.GB, "Record  your exercise");
        btnTrainText.put(Globals.Countries.FR, "Enregistrez ma séance");
        btnTrainText.put(Globals.Countries.DE, "Registriere dein Training");
        btnTrainText.put(Globals.Countries.SE, "Lägg till din träning");
        btnTrainText.put(Globals.Countries.ES, "Registra tu entrenamiento");
        btnTrainText.put(Globals.Countries.IT, "Registra il tuo allenamento");
        btnTrainText.put(Globals.Countries.MX, "Registra tu entrenamiento");
    }

    // Text of the ad countdown label; "%s" is replaced by the remaining seconds
    public String remainingSecondsLabel = "%s seconds";

    @Override
    public void onResume() {
        super.onResume();

        // Lets the sensor turn the screen to any of the four orientations while this screen is
        // shown; the resulting orientation changes are handled in onConfigurationChanged.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.videoplayer_fragment, container, false);

        // The maps must be filled before the captions below are looked up.
        initLocales();
        scrollView = view.findViewById(R.id.scrollView);
        scrollView.setVerticalScrollBarEnabled(false);
        contentView = view.findViewById(R.id.contentView);
        txtHeading = view.findViewById(R.id.lblHeading);
        txtSubheading = view.findViewById(R.id.lblSubheading);
        contentWebView = view.findViewById(R.id.contentWebView);
        likeCommentToolbar = view.findViewById(R.id.likeCommentToolbar);
        btnWeeklyVideos = view.findViewById(R.id.weeklyVideosButton);
        btnTrain = view.findViewById(R.id.trainingButton);

        // The current country must be one of the keys put in initLocales, because the looked-up
        // text is upper-cased directly.
        btnWeeklyVideos.setText(btnWeekText.get(Globals.getInstance().getCountry()).toUpperCase());
        btnTrain.setText(btnTrainText.get(Globals.getInstance().getCountry()).toUpperCase());

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Passes the absolute scroll offset, not the delta, so the action bar colour
                // follows the position on the page.
                triggerActionbarUpdate(scrollView.getScrollY());
            }
        });

        // Both players are created here and nowhere else. releasePlayer sets them to null, and the
        // response handlers check for null before using them.
        player = new ExoPlayer.Builder(requireContext()).build();
        adPlayer = new ExoPlayer.Builder(requireContext()).build();

        videoContainerView = view.findViewById(R.id.videoContainerView);
        playerView = view.findViewById(R.id.videoView);

        playerView.setPlayer(player);
        adPlayerView = view.findViewById(R.id.videoAdView);
        adPlayerView.setPlayer(adPlayer);

        adRemainingTimeLabel = view.findViewById(R.id.videoAdRemainingTime);
        // The ad view starts hidden and is only made visible when the main video starts playing
        // while an ad is pending.
        adPlayerView.setVisibility(View.INVISIBLE);

        // Reset first, so a missing argument bundle loads with a null id instead of one left from
        // an earlier view.
        videoId = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            videoId = bundle.getString("videoId");
        }
        // The request is asynchronous. Everything that depends on videoDetails runs in its
        // callback, after this method has returned the view.
        loadVideo(videoId);
        SharedPreferences prefs = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);

        btnWeeklyVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the category from the arguments captured when the view was created, and
                // the video id from the field at click time.
                String categoryId = bundle.getString("videoCategoryId");
                Log.wtf("VideoCategoryWidget", "Open video category " + categoryId);
                BaseFragment child = ViewRouter.getFragmentView(ViewRouter.ViewID.VIDEO_CATEGORY);
                Bundle args = new Bundle();
                args.putString("videoId", videoId);
                args.putString("videoCategoryId", categoryId);
                child.setArguments(args);
                ((MainTabHostActivityBase) getActivity()).pushContentToActiveTab(child, null, false, "");
            }
        });
        btnTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragment child = ViewRouter.getFragmentView(ViewRouter.ViewID.TRAINING_OVERVIEW);
                MainTabHostActivityBase activity = (MainTabHostActivityBase) getActivity();
                Bundle args = new Bundle();
                // Passes the stored user id, or an empty string if none was saved.
                args.putString("StringUserId", prefs.getString("userId", ""));
                child.setArguments(args);
                activity.pushContentToActiveTab(child, null, false, "");
            }
        });

        return view;
    }

    // Whether each player was playing when the screen stopped, so that it plays on when the
    // screen starts again.
    private boolean playerWasPlaying;
    private boolean adPlayerWasPlaying;

    @Override
    public void onStart() {
        super.onStart();
        // The flags were recorded in onStop, so only a player that was playing when the screen
        // stopped is restarted.
        if (playerWasPlaying && player != null) {
            player.play();
        }
        if (adPlayerWasPlaying && adPlayer != null) {
            adPlayer.play();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The players are only paused here: they are created only in onCreateView, so they are
        // released with the view in onDestroyView.
        playerWasPlaying = player != null && player.getPlayWhenReady();
        adPlayerWasPlaying = adPlayer != null && adPlayer.getPlayWhenReady();
        if (playerWasPlaying) {
            player.pause();
        }
        if (adPlayerWasPlaying) {
            adPlayer.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flags are cleared so that the players created by a later onCreateView do not start
        // on their own in onStart.
        playerWasPlaying = false;
        adPlayerWasPlaying = false;
        // Releasing here matches creation in onCreateView. The null fields left behind make the
        // late network callbacks return early.
        releasePlayer();
    }

    public void releasePlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.stop();
            // After release the player can't be reused, so the field is set to null and its view
            // is detached.
            player.release();
            player = null;

            playerView.setPlayer(null);
            playerView = null;
        }
        if (adPlayer != null) {
            adPlayer.setPlayWhenReady(true);
            adPlayer.stop();
            adPlayer.release();
            adPlayer = null;

            adPlayerView.setPlayer(null);
            adPlayerView = null;
        }

        System.out.println("releasePlayer");
    }

    private void loadVideo(String videoid) {
        // Stored before the request is sent, so the content fade-in delay includes network time.
        loadStarTime = System.currentTimeMillis();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        VideoRequest request = new VideoRequest();
        // Sends an empty user id when none is stored.
        request.userId = sharedPreferences.getString("userId", "");
        request.videoid = videoid;
        APIFactory.getInstance().getVideo(request).enqueue(new Callback<VideoResponse>() {
            @Override
            public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                if (response.isSuccessful()) {
                    Log.i("Body", new Gson().toJson(response.body()));
                    videoDetails = response.body();
                    // The order matters: initVideo attaches the main-player listener that reads
                    // shouldPlayAd, initVideoAd then sets that flag, and initContent fills the
                    // text.
                    initVideo();
                    initVideoAd();
                    initContent();
                } else {
                    Log.e("loadVideo", "failed with status code: " + response.code());
                    Log.i("loadVideo", "body: " + new Gson().toJson(response.errorBody()));
                    // Any non-2xx response or transport failure leaves this screen. No partial
                    // content is shown.
                    goToHomeScreen();
                }
            }

            @Override
            public void onFailure(Call<VideoResponse> call, Throwable t) {
                goToHomeScreen();
            }
        });
    }

    private void initVideo() {
        DataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        MediaSource mediaSource = new SsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(videoDetails.videoURL));
        // onDestroyView may release and null the player before the response arrives. In that
        // case the media source built above is simply dropped.
        if (player == null) {
            return;
        }

        // The player is prepared but not started here. The ad swap below happens on the first
        // change to playing, whether from the controls or from onStart.
        player.setMediaSource(mediaSource);
        player.addListener(new Player.Listener() {

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Log.wtf("onPlaybackStateChanged", "Player isPlaying = " + isPlaying);
                // Clearing the flag first makes the swap happen once. Later play and pause changes
                // of the main video pass through.
                if (isPlaying && shouldPlayAd) {
                    // Pause the main video and show the ad first
                    shouldPlayAd = false;
                    adPlayerView.hideController();
                    adPlayerView.setVisibility(View.VISIBLE);
                    adRemainingTimeLabel.setVisibility(View.VISIBLE);
                    playerView.setVisibility(View.INVISIBLE);
                    // The main video is paused rather than stopped, so it continues from the same
                    // position when the ad ends.
                    player.pause();
                    adPlayer.play();
                    // The started event is sent when the ad is made visible and told to play,
                    // before the ad player reports that it is playing.
                    sendAdStartedEvent();
                }
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                Log.wtf("onPlaybackStateChanged", "Player state = " + state);
                if (state == ExoPlayer.STATE_READY) {
                    Log.wtf("onPlaybackStateChanged", "Player READY");
                }
            }
        });
        playerView.setPlayer(player);
        player.prepare();
    }

    private void initVideoAd() {
        // Without an ad, shouldPlayAd stays false and the main video plays directly.
        if (videoDetails.ad == null) {
            Log.wtf("initVideoAd", "No ad to show..");
            return;
        }

        // Same reason as in initVideo: the player may already have been released by
        // onDestroyView. Returning here also leaves shouldPlayAd false.
        if (adPlayer == null) {
            return;
        }

        DataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        // The ad is streamed the same way as the main video, from the ad's own URL.
        MediaSource mediaSource = new SsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoDetails.ad.videoURL));
        adPlayer.setMediaSource(mediaSource);
        adPlayerView.setPlayer(adPlayer);

        // Preparing now lets the ad buffer while the main video waits, so the swap can start it at
        // once.
        adPlayer.prepare();

        adPlayer.addListener(new Player.Listener() {

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Log.wtf("onPlaybackStateChanged", "AdPlayer isPlaying = " + isPlaying);
                if (isPlaying) {
                    // Starts the countdown loop. Each run reschedules itself only while the ad is
                    // still playing, so a pause or end stops it, and the next start of playback
                    // starts it again.
                    adPlayerView.postDelayed(this::getCurrentPlayerPosition, 100);
                }
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                Log.wtf("onPlaybackStateChanged", "AdPlayer state = " + state);

                if (state == ExoPlayer.STATE_READY) {
                    Log.wtf("onPlaybackStateChanged", "AdPlayer READY");
                }
                if (state == ExoPlayer.STATE_ENDED) {
                    Log.wtf("onPlaybackStateChanged", "AdPlayer STATE_ENDED");

                    // Ad finished: switch back to the main video
                    adPlayerView.setVisibility(View.GONE);
                    adRemainingTimeLabel.setVisibility(View.GONE);
                    playerView.setVisibility(View.VISIBLE);
                    player.play();
                    playerView.hideController();
                    // Sent only on a natural end. A failed ad does not send it.
                    sendAdFinishedEvent();
                }
            }

            // An ad that cannot load or play is left out. If the main video was already paused
            // for it, it switches back as when the ad ends, without the finished event.
            @Override
            public void onPlayerError(PlaybackException error) {
                // If the ad was still pending, clearing the flag is enough: the main video then
                // plays without any swap.
                if (shouldPlayAd) {
                    shouldPlayAd = false;
                } else {
                    adPlayerView.setVisibility(View.GONE);
                    adRemainingTimeLabel.setVisibility(View.GONE);
                    playerView.setVisibility(View.VISIBLE);
                    player.play();
                }
            }

            // Updates the countdown label every 100 ms while the ad is playing
            private void getCurrentPlayerPosition() {
                // The view may have been destroyed while a run was still queued; releasePlayer
                // sets this field to null.
                if (adPlayer == null) {
                    Log.wtf("TAG", "AdPlayer null, ignoring..");
                    return;
                }

                // The cast applies to the millisecond difference, and the integer division
                // truncates. For example, a duration of 15000 ms at position 4300 ms gives 10700 /
                // 1000 = 10, shown as "10 seconds".
                int remainingSeconds = (int) (adPlayer.getContentDuration() - adPlayer.getCurrentPosition()) / 1000;
                Log.d("TAG", "AdPlayer current pos: " + adPlayer.getCurrentPosition() + " remaining seconds: " + remainingSeconds);
                // Fills the template by plain text replacement of "%s", not by format rules.
                adRemainingTimeLabel.setText(remainingSecondsLabel.replace("%s", Integer.toString(remainingSeconds)));

                if (adPlayer.isPlaying()) {
                    adPlayerView.postDelayed(this::getCurrentPlayerPosition, 100);
                }
            }

        });

        Typeface typefaceOpenSansRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Regular.ttf");

        // The link views live in the ad view's control layout, so they are found through the
        // controller rather than the fragment's root view.
        PlayerControlView controller = adPlayerView.findViewById(R.id.exo_controller);
        adRemainingTimeLabel.setTypeface(typefaceOpenSansRegular);
        // The label stays hidden until the ad is actually shown.
        adRemainingTimeLabel.setVisibility(View.GONE);
        View linkContainerView = controller.findViewById(R.id.linkContainer);
        TextView linkTextView = controller.findViewById(R.id.linkText);
        linkTextView.setText(videoDetails.ad.linkText);
        linkTextView.setTypeface(typefaceOpenSansRegular);
        linkContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.wtf("Button", "button_OpenAdUrl clicked");
                WebBrowserDialog dialog = new WebBrowserDialog();
                Bundle args = new Bundle();
                args.putString("url", videoDetails.ad.linkURL);
                dialog.setArguments(args);
                dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), WebBrowserDialog.TAG);
                // Pauses the ad while the link's page is open in the dialog; playback resumes only
                // when the user starts it again.
                adPlayer.pause();
            }
        });
        shouldPlayAd = true;
    }

    private void initContent() {
        // Same reason as in initVideo: the screen may already be gone when the response arrives.
        if (getActivity() == null) {
            return;
        }
        contentWebView.setFocusable(false);
        contentWebView.setVerticalScrollBarEnabled(false);

        SharedPreferences prefs = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String externalId = prefs.getString("externalId", "");

        contentWebView.setWebChromeClient(new WebChromeClient());
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.wtf("ContentView", "Clicked url=" + url);

                // Drops clicks less than 1000 ms after the last accepted one. For example, with an
                // accepted click at 5000 ms, a click at 5600 is dropped and does not move the
                // timestamp, so a click at 6100 is accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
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

                long loadEndTime = System.currentTimeMillis();
                // The delay comes from DurationHelper using the request start and the load end
                // times. The content view is shown only after that delay.
                long remainingTime = DurationHelper.getRemainingTime(loadStarTime, loadEndTime);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentView.setVisibility(View.VISIBLE);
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

        String headerHtml = getString(R.string.html_styleheader_videocontent);
        // With a null base URL, the style header resource is prepended to the content HTML as one
        // string and loaded as UTF-8.
        contentWebView.loadDataWithBaseURL(null, headerHtml + videoDetails.content, "text/html", "utf-8", null);

        Typeface typefacePlayfairDisplayRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/PlayfairDisplay-Regular.ttf");
        Typeface typefaceOpenSansLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Light.ttf");
        txtSubheading.setText(videoDetails.titleShort);
        txtSubheading.setTypeface(typefaceOpenSansLight);
        txtHeading.setText(videoDetails.title);
        txtHeading.setTypeface(typefacePlayfairDisplayRegular);

        // The toolbar is filled from the response. toogleLike later changes these same fields in
        // videoDetails.
        likeCommentToolbar.setLikeState(videoDetails.isLiked);
        likeCommentToolbar.setLikeCount(videoDetails.likeCounter);
        likeCommentToolbar.setCommentCount(videoDetails.commentCounter);
        likeCommentToolbar.showShare(false);
        likeCommentToolbar.showShare(false);
        likeCommentToolbar.onLikeClick(view -> toogleLike());
        likeCommentToolbar.onCommentClick(view -> showComments());
    }

    /**
     * A scroll offset of 300 px is taken as a full fade. For example, an offset of 150 gives 0.5
     * and an offset of 600 gives 2.0; no limit is applied here. An offset of exactly 0 makes no
     * call.
     */
    private void triggerActionbarUpdate(float y) {
        if (y != 0) {
            float duration = 300.0f;
            float percentage = y / duration;

            updateActionBarColor(percentage);
        }
    }

    /**
     * Fire-and-forget report that the ad was shown for this user. The reply is only logged, and a
     * failure does not affect playback.
     */
    private void sendAdStartedEvent() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);

        VideoAdEventRequest request = new VideoAdEventRequest();
        request.userId = sharedPreferences.getString("userId", "");
        request.videoAdID = videoDetails.ad.adID;

        APIFactory.getInstance().videoAdEventView(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.d("send Ad Started Event", "status " + response.code());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("send Ad Started Event", "failed");
            }
        });
    }

    /**
     * Same as sendAdStartedEvent but for the finished event, sent only from the ad's end state.
     */
    private void sendAdFinishedEvent() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);

        VideoAdEventRequest request = new VideoAdEventRequest();
        request.userId = sharedPreferences.getString("userId", "");
        request.videoAdID = videoDetails.ad.adID;

        APIFactory.getInstance().videoAdEventFinish(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.d("send Ad Finished Event", "status " + response.code());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("send Ad Finished Event", "failed");
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Exceptions are caught here and only logged.
        try {
            int orientation = newConfig.orientation;

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.wtf("onConfigurationChanged", "1) VideoPlayerFragment onConfigurationChanged to landscape");
                Log.wtf("onConfigurationChanged", "height=" + requireActivity().getWindow().getDecorView().getWidth());

                // Set video view to fullscreen on Rotation to LANDSCAPE
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                // In landscape the player height is set to the decor view's width in pixels,
                // measured on the window at the time of this callback.
                params.height = requireActivity().getWindow().getDecorView().getWidth();
                playerView.setLayoutParams(params);

                FrameLayout.LayoutParams adParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
                adParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                adParams.height = requireActivity().getWindow().getDecorView().getWidth();
                adPlayerView.setLayoutParams(adParams);

                // Hide System Components
                hideSystemUI();

                // In this branch the argument always evaluates to false, so the tab bar is hidden
                // in landscape.
                showTabBar(!(orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_UNDEFINED));

            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                Log.wtf("onConfigurationChanged", "2) VideoPlayerFragment onConfigurationChanged to portrait");
                Log.wtf("onConfigurationChanged", "width=" + requireActivity().getWindow().getDecorView().getWidth());

                // Set video view to fullscreen on Rotation to PORTRAIT
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                // In portrait both sizes are set back to MATCH_PARENT within the player's
                // container.
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                playerView.setLayoutParams(params);

                FrameLayout.LayoutParams adParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
                adParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                adParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                adPlayerView.setLayoutParams(adParams);

                // Show System Components
                showSystemUI();

                // In this branch the argument always evaluates to true, so the tab bar is shown
                // again.
                showTabBar(!(orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_UNDEFINED));
            }
        } catch (Exception e) {
            Log.e("VideoPlayer", e.getMessage());
        }
    }

    private void hideSystemUI() {
        // Show FullScreen without Top and Bottom tab bar
        View decorView = requireActivity().getWindow().getDecorView();

        // The layout flags let the content draw under the bars. The hide flags remove the status
        // and navigation bars, and IMMERSIVE keeps them hidden until the user swipes from an edge.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE;

        decorView.setSystemUiVisibility(uiOptions);
    }

    private void showSystemUI() {
        View decorView = requireActivity().getWindow().getDecorView();
        // Keeping only LAYOUT_STABLE clears the hide flags, so both bars come back.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /* APPbar items ++ */
    public void toogleLike() {
        Log.wtf("Video", "Like toggled");
        // The update is optimistic: the local state and count change at once, before the server
        // replies, and a failed request is only logged. For example, 4 likes while not liked
        // becomes liked with 5.
        if (videoDetails.isLiked) {
            videoDetails.isLiked = false;
            sendRemoveVideoLike(videoDetails.videoID);
            videoDetails.likeCounter -= 1;
        } else {
            videoDetails.isLiked = true;
            sendAddVideoLike(videoDetails.videoID);
            videoDetails.likeCounter += 1;
        }

        likeCommentToolbar.setLikeState(videoDetails.isLiked);
        likeCommentToolbar.setLikeCount(videoDetails.likeCounter);
    }

    public void showComments() {
        Log.wtf("Video", "Show comments");

        BaseFragment child = ViewRouter.getFragmentView(ViewRouter.ViewID.COMMENT);

        MainTabHostActivityBase acitvity = (MainTabHostActivityBase) getActivity();
        // The comment screen receives the whole video response, the video's id and the type
        // "VIDEO", all through its config field rather than through arguments.
        Video_VideoCommentTopConfig config = new Video_VideoCommentTopConfig();
        config.objectID = videoDetails.videoID;
        config.commentType = "VIDEO";
        config.videoInfo = videoDetails;
        child.config = config;
        acitvity.pushContentToActiveTab(child, null, false, "");
    }
    /* APPbar items -- */

    /* APPbar items Networking ++ */
    private void sendAddVideoLike(String videoId) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");

        LikeRequest request = new LikeRequest();
        request.userID = userId;
        request.objectID = videoId;
        APIFactory.getInstance().addVideoLike(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.d("LIKE", "AddVideoLike sent with status " + response.code());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("LIKE", "AddVideoLike failed");
            }
        });
    }

    /**
     * Mirror of sendAddVideoLike for removing the like. The local state has already been changed
     * by toogleLike.
     */
    private void sendRemoveVideoLike(String videoId) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");

        LikeRequest request = new LikeRequest();
        request.userID = userId;
        request.objectID = videoId;
        APIFactory.getInstance().removeVideoLike(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.d("LIKE", "RemoveVideoLike sent with status " + response.code());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("LIKE", "RemoveVideoLike sent failed");
            }
        });
    }

    private void openNewArticleActivity(String url) {

    }
}
