/*
 * Shows the posts of one forum category as a paged list, with labels chosen by the user's country
 * and a popup that switches between latest, popular and same-month sorting. Picking a filter calls
 * setFilterSelected, which resets the paging offset and has fetchCategoryPosts load the first
 * page, build the adapter and keep the category title and image in fields. Scrolling near the end
 * of the NestedScrollView calls loadNextItems, which appends further pages to that same adapter.
 * skipIndex, loading and filterSelected are shared by both request paths. Past 300 px of scroll, a
 * second filter bar replaces the first.
 */
package it.fentabex.features.home.widgets.forum;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.API;
import it.fentabex.api.APIFactory;
import it.fentabex.api.models.Post;
import it.fentabex.api.requests.ForumCategoryGetRequest;
import it.fentabex.api.responses.ForumCategoryGetResponse;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.features.overview.forum.ForumCategoryPostsAdapter;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.button.DefaultButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForumCategory extends BaseFragment {

    /**
     * Label tables keyed by country, filled by initLocales; a country without an entry yields null
     * from get().
     */
    private static final Map<Globals.Countries, String> ButtonNewPost       = new HashMap<Globals.Countries, String>() ;
    private static final Map<Globals.Countries, String> filterSortTxt       = new HashMap<Globals.Countries, String>() ;
    private static final Map<Globals.Countries, String> filterLatestTxt     = new HashMap<Globals.Countries, String>() ;
    private static final Map<Globals.Countries, String> filterPopularTxt    = new HashMap<Globals.Countries, String>() ;
    private static final Map<Globals.Countries, String> filterMonthTxt      = new HashMap<Globals.Countries, String>() ;
    private static final Map<Globals.Countries, String> helpTxt             = new HashMap<>() ;
    private static final Map<Globals.Countries, String> emptyHeaderTxt      = new HashMap<>() ;
    private static final Map<Globals.Countries, String> emptySubHeaderTxt   = new HashMap<>() ;

    /**
     * Created only by a successful fetchCategoryPosts answer; loadNextItems appends to it, so it
     * must already exist when a further page arrives.
     */
    ForumCategoryPostsAdapter adapter;
    public LinearLayout button_filter;
    public LinearLayout button_filter2;
    public LinearLayout selector_l;
    public LinearLayout empty_l;
    LinearLayout filterSelector2;
    public DefaultButton button_post;
    public ListView postList;
    public List<Post> categoryPosts;
    TextView selectorLbl,selectorLbl2;
    TextView filterLbl,filterLbl2;
    TextView helpSelector;
    public TextView tvTitle, tvEmptyHeader, tvEmptySubHeader;
    public ImageView ivImage;
    public ImageView ivBack;
    /**
     * Set from the adapter's itemPosition callback; when non-null as a first page arrives, the
     * saved scroll offset is restored.
     */
    public Integer lastPostPosition;
    public Integer lastPostHeight;
    public String userid;
    public String categoryid;
    public String title;
    public String imageURL;
    public API mAPIService;
    public View view;
    NestedScrollView scrollView;
    /**
     * Holds the option name chosen in the popup ("LATEST", "POPULAR" or "MONTH"), which is also
     * the initial request sort type. Requests send "MONTH" as "PREGNANCY_MONTH".
     */
    String filterSelected = "LATEST";
    /**
     * Page size sent as take, and also the offset at which a recreated view reuses the loaded list
     * instead of fetching again.
     */
    public int visibleThreshold = 50;
    public int skipIndex; // number of posts already retrieved, used as skip for the next page
    /**
     * Gate that stops the scroll listener from starting a request while one is pending.
     */
    public Boolean loading = false;
    /**
     * Scroll offset captured in onPause and applied again by restoreScrollViewPosition.
     */
    private int savedScrollPosition;
    private Parcelable listViewState ;


    /**
     * Fills every label table with seven country entries; put replaces existing keys, so calling
     * it on each view creation leaves the same content.
     */
    public static void initLocales() {

        ButtonNewPost.put(Globals.Countries.GB, "Write a new post");
        ButtonNewPost.put(Globals.Countries.FR, "Écrire un message");
        ButtonNewPost.put(Globals.Countries.DE, "Einen neuen Beitrag schreiben");
        ButtonNewPost.put(Globals.Countries.SE, "Skriv ett nytt inlägg");
        ButtonNewPost.put(Globals.Countries.ES, "Escribe un nuevo post");
        ButtonNewPost.put(Globals.Countries.IT, "Scrivi un nuovo post");
        ButtonNewPost.put(Globals.Countries.MX, "Escribe un nuevo post");

        filterSortTxt.put(Globals.Countries.GB, "View options");
        filterSortTxt.put(Globals.Countries.FR, "Voir les options");
        filterSortTxt.put(Globals.Countries.DE, "Anzeigen als");
        filterSortTxt.put(Globals.Countries.SE, "Visningsalternativ");
        filterSortTxt.put(Globals.Countries.ES, "Ver opciones");
        filterSortTxt.put(Globals.Countries.IT, "Vedi opzioni");
        filterSortTxt.put(Globals.Countries.MX, "Ver opciones");

        filterLatestTxt.put(Globals.Countries.GB, "Latest");
        filterLatestTxt.put(Globals.Countries.FR, "Récent");
        filterLatestTxt.put(Globals.Countries.DE, "Neueste");
        filterLatestTxt.put(Globals.Countries.SE, "Senaste");
        filterLatestTxt.put(Globals.Countries.ES, "Últimos");
        filterLatestTxt.put(Globals.Countries.IT, "Ultimo");
        filterLatestTxt.put(Globals.Countries.MX, "Último");

        filterPopularTxt.put(Globals.Countries.GB, "Most popular");
        filterPopularTxt.put(Globals.Countries.FR, "Populaire");
        filterPopularTxt.put(Globals.Countries.DE, "Beliebteste");
        filterPopularTxt.put(Globals.Countries.SE, "Mest populära");
        filterPopularTxt.put(Globals.Countries.ES, "Más populares");
        filterPopularTxt.put(Globals.Countries.IT, "Le più popolari");
        filterPopularTxt.put(Globals.Countries.MX, "Más popular");

        filterMonthTxt.put(Globals.Countries.GB, "Same birth month");
        filterMonthTxt.put(Globals.Countries.FR, "Même date d ‘accouchement");
        filterMonthTxt.put(Globals.Countries.DE, "Gleicher Geburtsmonat");
        filterMonthTxt.put(Globals.Countries.SE, "Beräknad förlossning");
        filterMonthTxt.put(Globals.Countries.ES, "Mismo mes de parto");
        filterMonthTxt.put(Globals.Countries.IT, "Stesso mese del parto");
        filterMonthTxt.put(Globals.Countries.MX, "Mismo mes de parto");

        helpTxt.put(Globals.Countries.GB, "Show posts from women in the same stage of pregnancy as me");
        helpTxt.put(Globals.Countries.FR, "Afficher les messages des femmes ayant le même mois d’accouchement que vous");
        helpTxt.put(Globals.Countries.DE, "Beiträge von Frauen anzeigen, die im selben Monat schwanger sind wie du");
        helpTxt.put(Globals.Countries.SE, "Visar inlägg från kvinnor som ska föda samma månad som du.");
        helpTxt.put(Globals.Countries.ES, "Mostrando hilos de mujeres en el mismo mes de embarazo que tú");
        helpTxt.put(Globals.Countries.IT, "Mostra i messaggi delle donne al tuo stesso mese di gravidanza");
        helpTxt.put(Globals.Countries.MX, "Mostrando hilos de mujeres en el mismo mes de embarazo que tú");

        emptyHeaderTxt.put(Globals.Countries.GB, "Our search returned no results!");
        emptyHeaderTxt.put(Globals.Countries.FR, "Désolé, il n’y a pas de résultat! ");
        emptyHeaderTxt.put(Globals.Countries.DE, "Keine Ergebnisse gefunden!" );
        emptyHeaderTxt.put(Globals.Countries.SE, "Vi kunde inte hitta något!");
        emptyHeaderTxt.put(Globals.Countries.ES, "No hemos encontrado ningún resultado" );
        emptyHeaderTxt.put(Globals.Countries.IT, "Non abbiamo trovato risultati");
        emptyHeaderTxt.put(Globals.Countries.MX, "No hemos encontrado ningún resultado" );

        emptySubHeaderTxt.put(Globals.Countries.GB, "There are currently no posts from mums in the same month of pregnancy as you.  Change your filter selection to see other posts.");
        emptySubHeaderTxt.put(Globals.Countries.FR, " Il n’existe pas encore de posts de maman qui accouchent le même mois que vous. Créez un post ou changez les filtres");
        emptySubHeaderTxt.put(Globals.Countries.DE, "Derzeit gibt es keine Beiträge von Müttern, die sich im selben Schwangerschaftsmonat befinden wie du. Ändere deine Filterauswahl, um weitere Beiträge zu sehen." );
        emptySubHeaderTxt.put(Globals.Countries.SE, "För tillfället finns det inga inlägg i den här graviditetsmånaden. Ändra ditt val för att se andra inlägg.");
        emptySubHeaderTxt.put(Globals.Countries.ES, "Actualmente, no hay hilos de madres en el mismo mes de embarazo que tú. Cambia la selección de filtros para ver otros hilos" );
        emptySubHeaderTxt.put(Globals.Countries.IT, "Al momento non ci sono post di altre mamme al tuo stesso mese di gravidanza. Cambia la selezione dei filtri per vedere altri post.");
        emptySubHeaderTxt.put(Globals.Countries.MX, "Actualmente, no hay hilos de madres en el mismo mes de embarazo que tú. Cambia la selección de filtros para ver otros hilos" );

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the current vertical offset so a later view can scroll back to it.
        saveScrollViewPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view=inflater.inflate(R.layout.widget_forum_category_jt, container, false);

        // Tables must be filled before the setText calls below read them.
        initLocales();
        tvTitle=       view.findViewById(R.id.lblCategory);
        ivImage=       view.findViewById(R.id.imageView);
        ivBack=       view.findViewById(R.id.imageBack);
        selector_l=    view.findViewById(R.id.containerSelector);
        helpSelector=  view.findViewById(R.id.txtHelpSelector);
        button_filter= view.findViewById(R.id.containerButton);
        empty_l=       view.findViewById(R.id.emptyView);
        tvEmptyHeader= view.findViewById(R.id.emptyHeader);
        tvEmptySubHeader= view.findViewById(R.id.emptySubHeader);
        tvEmptyHeader.setText(emptyHeaderTxt.get(Globals.getInstance().getCountry()));
        tvEmptySubHeader.setText(emptySubHeaderTxt.get(Globals.getInstance().getCountry()));
        helpSelector.setVisibility(View.GONE);
        helpSelector.setText(helpTxt.get(Globals.getInstance().getCountry()));
        filterLbl=    view.findViewById(R.id.lblButton);
        filterLbl.setText(filterLatestTxt.get(Globals.getInstance().getCountry()));
        selectorLbl=  view.findViewById(R.id.lblSelector);
        selectorLbl.setText(filterSortTxt.get(Globals.getInstance().getCountry()));

        mAPIService = APIFactory.getInstance();
        // The user id comes from the "UserData" preferences and is an empty string when no
        // "userId" was stored.
        SharedPreferences userAuthData = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        userid = userAuthData.getString("userId", "");
        // Initial category id from the fragment arguments; fetchCategoryPosts later replaces it
        // with the id the server returns.
        categoryid = getArguments().getString("categoryID");
        postList = view.findViewById(R.id.lv_postList);
        button_post = view.findViewById(R.id.btn_new_post);
        button_post.setText(ButtonNewPost.get(Globals.getInstance().getCountry()).toUpperCase());

        // Fields outlive a recreated view, so this decides whether to refetch. On first creation
        // skipIndex is 0, so the first page is requested; if an earlier first page returned 50
        // posts, skipIndex is 50 and the kept adapter, title and image are shown again. With only
        // 12 posts loaded, skipIndex is 12 and the page is fetched anew.
        if (skipIndex<visibleThreshold) {
            setFilterSelected(filterSelected);
        } else {
             postList.setAdapter(adapter);
             tvTitle.setText(title);
             setActionBarTitle(view,title);
             Glide.with(getActivity()).load(imageURL).into(ivImage);
             // Returns to the offset captured by onPause.
             restoreScrollViewPosition();
        }

        button_post.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the post-writing screen on the active tab; the host activity must be a
                // MainTabHostActivityBase for the cast to succeed.
                BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.FORUM_POST);
                ((MainTabHostActivityBase) getActivity()).pushContentToActiveTab(fragment,null,false,"");
            }
        });

        button_filter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The popup is opened with the current option so it can mark it.
                ForumFilterPopup popupSheet = new ForumFilterPopup(filterSelected);

                popupSheet.setArguments(new Bundle());
                popupSheet.setOnEventListener(new ForumFilterPopup.OnEventListener() {
                    public void menuOptionSelected(String menuOption){
                        Log.d("MENU", " Post menu selected "+menuOption.toUpperCase());
                        // setFilterSelected restarts paging from offset 0 with the mapped sort
                        // type; the raw option is then stored so loadNextItems and the second bar
                        // read it.
                        setFilterSelected(menuOption);
                        filterSelected=menuOption;
                        popupSheet.dismiss();
                    }

                    public void itemChanged(boolean state){

                    }
                });
                // Shown through the host activity's support fragment manager.
                popupSheet.show(((MainTabHostActivityBase) getActivity()).getSupportFragmentManager(), "Forum Filter popup");
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // CATCH SCROLLING
        scrollView = view.findViewById(R.id.scrollView);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View scrolledView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scroll offset in pixels, used for the action bar fade, the sticky filter bar and
                // the loading check.
                float ypos = scrolledView.getScrollY();
                if (ypos != 0.0) {
                   // The fraction reaches 1 at 300 px: 150 px passes 0.5. An offset of 0 is
                   // skipped, which is why the view creation calls this with 0 once.
                   updateActionBarColor(ypos/300);
                }
                // Runs on every scroll event, switching to the second filter bar once the offset
                // passes 300 px.
                if (ypos > 300f) swipeFilterSelectors(true) ; else swipeFilterSelectors(false) ;

                // CHECK IF LOADING NEEDED
                int contentHeight = scrollView.getChildAt(0).getHeight();
                // Triggers when the bottom of the viewport is within 60 px of the content end.
                // With content 3000 px high and a viewport of 1800 px, an offset of 1140 gives
                // 2940 >= 2940 and starts a load.
                if ((ypos + scrollView.getHeight() >= contentHeight-60) && !loading) {
                    loading = true;
                    Log.d("scrollView", "==> loading triggered at ypos = "+ypos);
                    loadNextItems();
                }
            }
        });
        // Sets the initial action bar state, because the scroll listener never passes an offset of
        // 0.
        updateActionBarColor(0);

        return view;
    }


    /* --------------------------------------------------------------- */
    // LOAD ADDITIONAL POSTS
    /* --------------------------------------------------------------- */
    private void loadNextItems() {
        // Requests the next page after the posts already shown, using the current filter.
        ForumCategoryGetRequest  request = new ForumCategoryGetRequest() ;
        request.userid   = userid  ;
        request.categoryid  = categoryid  ;
        // filterSelected holds the popup option, so "MONTH" must be turned into the server's
        // "PREGNANCY_MONTH" here, as setFilterSelected does for the first page.
        request.sortType = filterSelected.equalsIgnoreCase("MONTH") ? "PREGNANCY_MONTH" : filterSelected;
        request.take = visibleThreshold;
        // skipIndex counts every post received since the last filter change, so page n starts
        // after the earlier pages.
        request.skip = skipIndex;

        // Set again here so direct callers also block further scroll-triggered loads.
        loading=true;
        Call<ForumCategoryGetResponse> postListCall = mAPIService.forumCategoryGet(request);

        postListCall.enqueue(new Callback<ForumCategoryGetResponse>() {

            @Override
            public void onResponse(Call<ForumCategoryGetResponse> call, Response<ForumCategoryGetResponse> response) {
                Log.i(ContentValues.TAG, "HTTP STATUS: " + response.code());
                Log.i(ContentValues.TAG, "RESPONSE: " + 	new Gson().toJson(response.body()));

                // loading is cleared on every answer and failure, so scrolling to the end again
                // asks for the same page after an error.
                if (response.isSuccessful()) {
                    Log.i("FORUM","Forum Category request submitted to API." + String.valueOf(response.body()));

                    // Copied into a new list before being handed to the adapter.
                    List<Post> morePosts = new ArrayList<Post>(response.body().posts);

                    adapter.addItems(morePosts);
                    // Advances by the number actually returned; an empty page leaves the offset as
                    // it was, so the next scroll to the end asks for the same offset.
                    skipIndex += morePosts.size();   // INCREMENT THE NUMBER OF POST TO SKIP
                    loading = false;                 // UNLOCK POST RETRIEVAL (PREVENTS FROM MULTIPLE EXECUTION WHILE WAITING REV)
                    adapter.notifyDataSetChanged();

                } else {
                    loading = false;
                }
            }

            @Override
            public void onFailure(Call<ForumCategoryGetResponse> call, Throwable t) {
                loading = false;
            }
        });
    }


    /**
     * Applies a filter option: it updates the visible labels and help text, maps the option to the
     * request sort type and reloads from the first page. Matching ignores case; an option other
     * than the three known ones leaves the labels as they are and is sent unchanged.
     */
    public void setFilterSelected(String option){
        String filter = option;
        switch(option.toUpperCase()) {
            case "LATEST":
                helpSelector.setVisibility(View.GONE);
                filterLbl.setText(filterLatestTxt.get(Globals.getInstance().getCountry()));
                // The second bar's label exists only after swipeFilterSelectors has looked it up.
                if (filterLbl2!=null) filterLbl2.setText(filterLatestTxt.get(Globals.getInstance().getCountry()));
                filter = "LATEST";
                break;
            case "POPULAR":
                helpSelector.setVisibility(View.GONE);
                filterLbl.setText(filterPopularTxt.get(Globals.getInstance().getCountry()));
                if (filterLbl2!=null) filterLbl2.setText(filterPopularTxt.get(Globals.getInstance().getCountry()));
                filter = "POPULAR";
                break;
            case "MONTH":
                // Only the month filter shows the explanatory help line.
                helpSelector.setVisibility(View.VISIBLE);
                filterLbl.setText(filterMonthTxt.get(Globals.getInstance().getCountry()));
                if (filterLbl2 != null) filterLbl2.setText(filterMonthTxt.get(Globals.getInstance().getCountry()));
                filter = "PREGNANCY_MONTH";
                break;
        }
        // A new sort order starts paging from the beginning and drops the pending scroll restore.
        skipIndex = 0;
        lastPostPosition = null;
        fetchCategoryPosts(filter);
    }



    private void fetchCategoryPosts(String filter) {
        ForumCategoryGetRequest  request = new ForumCategoryGetRequest() ;
        request.userid   = userid  ;
        request.categoryid  = categoryid  ;
        request.sortType = filter  ;
        request.take = visibleThreshold;
        request.skip = skipIndex;

        // The list stays hidden until the first page arrives, and loading blocks scroll-triggered
        // pages meanwhile.
        postList.setVisibility(View.INVISIBLE);
        loading=true;

        Call<ForumCategoryGetResponse> postListCall = mAPIService.forumCategoryGet(request);

        postListCall.enqueue(new Callback<ForumCategoryGetResponse>() {

            @Override
            public void onResponse(Call<ForumCategoryGetResponse> call, Response<ForumCategoryGetResponse> response) {
                Log.i(ContentValues.TAG, "HTTP STATUS: " + response.code());
                Log.i(ContentValues.TAG, "RESPONSE: " + 	new Gson().toJson(response.body()));
                // The user may have left the screen before the answer came.
                if (getActivity() == null) return;

                if (response.isSuccessful()) {
                    Log.i("FORUM","Forum Category request submitted to API." + String.valueOf(response.body()));
                    // Title and image URL are kept in fields so a recreated view can show them
                    // again without a request.
                    categoryPosts = response.body().posts;
                    categoryid = response.body().categoryID;
                    title = response.body().title;
                    imageURL = response.body().imageURL;

                    tvTitle.setText(title);
                    setActionBarTitle(view,title);
                    Glide.with(getActivity()).load(imageURL).into(ivImage);

                    // A fresh adapter replaces any earlier one, so paging for the new filter
                    // begins from this list alone.
                    adapter = new ForumCategoryPostsAdapter(getActivity(), (ArrayList<Post>) categoryPosts, title);
                    // After the first page skipIndex equals its size, e.g. 50, which is the offset
                    // loadNextItems sends next.
                    skipIndex += categoryPosts.size(); // INCREMENT THE RANK
                    postList.setAdapter(adapter);
                    postList.setVisibility(View.VISIBLE);
                    loading = false;

                    // Shows the list first; an empty answer switches to the empty layout just
                    // below.
                    showEmptyLayout(false);

                    // The adapter reports the position and height of posts, which mark that a
                    // scroll position should be restored.
                    adapter.setOnEventListener(new ForumCategoryPostsAdapter.OnEventListener() {
                        public void itemPosition(Integer position, Integer height) {
                            lastPostPosition = position;
                            lastPostHeight = height;
                        }
                    });

                    if (lastPostPosition!=null) {

                        View rootView = view.findViewById(R.id.scrollView);
                        Log.i("FORUM","Last post position: "+ lastPostPosition);

                        // Waits 500 ms so the new rows can lay out before scrolling, then clears
                        // the marker so the restore happens once.
                        rootView.postDelayed(new Runnable() {
                            public void run() {
                                restoreScrollViewPosition();
                                lastPostPosition = null ;
                            }
                        }, 500);
                    } ;

                    // With zero posts, the empty layout replaces the list; the month filter's
                    // message asks the user to change the filter.
                    if (categoryPosts.size()==0)  showEmptyLayout(true);
                }
            }

            // A failed first request is ignored here.
            @Override
            public void onFailure(Call<ForumCategoryGetResponse> call, Throwable t) {
            }
        });
    }


    /**
     * Switches between the empty message and the post list; exactly one of them is visible after
     * each call.
     */
    public void showEmptyLayout(boolean show) {
        if (show) {
            empty_l.setVisibility(View.VISIBLE);
            postList.setVisibility(View.GONE);
        }
        else {
            empty_l.setVisibility(View.GONE);
            postList.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Reads the current vertical offset of the NestedScrollView.
     */
    private void saveScrollViewPosition() {
        savedScrollPosition = scrollView.getScrollY();
    }

    private void restoreScrollViewPosition() {
        // Posted to the view's queue so the scroll runs after pending layout, when the content is
        // tall enough for the offset.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, savedScrollPosition);
            }
        });
    }

    /**
     * Called on every scroll change with true past 300 px. It looks up the second filter bar, sets
     * its labels from filterSelected and then shows either it or the first bar.
     */
    public void swipeFilterSelectors(Boolean state){
        View view = this.getView();
        if (view!=null) {
            // Looked up again on each call because the view can be recreated; with no view, the
            // references from an earlier call are used.
            filterSelector2 = view.findViewById(R.id.containerSelector2);
            filterLbl2 = view.findViewById(R.id.lblButton2);
            selectorLbl2 = view.findViewById(R.id.lblSelector2);
            selectorLbl2.setText(filterSortTxt.get(Globals.getInstance().getCountry()));

            // Matches the stored option case-insensitively; an unknown option leaves the label
            // unchanged.
            switch(filterSelected.toUpperCase()) {
                case "LATEST":
                    filterLbl2.setText(filterLatestTxt.get(Globals.getInstance().getCountry()));
                    break;
                case "POPULAR":
                    filterLbl2.setText(filterPopularTxt.get(Globals.getInstance().getCountry()));
                    break;
                case "MONTH":
                    filterLbl2.setText(filterMonthTxt.get(Globals.getInstance().getCountry()));
                    break;
            }
            button_filter2 = view.findViewById(R.id.containerButton2);
        }

        // Replaces the listener on each scroll event; it opens the same popup as the first filter
        // button and handles a choice the same way.
        button_filter2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ForumFilterPopup popupSheet = new ForumFilterPopup(filterSelected);
                popupSheet.setArguments(new Bundle());
                popupSheet.setOnEventListener(new ForumFilterPopup.OnEventListener() {
                    public void menuOptionSelected(String menuOption){
                        Log.d("MENU", " Post menu selected "+menuOption.toUpperCase());
                        setFilterSelected(menuOption);
                        filterSelected=menuOption;
                        popupSheet.dismiss();
                    }
                    public void itemChanged(boolean state){
                    }
                });
                popupSheet.show(((MainTabHostActivityBase) getActivity()).getSupportFragmentManager(), "Forum Filter popup");
            }
        });

        // Does nothing until the second bar has been found in a view.
        if (filterSelector2!=null) {
            if (state) {
                filterSelector2.setVisibility(View.VISIBLE);
                // The title turns black while the second bar is shown and white again when the
                // first bar returns.
                selector_l.setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.ActionBarTitle)).setTextColor(Color.BLACK);
            }
            else {
                filterSelector2.setVisibility(View.GONE);
                selector_l.setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.ActionBarTitle)).setTextColor(Color.WHITE);
            }
        }
    }

}
