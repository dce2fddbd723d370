/*
 * Reads the category id from the "videoCategoryId" argument, then requests that category's videos
 * for the user saved in UserData. Until the answer arrives the title is pageTitle; a successful
 * answer with a body, while the fragment is still attached, replaces it with the category title
 * and fills the list. A tap opens the VIDEO_PLAYER fragment with the video id and the same
 * category id. Failures change nothing on screen.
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
import it.fentabex.api.requests.VideoCategoryRequest;
import it.fentabex.api.responses.VideoCategoryResponse;
import it.fentabex.api.responses.VideoResponse;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.article.ArticleRowAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The videos of one video category (argument "videoCategoryId"); a tap opens the player.
 */
public class Video_VideoCategoryFragmentBase extends BaseFragment {
    public String pageTitle = "Your weekly videos";
    private ListView listView;
    /**
     * Stays null when the fragment was created without arguments, and is then sent as null.
     */
    private String videoCategoryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.article_list_fragment, container, false);
        listView = rootView.findViewById(R.id.listView);

        if (getArguments() != null) {
            videoCategoryId = getArguments().getString("videoCategoryId");
        }
        setActionBarTitle(rootView, pageTitle);

        VideoCategoryRequest request = new VideoCategoryRequest();
        request.userId = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("userId", "");
        request.categoryid = videoCategoryId;
        APIFactory.getInstance().getVideoCategory(request).enqueue(new Callback<VideoCategoryResponse>() {
            @Override
            public void onResponse(Call<VideoCategoryResponse> call, Response<VideoCategoryResponse> response) {
                // Skips rendering once the fragment has no activity, because the adapter is built
                // on getActivity().
                if (response.isSuccessful() && response.body() != null && getActivity() != null) {
                    renderVideos(response.body());
                }
            }

            @Override
            public void onFailure(Call<VideoCategoryResponse> call, Throwable t) {
            }
        });
        return rootView;
    }

    private void renderVideos(VideoCategoryResponse category) {
        // getView() is the root returned by onCreateView, so the server's title overwrites
        // pageTitle on the same action bar.
        setActionBarTitle(getView(), category.title);
        listView.setAdapter(new ArticleRowAdapter<VideoResponse>(getActivity(), category.videos,
                video -> video.title, video -> video.imageURL));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            BaseFragment fragmentView = ViewRouter.getFragmentView(ViewRouter.ViewID.VIDEO_PLAYER);
            Bundle bundle = new Bundle();
            // Both ids go to the player: the tapped video's own id and the category it was opened
            // from.
            bundle.putString("videoId", category.videos.get(position).videoID);
            bundle.putString("videoCategoryId", videoCategoryId);
            fragmentView.setArguments(bundle);
            pushContent(fragmentView, null, false, "");
        });
    }
}
