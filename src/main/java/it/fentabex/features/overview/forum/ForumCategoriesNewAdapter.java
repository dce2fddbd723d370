/*
 * Binds forum categories to RecyclerView rows. Each row shows the category title, an optional icon
 * loaded with Glide, and the post count followed by a label localized by country. The labels live
 * in static maps keyed by Globals.Countries. initLocales fills them, and onCreateViewHolder calls
 * it before any row is bound. Tapping a row builds the forum category fragment through ViewRouter,
 * passes the tapped category's ID and title as arguments, and pushes that fragment onto the host
 * activity's active tab.
 */
package it.fentabex.features.overview.forum;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.models.Category;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.helpers.ViewRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumCategoriesNewAdapter extends RecyclerView.Adapter<ForumCategoriesNewAdapter.ForumCategoriesNewItemViewHolder> {

    /**
     * These static label maps are shared by every instance and are filled only by initLocales.
     * Only Threads is read when a row is bound.
     */
    private static final Map<Globals.Countries, String> Threads = new HashMap<>();
    private static final Map<Globals.Countries, String> News = new HashMap<>();

    private ItemClickListener itemClickListener;
    private List<Category> items;
    private Context context;
    private Activity activity;
    private LayoutInflater layoutInflater;

    /**
     * Puts one label per country into each map. Calling it again writes the same keys and values,
     * so repeating it on every new view holder leaves the maps unchanged after the first call.
     */
    public static void initLocales() {
        Threads.put(Globals.Countries.GB, "Threads");
        Threads.put(Globals.Countries.FR, "Fil de discussion");
        Threads.put(Globals.Countries.DE, "Threads");
        Threads.put(Globals.Countries.SE, "Trådar");
        Threads.put(Globals.Countries.ES, "Temas");
        Threads.put(Globals.Countries.IT, "Discussioni");
        Threads.put(Globals.Countries.MX, "Temas");

        News.put(Globals.Countries.GB, "New");
        News.put(Globals.Countries.FR, "Nouveau");
        News.put(Globals.Countries.DE, "Neu");
        News.put(Globals.Countries.SE, "Ny");
        News.put(Globals.Countries.ES, "Nuevo");
        News.put(Globals.Countries.IT, "Nuovo");
        News.put(Globals.Countries.MX, "Nuevo");
    }

    /**
     * context is used for Glide loads. activity must be a MainTabHostActivityBase, because the row
     * click casts it to that type. The items list is kept by reference, not copied here.
     */
    ForumCategoriesNewAdapter(Context context, Activity activity, List<Category> items) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.items = items;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ForumCategoriesNewItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.widget_forum_article_list_item_new, parent, false);
        // Fills the label maps before onBindViewHolder reads Threads for this holder.
        initLocales();
        return new ForumCategoriesNewItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ForumCategoriesNewItemViewHolder holder, int position) {
        Category category = getItem(position);

        holder.lblTitle.setText(category.title);

        // Glide loads the icon only when a URL is present. Without one, the ImageView is not
        // touched here.
        if (category.iconURL != null) {
            Glide.with(context)
                    .load(category.iconURL)
                    .into(holder.imageView);
         }
        // For example, a postCounter of 12 with the country set to IT gives "12 Discussioni".
        holder.lblResume.setText(category.postCounter + " " + Threads.get(Globals.getInstance().getCountry()));
    }

    Category getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows, so the RecyclerView binds nothing until a list is
        // supplied.
        return (items == null) ? 0 : items.size();
    }

    /**
     * The listener is only stored. Row taps are handled by the view holder's onClick.
     */
    void setClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Caches the row's views and handles taps on the whole row, since the constructor registers
     * the holder itself as the item view's click listener.
     */
    public class ForumCategoriesNewItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView lblTitle;
        TextView lblResume;
        ImageView imageView;

        public ForumCategoriesNewItemViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            lblTitle = itemView.findViewById(R.id.lblTitle);
            lblResume = itemView.findViewById(R.id.lblResume);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            Log.d("Category", "==> ViewHolder onClick");

            // Looks up the tapped category by the holder's current binding position, not by the
            // position it had when it was bound.
            BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.FORUM_CATEGORY);
            Bundle args = new Bundle();
            args.putString("categoryID", getItem(this.getBindingAdapterPosition()).categoryID);
            args.putString("categoryTitle", getItem(this.getBindingAdapterPosition()).title);
            fragment.setArguments(args);
            ((MainTabHostActivityBase) activity).pushContentToActiveTab(fragment, null, false, "");
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
