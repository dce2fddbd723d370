/*
 * Shows the features the server returns for the stored user as a plain text list, and opens a
 * feature's app link when its row is tapped. The list is requested each time the view is created.
 * The reply refills two lists kept in step: features holds the FeatureItem objects and the adapter
 * holds only their titles, so a row's position finds its item. The tab bar is shown whenever the
 * fragment resumes.
 */
package it.fentabex.features.features_menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import it.fentabex.BaseFragment;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.models.FeatureItem;
import it.fentabex.api.requests.FeatureListRequest;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The Features tab: the features the server lists; a tap opens the feature's app link. */
public class FeaturesMenuBaseFragment extends BaseFragment {

    /**
     * Public so a caller can change it; it only takes effect if set before onCreateView puts it in
     * the action bar.
     */
    public String pageTitle = "Features";

    /**
     * Kept in the same order as the adapter's titles; the click handler relies on index i in both
     * meaning the same feature.
     */
    private final List<FeatureItem> features = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.features_menu_fragment, container, false);
        setActionBarTitle(rootView, pageTitle);

        ListView listView = rootView.findViewById(R.id.featuresList);
        // The adapter starts with its own empty list and gets its titles only when the reply
        // arrives.
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // A tap at position 2 opens features.get(2).appLink, the item whose title was added third.
        listView.setOnItemClickListener((parent, view, position, id) -> handleAppLink(features.get(position).appLink));

        loadFeatures();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the tab bar on every resume, not only on the first display.
        showTabBar(true);
    }

    private void loadFeatures() {
        SharedPreferences prefs = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        FeatureListRequest request = new FeatureListRequest();
        // Falls back to an empty user id when none is stored under "userId".
        request.userid = prefs.getString("userId", "");

        APIFactory.getInstance().getFeaturesList(request).enqueue(new Callback<List<FeatureItem>>() {
            @Override
            public void onResponse(Call<List<FeatureItem>> call, Response<List<FeatureItem>> response) {
                // Stops on an HTTP error, an empty body, or when the inherited attached flag is
                // false, leaving the previous list on screen.
                if (!response.isSuccessful() || response.body() == null || !attached) {
                    return;
                }
                // Both lists are cleared before refilling, so a second load replaces the rows
                // instead of appending duplicates.
                features.clear();
                features.addAll(response.body());
                // Titles are added in the same loop order as features, which keeps the positions
                // aligned.
                adapter.clear();
                for (FeatureItem item : features) {
                    adapter.add(item.title);
                }
            }

            // A network failure leaves the list as it was, empty on the first load.
            @Override
            public void onFailure(Call<List<FeatureItem>> call, Throwable t) {
            }
        });
    }
}
