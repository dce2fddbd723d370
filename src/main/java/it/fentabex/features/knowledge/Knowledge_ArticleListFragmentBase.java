/*
 * Loads and lists the articles of one knowledge category. onCreateView reads the category and an
 * initial title from the arguments, shows that title and requests the list. When a usable reply
 * arrives, renderArticles replaces the title with the server's title, fills the ListView, and
 * makes each row open its article through ViewRouter. Tap positions line up with the rows because
 * the adapter and the click handler read the same articles list.
 */
package it.fentabex.features.knowledge;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import it.fentabex.BaseFragment;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.ArticleListRequest;
import it.fentabex.api.responses.ArticleListResponse;
import it.fentabex.api.responses.ArticleResponse;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.article.ArticleRowAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The articles of one knowledge category (argument "categoryID", optional "title"); a tap opens
 * the article.
 */
public class Knowledge_ArticleListFragmentBase extends BaseFragment {
    /**
     * This is set in onCreateView before the request starts, so renderArticles can rely on it.
     */
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.article_list_fragment, container, false);
        listView = rootView.findViewById(R.id.listView);

        // Without arguments, both values stay null; the request is then sent with a null category
        // and the bar gets a null title.
        String categoryID = null;
        String title = null;
        if (getArguments() != null) {
            categoryID = getArguments().getString("categoryID");
            title = getArguments().getString("title");
        }
        // This first title shows while the list loads; renderArticles overwrites it with the title
        // from the server.
        setActionBarTitle(rootView, title);

        ArticleListRequest request = new ArticleListRequest();
        // The user id comes from the "UserData" preferences, and an empty string is sent when it
        // is missing.
        request.userid = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("userId", "");
        request.categoryid = categoryID;
        APIFactory.getInstance().getArticleList(request).enqueue(new Callback<ArticleListResponse>() {
            @Override
            public void onResponse(Call<ArticleListResponse> call, Response<ArticleListResponse> response) {
                // The getActivity check skips rendering once the fragment is detached, since
                // renderArticles needs the activity for the adapter. A reply that is not 2xx, or
                // one with no body, leaves the list empty.
                if (response.isSuccessful() && response.body() != null && getActivity() != null) {
                    renderArticles(response.body());
                }
            }

            @Override
            public void onFailure(Call<ArticleListResponse> call, Throwable t) {
            }
        });
        return rootView;
    }

    private void renderArticles(ArticleListResponse articleList) {
        // The server's title wins over the title from the arguments.
        setActionBarTitle(getView(), articleList.title);
        // The two lambdas tell the generic row adapter which fields of each ArticleResponse to use
        // as the row text and the row image URL.
        listView.setAdapter(new ArticleRowAdapter<ArticleResponse>(getActivity(), articleList.articles,
                article -> article.title, article -> article.imageURL));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            BaseFragment fragmentView = ViewRouter.getFragmentView(ViewRouter.ViewID.ARTICLE_VIEW);
            Bundle bundle = new Bundle();
            // Position indexes the same list the adapter shows. For example, tapping the third row
            // gives position 2, so articles.get(2).articleID is passed as "articleId".
            bundle.putString("articleId", articleList.articles.get(position).articleID);
            fragmentView.setArguments(bundle);
            // The article screen is pushed with the same arguments pushContent receives elsewhere
            // in the app: no extra view, false and an empty string.
            pushContent(fragmentView, null, false, "");
        });
    }
}
