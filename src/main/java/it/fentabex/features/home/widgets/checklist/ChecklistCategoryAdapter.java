/*
 * Shows one row per checklist item and lets the user mark it done or not done, open a review sheet
 * for it, or add or open its link. Each row is inflated anew on every getView call, and its click
 * listeners capture that row's item and views. Tapping the icon flips the item's flag and icon at
 * once, then sends a complete or uncomplete request; the single OnItemChangedListener hears about
 * server successes and about edits reported by the dialogs. The link placeholder comes from a
 * static per-country map that getView fills through initLocales before it reads it.
 */
package it.fentabex.features.home.widgets.checklist;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.models.CheckList;
import it.fentabex.api.models.CheckListItem;
import it.fentabex.api.requests.CompletionCheckListRequest;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.helpers.AnalyticsHelper;
import it.fentabex.ui.browser.WebBrowserDialog;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChecklistCategoryAdapter extends ArrayAdapter<CheckListItem> {

    private final LayoutInflater vi;
    private final CheckList itemsList;
    private final Activity activity;
    private final Typeface fontRegular;
    private final ChecklistCategory fragment;
    private final Typeface fontOpenSans;
    private long mLastClickTime = 0;
    /**
     * Country to placeholder link label. It is empty until initLocales runs, and the current
     * country must be one of its seven keys, because lookups are upper-cased with no null check.
     */
    private static final Map<Globals.Countries, String> linkTxt = new HashMap<>();

    private OnItemChangedListener onItemChangedListener;

    /**
     * Puts the same seven keys on every call, so calling it again from each getView leaves the map
     * unchanged.
     */
    public static void initLocales(){
        linkTxt.put(Globals.Countries.GB, "Add item link");
        linkTxt.put(Globals.Countries.IT, "Inserisci link articolo");
        linkTxt.put(Globals.Countries.SE, "Lägg till länk");
        linkTxt.put(Globals.Countries.ES, "Añadir nuevo link");
        linkTxt.put(Globals.Countries.DE, "Link zum Artikel hinzufügen");
        linkTxt.put(Globals.Countries.FR, "Ajouter le lien de l’article");
        linkTxt.put(Globals.Countries.MX, "Añadir nuevo link");
    }

    public ChecklistCategoryAdapter(Activity a, ChecklistCategory fragment, CheckList items) {

        // The CheckList's own items list backs the ArrayAdapter, so getCount, getView and the base
        // adapter all read one list.
        super(a, 0, items.items);

        activity = a;
        this.fragment = fragment;
        itemsList = items;
        vi = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontRegular = Typeface.createFromAsset(a.getAssets(), "fonts/PlayfairDisplay-Regular.ttf");
        fontOpenSans = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");

    }

    @Override
    public int getCount() {
        // Counts the same list that getView reads rows from, so the count and the rows stay in
        // step.
        return itemsList.items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id names a different item once the list is reordered
        // or shortened.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a new holder is made each call, so the holder only groups
        // this row's views for the listeners below.
        ViewHolder holder = new ViewHolder();
        final CheckListItem article = itemsList.items.get(position);

        View rowView = vi.inflate(R.layout.checklist_category_item, parent, false);
        // Must run before the placeholder lookup below; otherwise the map is empty, get returns
        // null and toUpperCase throws.
        initLocales();


        holder.itemName = rowView.findViewById(R.id.item_name);
        holder.itemLink = rowView.findViewById(R.id.item_link);
        holder.reviewButton = rowView.findViewById(R.id.layoutReviewMenu);
        holder.selectIcon = rowView.findViewById(R.id.selectIcon);
        holder.linkLayout = rowView.findViewById(R.id.linkLayout);

        holder.itemName.setText(article.title);
        // A non-empty url is shown as is; otherwise the country placeholder is shown in upper
        // case, e.g. GB gives "ADD ITEM LINK".
        if(article.url != null && !article.url.isEmpty())
            holder.itemLink.setText(article.url);
        else
            holder.itemLink.setText(linkTxt.get(Globals.getInstance().getCountry()).toUpperCase());

        if(article.completed)
            holder.selectIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.checked_circle));
        else
            holder.selectIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.check_circle));

        holder.reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The review sheet gets the item's id, title and url plus the user id from the
                // "UserData" preferences, which is an empty string when none is stored.
                ChecklistReviewPopupSheet dialog = new ChecklistReviewPopupSheet();

                Bundle bundle = new Bundle();
                bundle.putString("elementType","item");
                final SharedPreferences userData = activity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
                String userId = userData.getString("userId", "");
                bundle.putString("userId",userId);
                bundle.putString("itemId",article.itemId);
                bundle.putString("itemTitle",article.title);
                bundle.putString("itemLink",article.url);

                dialog.setArguments(bundle);
                ChecklistReviewPopupSheet.OnEventListener onEventListener = new ChecklistReviewPopupSheet.OnEventListener() {
                    @Override
                    public void listDeleted() {

                    }

                    @Override
                    public void itemChanged(boolean value) {

                        // Only a true value is forwarded as onItemChanged; false is ignored.
                        if(value == true) {
                            Log.d("Checklist","Checklist itemChanged received");
                            if (onItemChangedListener != null)
                                onItemChangedListener.onItemChanged();
                        }
                    }

                    @Override
                    public void listEdited(String listTitle) {
                    }

                };
                dialog.setOnEventListener(onEventListener);
                // The cast requires the hosting activity to be a MainTabHostActivityBase, so the
                // support fragment manager can show the sheet.
                dialog.show(((MainTabHostActivityBase)activity).getSupportFragmentManager(),"ItemDialog");

            }
        });

        // The flag and the icon change before the request is sent, and neither completeItem nor
        // uncompleteItem reverts them when the request fails.
        holder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!article.completed) {//complete
                    holder.selectIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.checked_circle));
                    article.completed = true;
                    completeItem(article.itemId);
                }else{//uncomplete
                    holder.selectIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.check_circle));
                    article.completed = false;
                    uncompleteItem(article.itemId);
                }
            }
        });


        holder.linkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A url that is null, empty, or equal to the upper-cased placeholder counts as no
                // link and opens the edit dialog. For example, under GB a stored url of "ADD ITEM
                // LINK" still opens the editor rather than the browser.
                if(article.url == null || article.url.equals("") || article.url.equals(linkTxt.get(Globals.getInstance().getCountry()).toUpperCase())) {

                    ChecklistItemDialog dialog = new ChecklistItemDialog();

                    Bundle bundle = new Bundle();
                    final SharedPreferences userData = activity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
                    String userId = userData.getString("userId", "");
                    bundle.putString("userId",userId);
                    bundle.putString("actionType","edit");
                    bundle.putString("itemId",article.itemId);
                    bundle.putString("itemTitle",article.title);
                    bundle.putString("itemLink",article.url);
                    dialog.setArguments(bundle);
                    ChecklistItemDialog.OnEventListener onEventListener = new ChecklistItemDialog.OnEventListener() {
                        @Override
                        public void itemChanged(boolean value) {
                            Log.d("CheckList","List edited");
                            if(onItemChangedListener != null)
                                onItemChangedListener.onItemChanged();
                        }

                    };
                    dialog.setOnEventListener(onEventListener);
                    dialog.show(activity.getFragmentManager(),"p");

                }else {

                    // Open webview
                    WebBrowserDialog dialog = new WebBrowserDialog();

                    Bundle bundle = new Bundle();
                    final SharedPreferences userData = activity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
                    bundle.putString("url",article.url);

                    dialog.setArguments(bundle);
                    // The browser dialog is shown through the fragment's child fragment manager,
                    // so it is tied to that fragment rather than to the activity.
                    dialog.show(fragment.getChildFragmentManager().beginTransaction(), WebBrowserDialog.TAG);
                }

            }
        });

        return rowView;
    }


    /**
     * Holds the views of one row only; it is never stored as a view tag, so it is not reused
     * across rows.
     */
    private class ViewHolder {

        TextView itemLink;
        TextView itemName;
        LinearLayout reviewButton, linkLayout;
        ImageView selectIcon;

    }

    /**
     * Sends the item id with the stored user id. Only a successful response logs the analytics
     * event and calls completedItem; an error response or a failure just ends, leaving the local
     * flag as the click set it.
     */
    public void completeItem(final String itemID) {

        CompletionCheckListRequest req = new CompletionCheckListRequest();
        req.itemID = itemID;
        final SharedPreferences userData = activity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        req.userid = userData.getString("userId", "");

        Call<Void> call = APIFactory.getInstance().completeCheckListItem(req);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if (response.isSuccessful()) {

                    Log.d("Checklist","Checklist item completed");

                    // Analytics
                    AnalyticsHelper.getInstance().logEvent("checklist_item_completed");

                    if(onItemChangedListener != null) {
                        onItemChangedListener.completedItem();
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("ERROR", "completeItem :: " + t.getMessage());
            }
        });
    }

    /**
     * Mirrors completeItem against the uncomplete endpoint, with no analytics event;
     * uncompletedItem fires only on a successful response.
     */
    public void uncompleteItem(final String itemID){

        CompletionCheckListRequest req = new CompletionCheckListRequest();
        req.itemID = itemID;
        final SharedPreferences userData = activity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        req.userid = userData.getString("userId", "");

        Call<Void> call = APIFactory.getInstance().uncompleteCheckListItem(req);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if (response.isSuccessful()) {
                    Log.d("Checklist","Checklist item uncompleted");

                    if(onItemChangedListener != null) onItemChangedListener.uncompletedItem();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("ERROR", "uncompleteItem :: " + t.getMessage());
            }
        });
    }

    /**
     * Only one listener is held; a new call replaces the previous one, and null stops all
     * notifications.
     */
    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        this.onItemChangedListener = onItemChangedListener;
    }

    /**
     * completedItem and uncompletedItem follow server success for the toggle, and onItemChanged
     * follows edits reported by the review sheet or the item dialog.
     */
    public interface OnItemChangedListener {
        void completedItem();
        void uncompletedItem();
        void onItemChanged();
    }
}
