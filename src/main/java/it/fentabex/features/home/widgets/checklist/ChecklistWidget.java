/*
 * Lists the user's baby checklists, each with a done/total count, and routes taps. A row opens
 * that list as a BABY_CHECKLIST screen, its menu area opens ChecklistReviewPopupSheet, and the
 * create button opens ChecklistListDialog. loadLists fetches every list for the user id kept in
 * the "UserData" preferences and swaps in a fresh ListsAdapter. The dialogs call it back to
 * refresh the overview after a change.
 */
package it.fentabex.features.home.widgets.checklist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import it.fentabex.BaseFragment;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.models.CheckList;
import it.fentabex.api.models.CheckListItem;
import it.fentabex.api.requests.CheckListRequest;
import it.fentabex.api.responses.CheckListResponse;
import it.fentabex.helpers.ViewRouter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The baby checklists overview (BABY_CHECKLIST_OVERVIEW): the user's lists with how many of their
 * items are done. Creates a list, edits or deletes one through the review sheet, opens one.
 */
public class ChecklistWidget extends BaseFragment {

    private ListView checklistListView;
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.checklist_overview, container, false);
        setActionBarTitle(rootView, "Baby checklists");

        userId = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("userId", "");
        checklistListView = rootView.findViewById(R.id.checklistListView);
        // The clicked row's CheckList comes straight from the adapter, so the opened screen gets
        // the same id and title the row shows.
        checklistListView.setOnItemClickListener((parent, view, position, id) ->
                openList((CheckList) parent.getItemAtPosition(position)));
        rootView.findViewById(R.id.btnCreateList).setOnClickListener(v -> createList());

        loadLists();
        return rootView;
    }

    /**
     * Only a successful response while the attached flag is set replaces the adapter. Failures and
     * error statuses keep the previous rows.
     */
    public void loadLists() {
        CheckListRequest request = new CheckListRequest();
        request.userid = userId;
        APIFactory.getInstance().getCheckLists(request).enqueue(new Callback<CheckListResponse>() {
            @Override
            public void onResponse(Call<CheckListResponse> call, Response<CheckListResponse> response) {
                if (response.isSuccessful() && attached) {
                    checklistListView.setAdapter(new ListsAdapter(response.body().checklists));
                }
            }

            @Override
            public void onFailure(Call<CheckListResponse> call, Throwable t) {
            }
        });
    }

    private void createList() {
        ChecklistListDialog dialog = new ChecklistListDialog();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("actionType", "create");
        dialog.setArguments(args);
        // Both outcomes of the create dialog, a new list or an edited title, end in a full reload.
        dialog.setOnEventListener(new ChecklistListDialog.OnEventListener() {
            @Override
            public void itemChanged(boolean success) {
                loadLists();
            }

            @Override
            public void listEdited(String listTitle) {
                loadLists();
            }
        });
        dialog.show(getActivity().getFragmentManager(), "p");
    }

    private void reviewList(CheckList checkList) {
        ChecklistReviewPopupSheet dialog = new ChecklistReviewPopupSheet();
        Bundle args = new Bundle();
        args.putString("elementType", "list");
        args.putString("userId", userId);
        args.putString("listId", checkList.listID);
        args.putString("listTitle", checkList.title);
        dialog.setArguments(args);
        // Only itemChanged refreshes the overview. listEdited and listDeleted are empty here, so a
        // change shows up only if the sheet also reports itemChanged.
        dialog.setOnEventListener(new ChecklistReviewPopupSheet.OnEventListener() {
            @Override
            public void itemChanged(boolean success) {
                loadLists();
            }

            @Override
            public void listEdited(String listTitle) {
            }

            @Override
            public void listDeleted() {
            }
        });
        // Unlike the create dialog, this sheet goes through the support fragment manager.
        dialog.show(getActivity().getSupportFragmentManager(), "ListDialog");
    }

    private void openList(CheckList checkList) {
        // The arguments match what ChecklistCategory reads. The user id is not passed, because
        // that screen reads it from the preferences itself.
        BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.BABY_CHECKLIST);
        Bundle args = new Bundle();
        args.putString("listId", checkList.listID);
        args.putString("listTitle", checkList.title);
        fragment.setArguments(args);
        mainActivity.pushContentToActiveTab(fragment, null, false, "");
    }

    /** One row per list: its title, the number of items done of all, and its review menu. */
    private class ListsAdapter extends ArrayAdapter<CheckList> {

        ListsAdapter(List<CheckList> checkLists) {
            // Resource 0 is never inflated, since getView builds every row itself.
            super(getActivity(), 0, checkLists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckList checkList = getItem(position);
            // Each call inflates a fresh row and ignores convertView, so no state carries over
            // from a recycled row.
            View rowView = LayoutInflater.from(getContext()).inflate(R.layout.checklist_overview_item, parent, false);
            // Counts completed items: three done out of five shows "3/5", and a list with no items
            // shows "0/0".
            int done = 0;
            for (CheckListItem item : checkList.items) {
                if (item.completed) done++;
            }
            ((TextView) rowView.findViewById(R.id.listTitle)).setText(checkList.title);
            ((TextView) rowView.findViewById(R.id.listProgress)).setText(done + "/" + checkList.items.size());
            // Only the menu area opens the review sheet. A tap elsewhere on the row reaches the
            // list's item click and opens the list.
            rowView.findViewById(R.id.layoutReviewMenu).setOnClickListener(v -> reviewList(checkList));
            return rowView;
        }
    }
}
