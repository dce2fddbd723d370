/*
 * When the view is created, the fragment inflates the list, sets the title from pageTitle and asks
 * the server for the categories available to the user saved in UserData. Only a successful answer
 * with a body, arriving while the fragment is still attached, fills the list; failures leave it
 * empty. A tap on a row builds the VIDEO_CATEGORY fragment with that row's categoryID as
 * "videoCategoryId" and pushes it.
 */
package it.fentabex.features.video;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import it.fentabex.BaseFragment;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.models.VideoTrainingWeekListItem;
import it.fentabex.api.requests.VideoAvailableRequest;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.article.ArticleRowAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The training videos: the video categories of the weeks available to the user; a tap opens the
 * category.
 */
public class Video_ArticleListFragmentBase extends BaseFragment {
    /**
     * Public so a subclass can replace it; it is read once in onCreateView.
     */
    public String pageTitle = "Training videos";
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.article_list_fragment, container, false);
        listView = rootView.findViewById(R.id.listView);
        setActionBarTitle(rootView, pageTitle);

        VideoAvailableRequest request = new VideoAvailableRequest();
        // A missing userId is sent as an empty string.
        request.userId = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("userId", "");
        APIFactory.getInstance().getAvailableCategories(request).enqueue(new Callback<List<VideoTrainingWeekListItem>>() {
            @Override
            public void onResponse(Call<List<VideoTrainingWeekListItem>> call, Response<List<VideoTrainingWeekListItem>> response) {
                // The answer can arrive after the fragment has left its activity; the check keeps
                // renderCategories, which needs the activity for the adapter, from running then.
                if (response.isSuccessful() && response.body() != null && getActivity() != null) {
                    renderCategories(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<VideoTrainingWeekListItem>> call, Throwable t) {
            }
        });
        return rootView;
    }

    private void renderCategories(List<VideoTrainingWeekListItem> categories) {
        // The two lambdas tell the adapter which field is each row's title and which is its image
        // URL.
        listView.setAdapter(new ArticleRowAdapter<VideoTrainingWeekListItem>(getActivity(), categories,
                category -> category.title, category -> category.imageURL));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            BaseFragment fragmentView = ViewRouter.getFragmentView(ViewRouter.ViewID.VIDEO_CATEGORY);
            Bundle bundle = new Bundle();
            // position indexes the same list the adapter shows, so the id matches the tapped row.
            bundle.putString("videoCategoryId", categories.get(position).categoryID);
            fragmentView.setArguments(bundle);
            pushContent(fragmentView, null, false, "");
        });
    }
}
