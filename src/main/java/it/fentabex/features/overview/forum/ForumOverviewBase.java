/*
 * Builds the forum root screen from three Retrofit calls that start each time its view is created,
 * and all three carry the stored user id. The visit call's result is ignored. The other two each
 * build an adapter from their reply: one for the latest-posts ListView and one for the categories
 * RecyclerView. Headings come from static per-country maps, which initLocales fills just before
 * they are read. Replies may arrive in any order and are not retried, so a failed call leaves its
 * list empty.
 */
package it.fentabex.features.overview.forum;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.API;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.ForumCategoriesRequest;
import it.fentabex.api.requests.ForumLatestRequest;
import it.fentabex.api.requests.ForumVisitorsRequest;
import it.fentabex.api.responses.ForumCategoriesResponse;
import it.fentabex.api.responses.ForumLatestResponse;
import it.fentabex.api.responses.ForumVisitorsResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Forum tab's root: the latest posts and the categories. A post opens the full post, a
 * category its list of posts. Opening it registers the user's visit, which clears the tab's badge.
 */
public class ForumOverviewBase extends BaseFragment {

    /**
     * Per-country headings, static and shared by every instance. A country with no entry gives
     * null from get.
     */
    private static final Map<Globals.Countries, String> PageTitle = new HashMap<>();
    private static final Map<Globals.Countries, String> LatestTitle = new HashMap<>();
    private static final Map<Globals.Countries, String> CategoriesTitle = new HashMap<>();

    public ListView latestList;
    public RecyclerView categoryList;
    public ForumLatestAdapter latestAdapter;
    public ForumCategoriesNewAdapter categoriesAdapter;
    /**
     * Row position last reported by the latest-posts adapter's event listener; it stays null until
     * the first event.
     */
    public Integer lastPostPosition;
    /**
     * Read from the "UserData" preferences when the view is created. It is an empty string when
     * nothing is stored and is sent unchanged in each request.
     */
    public String userid;

    /**
     * Putting the same keys again only overwrites them with equal values, so calling this from
     * every onCreateView is harmless. It must run before the maps are read.
     */
    public static void initLocales() {
        PageTitle.put(Globals.Countries.GB, "Forum");
        PageTitle.put(Globals.Countries.FR, "Forum");
        PageTitle.put(Globals.Countries.DE, "Forum");
        PageTitle.put(Globals.Countries.SE, "Forum");
        PageTitle.put(Globals.Countries.ES, "Foro");
        PageTitle.put(Globals.Countries.IT, "Forum");
        PageTitle.put(Globals.Countries.MX, "Foro");

        LatestTitle.put(Globals.Countries.GB, "Latest posts");
        LatestTitle.put(Globals.Countries.FR, "Derniers messages");
        LatestTitle.put(Globals.Countries.DE, "Neueste Beiträge");
        LatestTitle.put(Globals.Countries.SE, "Senaste inläggen");
        LatestTitle.put(Globals.Countries.ES, "Últimos posts");
        LatestTitle.put(Globals.Countries.IT, "Ultimi post");
        LatestTitle.put(Globals.Countries.MX, "Últimos posts");

        CategoriesTitle.put(Globals.Countries.GB, "Categories");
        CategoriesTitle.put(Globals.Countries.FR, "Catégories");
        CategoriesTitle.put(Globals.Countries.DE, "Kategorien");
        CategoriesTitle.put(Globals.Countries.SE, "Kategorier");
        CategoriesTitle.put(Globals.Countries.ES, "Categorías");
        CategoriesTitle.put(Globals.Countries.IT, "Categorie");
        CategoriesTitle.put(Globals.Countries.MX, "Categorías");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the base class is discarded; this screen returns its own inflated
        // layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.widget_forum_overview, container, false);
        initLocales();
        Globals.Countries country = Globals.getInstance().getCountry();

        setActionBarTitle(view, PageTitle.get(country));
        ((TextView) view.findViewById(R.id.lblLatest)).setText(LatestTitle.get(country));
        ((TextView) view.findViewById(R.id.lblCategories)).setText(CategoriesTitle.get(country));
        latestList = view.findViewById(R.id.lv_latestList);
        categoryList = view.findViewById(R.id.rv_categories);
        // A RecyclerView lays out nothing without a layout manager, so one is set here, before the
        // categories adapter arrives.
        categoryList.setLayoutManager(new LinearLayoutManager(getContext()));

        userid = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("userId", "");
        API api = APIFactory.getInstance();

        ForumVisitorsRequest visitorsRequest = new ForumVisitorsRequest();
        visitorsRequest.userid = userid;
        // Both callbacks are empty, so the screen neither waits for nor reacts to the visit call,
        // whether it succeeds or fails.
        api.visitorsForum(visitorsRequest).enqueue(new Callback<ForumVisitorsResponse>() {
            @Override
            public void onResponse(Call<ForumVisitorsResponse> call, Response<ForumVisitorsResponse> response) {
            }

            @Override
            public void onFailure(Call<ForumVisitorsResponse> call, Throwable t) {
            }
        });

        ForumLatestRequest latestRequest = new ForumLatestRequest();
        latestRequest.userid = userid;
        api.forumLatest(latestRequest).enqueue(new Callback<ForumLatestResponse>() {
            @Override
            public void onResponse(Call<ForumLatestResponse> call, Response<ForumLatestResponse> response) {
                // The attached check comes before any use of getActivity or the views, so a reply
                // that arrives after the fragment has left its activity is dropped. A successful
                // reply must carry a body, because posts is read from it directly.
                if (response.isSuccessful() && attached) {
                    latestAdapter = new ForumLatestAdapter(getActivity(), response.body().posts);
                    // Each row event overwrites the stored position, so only the most recent one
                    // is kept.
                    latestAdapter.setOnEventListener(position -> lastPostPosition = position);
                    latestList.setAdapter(latestAdapter);
                }
            }

            @Override
            public void onFailure(Call<ForumLatestResponse> call, Throwable t) {
            }
        });

        ForumCategoriesRequest categoriesRequest = new ForumCategoriesRequest();
        categoriesRequest.userid = userid;
        api.forumCategories(categoriesRequest).enqueue(new Callback<ForumCategoriesResponse>() {
            @Override
            public void onResponse(Call<ForumCategoriesResponse> call, Response<ForumCategoriesResponse> response) {
                // Same guard as the latest-posts reply. A failed or late categories reply leaves
                // the RecyclerView without an adapter.
                if (response.isSuccessful() && attached) {
                    categoriesAdapter = new ForumCategoriesNewAdapter(getContext(), getActivity(), response.body().categories);
                    categoryList.setAdapter(categoriesAdapter);
                }
            }

            @Override
            public void onFailure(Call<ForumCategoriesResponse> call, Throwable t) {
            }
        });

        updateActionBarColor(1);
        return view;
    }

    /**
     * Shows the tab bar again every time this screen resumes, not only on first display.
     */
    @Override
    public void onResume() {
        super.onResume();
        showTabBar(true);
    }
}
