/*
 * Fragment base for the localized knowledge screen: a list of article categories, a carousel of
 * videos from one video category, and a link to all training videos. onCreateView fills the static
 * per-country text maps, builds the week heading and the clickable link, then starts two
 * independent loads. loadCategories fetches the categories and hands them to renderCategories,
 * which fills the list and opens an article list when a row is tapped. loadCarrousel chains two
 * requests, the current video and then its category, and inflates one tappable item per video that
 * has an image. The per-country subclasses set pageTitle before this onCreateView runs.
 */
package it.fentabex.features.knowledge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.Util;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.ArticleCategoriesRequest;
import it.fentabex.api.requests.VideoCategoryRequest;
import it.fentabex.api.requests.VideoCurrentRequest;
import it.fentabex.api.responses.ArticleCategoriesResponse;
import it.fentabex.api.responses.VideoCategoryResponse;
import it.fentabex.api.responses.VideoCurrentResponse;
import it.fentabex.api.responses.VideoResponse;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.article.ArticleCategoriesAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Knowledge_ArticleCategoriesFragmentBase extends BaseFragment {
    /**
     * Action bar title; subclasses overwrite it before calling onCreateView, which passes it to
     * setActionBarTitle.
     */
    public String pageTitle = "Knowledge";
    private View contentView;
    private ScrollView scrollView;
    private ListView listView;
    private ArticleCategoriesResponse articleCategories;
    public TextView headingWeek;
    private boolean contentLoaded;
    private long loadStarTime;
    private ShimmerFrameLayout shimmerContainer;
    ViewGroup parent;
    LayoutInflater vi;
    public LinearLayout carrousel;
    /**
     * Set from the category response and read by index in the carousel click handlers.
     */
    public List<VideoResponse> videos;
    public VideoCategoryResponse videoResponse;
    public TextView trainingLink;
    /**
     * Category id from the current-video response, passed on to the player; it stays null if no id
     * was received.
     */
    public String videoCategoryId;

    /**
     * Keyed by Globals.Countries and filled by initLocales; a put with an existing key replaces
     * the value, so repeated calls leave the same seven entries.
     */
    private static final Map<Globals.Countries, String> linkText = new HashMap<>();
    private static final Map<Globals.Countries, String> headingText = new HashMap<>();
    /**
     * Called on each view creation and covers only GB, ES, IT, FR, DE, SE and MX.
     */
    public static void initLocales(){
        linkText.put(Globals.Countries.GB, "See all exercises videos");
        linkText.put(Globals.Countries.ES, "Mira todos los videos de entrenamiento");
        linkText.put(Globals.Countries.IT, "Guarda tutti i video di allenamenti");
        linkText.put(Globals.Countries.FR, "Voir toutes les vidéos");
        linkText.put(Globals.Countries.DE, "Alle Trainingsvideos ansehen");
        linkText.put(Globals.Countries.SE, "Alla träningsvideos");
        linkText.put(Globals.Countries.MX, "Mira todos los videos de entrenamiento");

        headingText.put(Globals.Countries.GB, "Exercise week");
        headingText.put(Globals.Countries.ES, "Semana de entrenamiento");
        headingText.put(Globals.Countries.IT, "Settimana di allenamento");
        headingText.put(Globals.Countries.FR, "Séances Semaine");
        headingText.put(Globals.Countries.DE, "Training Woche");
        headingText.put(Globals.Countries.SE, "Träning vecka");
        headingText.put(Globals.Countries.MX, "Semana de entrenamiento");

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("ArticleListFragment", "OnCreateView");
        super.onCreate(savedInstanceState);

        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.activity_article_categories_new,
                container, false);
        initLocales();
        scrollView = rootView.findViewById(R.id.scrollView);
        listView = rootView.findViewById(R.id.listView);
        contentView = rootView.findViewById(R.id.contentView);
        carrousel = rootView.findViewById(R.id.gallery);
        trainingLink = rootView.findViewById(R.id.trainingLink);
        headingWeek = rootView.findViewById(R.id.trainingWeek);
        // For example, GB in week 3 gives "EXERCISE WEEK 3".
        headingWeek.setText((headingText.get(Globals.getInstance().getCountry()) + " " + Globals.getInstance().currentWeek).toUpperCase());

        shimmerContainer = rootView.findViewById(R.id.shimmer_view_container);
        shimmerContainer.setVisibility(View.GONE);
        listView.setVerticalScrollBarEnabled(false);


        // The country must be one of the mapped keys here, because the text is wrapped in a
        // SpannableString and its length() is read.
        String viewAllVideos = linkText.get(Globals.getInstance().getCountry());
        SpannableString spannableString = new SpannableString (viewAllVideos);
        ForegroundColorSpan fcsPurple = new ForegroundColorSpan(getResources().getColor(R.color.purple600));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                loadAllVideos();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        // Both spans cover the whole text, so the entire label is underlined, purple and tappable.
        spannableString.setSpan(clickableSpan, 0, viewAllVideos.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(fcsPurple, 0, viewAllVideos.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        trainingLink.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpan; without it onClick never fires.
        trainingLink.setMovementMethod(LinkMovementMethod.getInstance());
        trainingLink.setHighlightColor(getResources().getColor(R.color.purple600));

        // Started before loadCategories; the two requests run independently and their callbacks
        // can arrive in either order.
        loadCarrousel();
        // Ratio of scroll to 300 px, not clamped here: scrollY 150 gives 0.5 and 600 gives 2.0. At
        // scrollY 0 no update is made, so the last color stays.
        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY)->{
            float ypos=scrollView.getScrollY();
            if(ypos!=0){
                updateActionBarColor(ypos/(float)300);
            }
        });

        Bundle passBundle = getArguments();
        if (passBundle != null) {
            String categoryID = passBundle.getString("categoryID");
            String title = passBundle.getString("title");
        }

        loadCategories();
        setActionBarTitle(rootView, pageTitle);
        return rootView;
    }

    // Load article categories with retrofit
    private void loadCategories(){
        this.loadStarTime = System.currentTimeMillis();
        // Hidden until the categories request gets an HTTP response or fails.
        contentView.setVisibility(View.GONE);
        SharedPreferences userData = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        ArticleCategoriesRequest articleCategoriesBody = new ArticleCategoriesRequest();
        articleCategoriesBody.userid = userData.getString("userId", "");
        APIFactory.getInstance().getArticleCategoreis(articleCategoriesBody).enqueue(new Callback<ArticleCategoriesResponse>() {
            @Override
            public void onResponse(Call<ArticleCategoriesResponse> call, Response<ArticleCategoriesResponse> response) {
                // Runs for any HTTP response, including error codes, so the content is shown even
                // when no categories arrive.
                shimmerContainer.setVisibility(View.GONE);
                shimmerContainer.stopShimmer();
                contentView.setVisibility(View.VISIBLE);

                if (response.isSuccessful()) {

                    Log.i("Body", new Gson().toJson(response.body()));
                    articleCategories = response.body();

                    renderCategories();


                } else {
                    Log.i("ErrorBody", new Gson().toJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ArticleCategoriesResponse> call, Throwable t) {
                // On a network failure only the content is shown; the list stays empty.
                contentView.setVisibility(View.VISIBLE);
            }
        });
    }

    // Render article categories in ListView
    private void renderCategories () {
        try {


            // Any exception while building the list, such as from a null body or category list, is
            // caught and logged, and the list stays empty.
            ArticleCategoriesAdapter adapter = new ArticleCategoriesAdapter(getActivity(), this, articleCategories.categories);
            listView.setAdapter(adapter);
            // Waits 500 ms so the rows have been created before Util sizes the list from its
            // children.
            new Handler().postDelayed(() -> {
                Util.setListViewHeightBasedOnChildren(listView);
            },500);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes categories directly, so the adapter is expected to list
                    // them in the same order.
                    String categoryID = articleCategories.categories.get(position).categoryID;
                    String title = articleCategories.categories.get(position).title;
                    // Load articles in a fragment view
                    BaseFragment fragmentView = new Knowledge_ArticleListFragmentBase();
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryID", categoryID);
                    // Pass the categories title to the bundle
                    bundle.putString("title", title);
                    fragmentView.setArguments(bundle);
                    pushContent(fragmentView, null, false, "");
                }
            });

        }catch (Exception e) {
            Log.e("ERROR", "renderCategories :: " + e.getMessage());
        }
    }

    /**
     * Update action bar color from the scroll position
     * @param ypos vertical scroll position
     */
    private void triggerActionbarUpdate(final float ypos) {
        Log.wtf("actionBar", "ypos=" + ypos);
        if(ypos!=0){
            // For example, ypos 450 gives 1.5; unlike the scroll listener, ypos 0 explicitly sets
            // the color to 0.
            double value= ypos/(float)300;
            Log.wtf("actionBar", "value=" + value);
            updateActionBarColor(value);
        }
        else{
            updateActionBarColor(0);
        }
    }

    /**
     * The first request gets the current video's category; the second, made only on success,
     * fetches that category's videos.
     */
    private void loadCarrousel(){
        SharedPreferences userData = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        VideoCurrentRequest videoRequest = new VideoCurrentRequest();
        videoRequest.userid = userData.getString("userId", "");
        APIFactory.getInstance().getCurrentVideo(videoRequest).enqueue(new Callback<VideoCurrentResponse>() {
            @Override
            public void onResponse(Call<VideoCurrentResponse> call, Response<VideoCurrentResponse> response) {
                if (response.isSuccessful()) {
                    // Shown on the first success, even if the category request later fails or
                    // returns nothing.
                    carrousel.setVisibility(View.VISIBLE);
                    VideoCategoryRequest categoryRequest = new VideoCategoryRequest();
                    categoryRequest.userId = userData.getString("userId", "");
                    // Without a categoryID the request goes out with categoryid unset, and
                    // videoCategoryId keeps its earlier value.
                    if(response.body().categoryID!=null) {
                        categoryRequest.categoryid = response.body().categoryID;
                        videoCategoryId = response.body().categoryID;
                    }
                    APIFactory.getInstance().getVideoCategory(categoryRequest).enqueue(new Callback<VideoCategoryResponse>() {
                        @Override
                        public void onResponse(Call<VideoCategoryResponse> call, Response<VideoCategoryResponse> response) {
                            if(response.isSuccessful()) {
                                videos = response.body().videos;
                                FragmentActivity activity = getActivity();
                                // The callback may arrive after the fragment has left its
                                // activity; no items are built then.
                                if(activity!=null) {
                                    vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    for (int i = 0; i <= videos.size() - 1; i++) {
                                        // Videos without an imageURL are skipped, and only the
                                        // response's error body is logged for them.
                                        if(videos.get(i).imageURL!=null) {
                                            // attachToRoot is false because the item is added to
                                            // carrousel explicitly below.
                                            View v = vi.inflate(R.layout.video_carrousel_item, parent, false);
                                            ImageView imgVideo = v.findViewById(R.id.videoImage);
                                            TextView txtVideoTitle = v.findViewById(R.id.videoTitle);
                                            txtVideoTitle.setText(videos.get(i).title);
                                            Glide.with(getActivity()).load(videos.get(i).imageURL).into(imgVideo);
                                            // Copy of i, since the listener needs an effectively
                                            // final index.
                                            int videoIndex = i;
                                            v.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    openVideo(videos.get(videoIndex).videoID);
                                                }
                                            });

                                            // Items are only appended, so a second successful load
                                            // adds another set after the first.
                                            carrousel.addView(v);
                                        }
                                        else{
                                            Log.i("ErrorBody", new Gson().toJson(response.errorBody()));
                                        }
                                    }
                                }

                            }
                        }
                        @Override
                        public void onFailure(Call<VideoCategoryResponse> call, Throwable t) {

                        }
                    });
                } else {
                    Log.i("ErrorBody", new Gson().toJson(response.errorBody()));
                    // A non-success current-video response hides the carousel; the network failure
                    // handler below leaves it as it was.
                    carrousel.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<VideoCurrentResponse> call, Throwable t) {

            }
        });
    }


    private void openNewArticleActivity(String link) {
    }

    private void loadAllVideos(){

        // Opens the full training video list in the current content stack.
        pushContent(ViewRouter.getFragmentView(ViewRouter.ViewID.TRAINING_VIDEOS), null, false, "");
    }

    /**
     * videoCategoryId may be null if the current-video response carried no category id.
     */
    private void openVideo(String videoID){
        Log.wtf("VideoCategoryList", "Open video  " + videoID);
        BaseFragment fragmentView = ViewRouter.getFragmentView(ViewRouter.ViewID.VIDEO_PLAYER);

        // The host activity must be a MainTabHostActivityBase, because the push below casts to it.
        Bundle bundle = new Bundle();
        bundle.putString("videoId", videoID);
        bundle.putString("videoCategoryId", videoCategoryId);
        fragmentView.setArguments(bundle);
        ((MainTabHostActivityBase)getActivity()).pushContentToActiveTab(fragmentView, null, false, "");

    }

}
