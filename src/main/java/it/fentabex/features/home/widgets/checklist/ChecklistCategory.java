/*
 * Shows the items of one checklist and lets the user add to it. loadItems fetches the list for the
 * user id stored in the "UserData" preferences and the "listId" argument. Each successful reply
 * replaces the list view's adapter wholesale. An item added through ChecklistItemDialog and a
 * change reported by a row both trigger the same reload, so the rows follow the server's copy
 * rather than being patched locally.
 */
package it.fentabex.features.home.widgets.checklist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import it.fentabex.BaseFragment;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.models.CheckList;
import it.fentabex.api.requests.GetCheckListRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One baby checklist (BABY_CHECKLIST), given "listId" and "listTitle": its items through
 * ChecklistCategoryAdapter, and adding an item.
 */
public class ChecklistCategory extends BaseFragment {

    private ListView itemsListView;
    private String userId;
    private String listId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.checklist_category, container, false);
        setActionBarTitle(rootView, getArguments().getString("listTitle"));

        // A missing stored id gives an empty string, which is sent as it is.
        userId = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("userId", "");
        listId = getArguments().getString("listId");
        itemsListView = rootView.findViewById(R.id.itemsListView);
        rootView.findViewById(R.id.btnAddItem).setOnClickListener(v -> addItem());

        loadItems();
        return rootView;
    }

    /**
     * A failed call, an error status, or a reply that arrives while the attached flag is off
     * leaves the shown rows as they were.
     */
    public void loadItems() {
        GetCheckListRequest request = new GetCheckListRequest();
        request.userid = userId;
        request.listID = listId;
        APIFactory.getInstance().getSingleList(request).enqueue(new Callback<CheckList>() {
            @Override
            public void onResponse(Call<CheckList> call, Response<CheckList> response) {
                if (response.isSuccessful() && attached) {
                    // A new adapter is built on each load, bound to this fragment and the freshly
                    // fetched list.
                    ChecklistCategoryAdapter adapter = new ChecklistCategoryAdapter(getActivity(), ChecklistCategory.this, response.body());
                    adapter.setOnItemChangedListener(new ChecklistCategoryAdapter.OnItemChangedListener() {
                        // The row has already drawn its new state.
                        @Override
                        public void completedItem() {
                        }

                        @Override
                        public void uncompletedItem() {
                        }

                        // Any other change to an item refetches the whole list instead of updating
                        // the one row.
                        @Override
                        public void onItemChanged() {
                            loadItems();
                        }
                    });
                    itemsListView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<CheckList> call, Throwable t) {
            }
        });
    }

    private void addItem() {
        ChecklistItemDialog dialog = new ChecklistItemDialog();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("actionType", "add");
        args.putString("listId", listId);
        dialog.setArguments(args);
        // The list is refetched whatever the dialog reports, even when isChanged is false.
        dialog.setOnEventListener(isChanged -> loadItems());
        // Shown through the activity's framework fragment manager under the tag "p".
        dialog.show(getActivity().getFragmentManager(), "p");
    }
}
