/*
 * Renders forum posts as list rows and opens the full post when a row is tapped. getView inflates
 * a new row for each position and fills it through renderForumPostItemView, which formats the
 * dates, shortens the body text and picks localized labels from the static maps keyed by the app's
 * current country. A tap first reports the row position to the registered OnEventListener, then
 * builds an argument Bundle and pushes the full-post fragment onto the active tab of the hosting
 * activity. The list passed to the constructor is shared with the base ArrayAdapter, so changeItem
 * edits both, and refresh must follow to redraw.
 */
package it.fentabex.features.overview.forum;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.models.Post;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.helpers.ViewRouter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumLatestAdapter extends ArrayAdapter<Post> {
    /**
     * Localized "last modified" prefix per app country; filled by initLocales and read when a row
     * is rendered.
     */
    private static final Map<Globals.Countries, String> lastModifiedSubtitle = new HashMap<>();

    /**
     * Localized word placed after the reply count, such as "3 Comments" for GB.
     */
    private static final Map<Globals.Countries, String> commentsSubtitle = new HashMap<>();

    /**
     * Each translated map holds one source language's "translated from" phrase, keyed by the app's
     * country rather than by the post's language.
     */
    private static final Map<Globals.Countries, String> translatedEnglish = new HashMap<>();
    private static final Map<Globals.Countries, String> translatedFrench = new HashMap<>();
    private static final Map<Globals.Countries, String> translatedGerman = new HashMap<>();
    private static final Map<Globals.Countries, String> translatedSwedish = new HashMap<>();
    private static final Map<Globals.Countries, String> translatedSpanish = new HashMap<>();
    private static final Map<Globals.Countries, String> translatedItalian = new HashMap<>();

    /**
     * Fills every label map; repeated calls put the same keys and values again, so the maps end up
     * unchanged, which is why rendering can call it on every row.
     */
    public static void initLocales(){
        //comments subtitle
        commentsSubtitle.put(Globals.Countries.GB, "Comments");
        commentsSubtitle.put(Globals.Countries.FR, "Commentaires");
        commentsSubtitle.put(Globals.Countries.DE, "Kommentare");
        commentsSubtitle.put(Globals.Countries.SE, "Kommentarer");
        commentsSubtitle.put(Globals.Countries.ES, "Comentarios");
        commentsSubtitle.put(Globals.Countries.IT, "Commenti");
        commentsSubtitle.put(Globals.Countries.MX, "Comentarios");

        //last modified
        lastModifiedSubtitle.put(Globals.Countries.GB, "Last modified");
        lastModifiedSubtitle.put(Globals.Countries.FR, "Dernière mise à jour");
        lastModifiedSubtitle.put(Globals.Countries.DE, "Letzte Bearbeitung");
        lastModifiedSubtitle.put(Globals.Countries.SE, "Senast ändrad");
        lastModifiedSubtitle.put(Globals.Countries.ES, "Última modificación");
        lastModifiedSubtitle.put(Globals.Countries.IT, "Ultime modifiche");
        lastModifiedSubtitle.put(Globals.Countries.MX, "Última modificación");

        translatedEnglish.put(Globals.Countries.GB, "Translated from the English");
        translatedEnglish.put(Globals.Countries.FR, "Traduit depuis l’anglais");
        translatedEnglish.put(Globals.Countries.DE, "Übersetzt aus dem Englischen");
        translatedEnglish.put(Globals.Countries.SE, "Översatt från engelska");
        translatedEnglish.put(Globals.Countries.ES, "Traducido del inglés");
        translatedEnglish.put(Globals.Countries.IT, "Tradotto dall'inglese ");
        translatedEnglish.put(Globals.Countries.MX, "Traducido del inglés");

        translatedFrench.put(Globals.Countries.GB, "Translated from the French");
        translatedFrench.put(Globals.Countries.FR, "Traduit depuis le français");
        translatedFrench.put(Globals.Countries.DE, "Übersetzt aus dem Französischen");
        translatedFrench.put(Globals.Countries.SE, "Översatt från franska");
        translatedFrench.put(Globals.Countries.ES, "Traducido del francés");
        translatedFrench.put(Globals.Countries.IT, "Tradotto dal francese");
        translatedFrench.put(Globals.Countries.MX, "Traducido del francés");

        translatedGerman.put(Globals.Countries.GB, "Translated from German");
        translatedGerman.put(Globals.Countries.FR, "Traduit depuis l’allemand");
        translatedGerman.put(Globals.Countries.DE, "Übersetzt aus dem Deutschen");
        translatedGerman.put(Globals.Countries.SE, "Översatt från tyska");
        translatedGerman.put(Globals.Countries.ES, "Traducido del alemán");
        translatedGerman.put(Globals.Countries.IT, "Tradotto dal tedesco");
        translatedGerman.put(Globals.Countries.MX, "Traducido del alemán");

        translatedSwedish.put(Globals.Countries.GB, "Translated from Swedish");
        translatedSwedish.put(Globals.Countries.FR, "Traduit depuis le suédois");
        translatedSwedish.put(Globals.Countries.DE, "Übersetzt aus dem Schwedischen");
        translatedSwedish.put(Globals.Countries.SE, "Översatt från svenska");
        translatedSwedish.put(Globals.Countries.ES, "Traducido del sueco");
        translatedSwedish.put(Globals.Countries.IT, "Tradotto dallo svedese");
        translatedSwedish.put(Globals.Countries.MX, "Traducido del sueco");

        translatedSpanish.put(Globals.Countries.GB, "Translated from Spanish");
        translatedSpanish.put(Globals.Countries.FR, "Traduit depuis l’espagnol");
        translatedSpanish.put(Globals.Countries.DE, "Übersetzt aus dem Spanischen");
        translatedSpanish.put(Globals.Countries.SE, "Översatt från spanska");
        translatedSpanish.put(Globals.Countries.ES, "Traducido del español");
        translatedSpanish.put(Globals.Countries.IT, "Tradotto dallo spagnolo");
        translatedSpanish.put(Globals.Countries.MX, "Traducido del español");

        translatedItalian.put(Globals.Countries.GB, "Translated from Italian");
        translatedItalian.put(Globals.Countries.FR, "Traduit depuis l’italien");
        translatedItalian.put(Globals.Countries.DE, "Übersetzt aus dem Italienischen");
        translatedItalian.put(Globals.Countries.SE, "Översatt från italienska");
        translatedItalian.put(Globals.Countries.ES, "Traducido del italiano");
        translatedItalian.put(Globals.Countries.IT, "Tradotto dall'italiano");
        translatedItalian.put(Globals.Countries.MX, "Traducido del italiano");
    }

    private final Activity activity;
    private final List<Post> items;
    private final LayoutInflater vi;

    /**
     * Passes layout id 0 to the base class because getView inflates its own layout; the same list
     * object backs both this adapter and the base class.
     */
    public ForumLatestAdapter(Activity activity, List<Post> items) {
        super(activity, 0, items);
        this.activity = activity;
        this.items = items;
        this.vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Reads the shared list directly, so the count reflects changeItem edits at once.
     */
    public int getCount() {
        return items.size();
    }

    public Post getItem(int position) {
        return items.get(position);
    }

    /**
     * Uses the position as the id, so ids move when items shift.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the post in place by removing then inserting at the same index, keeping the list
     * size; it does not notify, so call refresh afterwards to redraw.
     */
    public void changeItem(int position, Post item){
        items.remove(position);
        items.add(position, item);
    };
    public void refresh(){ notifyDataSetChanged(); };
    /**
     * Ignores convertView and inflates a fresh row each time, so no recycled view carries stale
     * text.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Post item = items.get(position);
        return renderForumPostItemView(item, new ForumPostItemViewHolder(), parent, this.activity, position);
    }

    /**
     * The holder argument is replaced by a new one before use, and the holder is stored on the row
     * only as its tag.
     */
    private View renderForumPostItemView(final Post post, ForumPostItemViewHolder holder, final ViewGroup parent, final Activity activity, final Integer position) {
        // Passing false for attach lets the list attach the row itself while still using the
        // parent's layout parameters.
        View convertView = vi.inflate(R.layout.widget_forum_post_list_item, parent, false);

        holder = new ForumPostItemViewHolder();

        ForumLatestAdapter.initLocales();

        holder.itemContainer = convertView.findViewById(R.id.itemContainer);
        holder.lbltopic = convertView.findViewById(R.id.topic);
        holder.lblheadline = convertView.findViewById(R.id.headline);
        holder.imageView = convertView.findViewById(R.id.icon);
        holder.lblauthor = convertView.findViewById(R.id.author);
        holder.lblcontent = convertView.findViewById(R.id.content);
        holder.lblcomments = convertView.findViewById(R.id.comments);
        holder.lbllikes = convertView.findViewById(R.id.likes);
        holder.lbldate = convertView.findViewById(R.id.date);
        holder.likeIcon = convertView.findViewById(R.id.iconLike);
        holder.likeIconArea = convertView.findViewById(R.id.iconLikeArea);
        holder.lastmodified = convertView.findViewById(R.id.last_modified);
        holder.lblviews = convertView.findViewById(R.id.txtViewers);

        SimpleDateFormat sdfNewDate = null;
        Date dateNewDate = null;
        String formattedDate = "";
        // Day, short month name, four-digit year and 24-hour time in the default locale. The
        // modified date below drops the time.
        sdfNewDate = new SimpleDateFormat("dd MMM yyyy HH:mm");
        String lastmodifieddate = "";
        // Parses the string form of the creation date into epoch milliseconds before formatting;
        // the modified date below goes through the same route.
        dateNewDate = new Date(Date.parse(post.createDate.toString()));
        formattedDate = sdfNewDate.format(dateNewDate.getTime());
        // The modified date shows only the day, so "05 Mar 2021 14:30" for creation pairs with a
        // modified value like "07 Mar 2021".
        sdfNewDate = new SimpleDateFormat("dd MMM yyyy");
        dateNewDate = new Date(Date.parse(post.modifiedDate.toString()));
        lastmodifieddate = sdfNewDate.format(dateNewDate.getTime());
        holder.lblauthor.setText(post.userAlias);

        String post_content = "";
        // When the label reports more than three lines, the text is cut at the end of the fourth
        // line less 13 characters, exactly the length of "... Read more", so the suffix fits where
        // the removed text was.
        if (holder.lblcontent.getLineCount() > 3){
            int line_end_index = holder.lblcontent.getLayout().getLineEnd(3);
            post_content = post.content.substring(0,line_end_index-13) + "... Read more";
        }else {
            // Otherwise long posts are cut to 120 characters plus the 13-character suffix, so a
            // 200-character post shows 133 characters; posts of 120 or fewer appear whole.
            if (post.content.length() > 120) {
                post_content = (post.content.substring(0, 120)) + "... Read more";
            }else {
                post_content = post.content;
            }
        }
        holder.lblcontent.setText(post_content);
        holder.lbltopic.setText(post.categoryTitle);
        // The reply count comes first, then the country's word, giving "12 Commenti" when the app
        // country is IT.
        holder.lblcomments.setText(post.replyCounter.toString()+" "+ commentsSubtitle.get(Globals.getInstance().getCountry()));
        holder.lbllikes.setText(post.likeCounter.toString());
        holder.lbldate.setText(formattedDate);
        holder.lastmodified.setText(lastModifiedSubtitle.get(Globals.getInstance().getCountry())+" "+lastmodifieddate);
        holder.lblheadline.setText(post.title);
        holder.lblviews.setText(post.viewCounter.toString());
        holder.translated = convertView.findViewById(R.id.translated);
        // Default text using the raw language code; it stays visible when the language is not one
        // of the six switch cases.
        holder.translated.setText("Translated from "+post.originalLanguage);
        String post_country= "";
        String app_country = "";
        if (post.originalLanguage != null) {
            // Takes the region part of a code like "fr-fr", giving "FR", so it can be compared
            // with the string form of the app country.
            post_country = post.originalLanguage.substring(3,5).toUpperCase();
            app_country = Globals.getInstance().getCountry().toString();
        }

        // The label appears only when the post's region differs from the app country; an app set
        // to MX sees "es-es" posts as translated because "ES" is not "MX".
        if (post.originalLanguage != null && !app_country.equals(post_country)){
            // Each case picks the phrase for the post's source language in the app country's
            // wording, for example "de-de" under FR gives "Traduit depuis l’allemand".
            switch (post.originalLanguage){
                case "en-gb":
                    holder.translated.setText(translatedEnglish.get(Globals.getInstance().getCountry()));
                    break;
                case "fr-fr":
                    holder.translated.setText(translatedFrench.get(Globals.getInstance().getCountry()));
                    break;
                case "de-de":
                    holder.translated.setText(translatedGerman.get(Globals.getInstance().getCountry()));
                    break;
                case "sv-se":
                    holder.translated.setText(translatedSwedish.get(Globals.getInstance().getCountry()));
                    break;
                case "es-es":
                    holder.translated.setText(translatedSpanish.get(Globals.getInstance().getCountry()));
                    break;
                case "it-it":
                    holder.translated.setText(translatedItalian.get(Globals.getInstance().getCountry()));
                    break;
            }
            holder.translated.setVisibility(View.VISIBLE);
        }else{
            holder.translated.setVisibility(View.GONE);
        }

        // Chooses the filled or empty heart from the post's liked flag each time the row is drawn.
        if (!post.isLiked){
            holder.likeIcon.setBackgroundResource( R.drawable.icon_heart_empty);
        }else{
            holder.likeIcon.setBackgroundResource( R.drawable.icon_like_full);
        }

        // Copies the formatted date into a final local so the click lambda can pass the same
        // display string to the full-post screen.
        final String finalFormattedDate = formattedDate;
        holder.itemContainer.setOnClickListener(v -> {
                // The listener is called before navigation without a check, so setOnEventListener
                // must be called before any row can be tapped.
                onEventListener.itemPosition(position);
                BaseFragment fragmentView = ViewRouter.getFragmentView(ViewRouter.ViewID.FORUM_FULL_POST);
                Bundle bdle = new Bundle();
                bdle.putString("author", post.userAlias);
                bdle.putString("date", finalFormattedDate);
                bdle.putString("title", post.title);
                bdle.putString("content", post.content);
                // Sends false when the liked flag is null, so the full-post screen always receives
                // a concrete boolean.
                bdle.putBoolean("isLiked", post.isLiked != null && post.isLiked);
                bdle.putString("postID", post.postID);
                bdle.putString("userID", post.userID);
                bdle.putInt("comments", post.replyCounter);
                bdle.putString("category", post.categoryTitle);
                bdle.putInt("likeCounter", post.likeCounter);
                // The full-post fragment reads these keys; renaming any key here must match its
                // reader.
                fragmentView.setArguments(bdle);

                ((MainTabHostActivityBase) activity).pushContentToActiveTab(fragmentView, null, false, "");
        });
        // Stores the holder on the row, though getView never reads it back since it never reuses
        // convertView.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Replaces any earlier listener; only one listener receives tapped positions.
     */
    public void setOnEventListener(OnEventListener eventListener) {
        this.onEventListener = eventListener;
    }
    /**
     * Groups the row's child views found once during rendering so the fill-in code can reach them
     * by field.
     */
    private class ForumPostItemViewHolder {
        TextView lbltopic;
        TextView lblheadline;
        TextView lblauthor;
        TextView lblcontent;
        TextView lblcomments;
        TextView lbllikes;
        TextView lbldate;
        TextView lblviews;
        TextView lastmodified;
        ImageView imageView;
        ImageView likeIcon;
        LinearLayout likeIconArea;
        TextView translated;
        View itemContainer;
    }

    /**
     * Listener told which position was tapped; set through setOnEventListener.
     */
    private OnEventListener onEventListener;

    /**
     * Callback receiving the adapter position of a tapped row before the full post opens.
     */
    public interface OnEventListener {
        void itemPosition(Integer position);
    }
}
