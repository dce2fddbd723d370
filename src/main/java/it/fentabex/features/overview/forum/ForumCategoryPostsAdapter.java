/*
 * Shows the posts of one forum category in a list. getView inflates a new row on every call and
 * fills it from a Post: author, content cut to 120 characters, category as the topic, formatted
 * dates, counters, like icon, and a translation note. The note is shown when the region part of
 * the post's language tag differs from the user's country. Comment, last-modified and translation
 * labels come from static per-country maps filled by initLocales, which each row render calls
 * first. When clicked, a row reports its position and height sum to OnEventListener, then pushes
 * the full-post fragment onto the host activity's active tab. addItems swaps in a new list made of
 * copies of the current posts followed by the new ones.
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
import android.widget.TextView;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.models.Post;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.helpers.ViewRouter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ArrayAdapter for the posts of one category. Each row shows localized counters, the dates and a
 * translation note. Row heights are recorded by position as rows are laid out, and the sum up to
 * the clicked row is reported through OnEventListener on click.
 */
public class ForumCategoryPostsAdapter extends ArrayAdapter<Post> {
    /**
     * Obtained from the activity's layout inflater system service in the constructor.
     */
    private final LayoutInflater inflater;
    /**
     * Held by reference. changeItem edits it in place, while addItems replaces it with a new list.
     * getCount, getItem and getView all read this field.
     */
    private List<Post> items;
    /**
     * Must be a MainTabHostActivityBase, since the row click casts it to that type before pushing
     * the fragment.
     */
    private final Activity activity;
    /**
     * Total of the row heights up to the clicked row. positionHeights holds each laid-out row's
     * height at its position.
     */
    private int accumulatedHeight = 0;
    private int adapterPosition = 0;
    /**
     * Shown as the topic text on every row, whatever the post's own categoryTitle is.
     */
    public String category;
    /**
     * Called directly on every row click, so it must be set through setOnEventListener before any
     * row can be tapped.
     */
    private OnEventListener onEventListener;
    /**
     * The index is the list position and the value is the row's measured height in pixels. Slots
     * for rows that have not yet been measured hold 0.
     */
    ArrayList<Integer> positionHeights = new ArrayList<Integer>();

    public ForumCategoryPostsAdapter(Activity context, List<Post> items, String category) {
        // Passes 0 as the layout resource because getView inflates its own layout.
        super(context, 0, items);
        this.activity = context;
        this.items = items;
        this.category = category;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Static per-country label maps shared by all instances. initLocales fills them, and
     * renderForumPostItemView reads them by the current Globals country.
     */
    private static final Map<Globals.Countries, String> commentsSubtitle = new HashMap<>();
    private static final Map<Globals.Countries, String> lastModifiedSubtitle = new HashMap<>();
    private static final Map<Globals.Countries, String> translatedEnglish = new HashMap<>();
    private static final Map<Globals.Countries, String> translatedFrench = new HashMap<>();
    private static final Map<Globals.Countries, String> translatedGerman = new HashMap<>();
    private static final Map<Globals.Countries, String> translatedSwedish = new HashMap<>();
    private static final Map<Globals.Countries, String> translatedSpanish = new HashMap<>();
    private static final Map<Globals.Countries, String> translatedItalian = new HashMap<>();

    /**
     * Puts one label per country into each map. Repeat calls write the same keys and values, so
     * running it on every row render leaves the maps unchanged after the first call.
     */
    public static void initLocales() {
        commentsSubtitle.put(Globals.Countries.GB, "Comments");
        commentsSubtitle.put(Globals.Countries.FR, "Commentaires");
        commentsSubtitle.put(Globals.Countries.DE, "Kommentare");
        commentsSubtitle.put(Globals.Countries.SE, "Kommentarer");
        commentsSubtitle.put(Globals.Countries.ES, "Comentarios");
        commentsSubtitle.put(Globals.Countries.IT, "Commenti");
        commentsSubtitle.put(Globals.Countries.MX, "Comentarios");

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

    @Override
    public int getCount() {
        // Counts this.items, so after addItems the count follows the replacement list.
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so IDs shift whenever posts are inserted before a row.
        return position;
    }

    @Override
    public Post getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Replaces the post at the position while keeping the list size. The position must be within
     * range, or remove throws. It does not notify the view, so call refresh afterwards to redraw.
     */
    public void changeItem(int position, Post post) {
        this.items.remove(position);
        this.items.add(position, post);
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        Post item = this.items.get(position);
        ForumPostItemViewHolder holder = new ForumPostItemViewHolder();
        return this.renderForumPostItemView(item, holder, parent, activity, position);
    }

    private View renderForumPostItemView(final Post post, ForumPostItemViewHolder holder, ViewGroup parent, final Activity activity, Integer position) {

        final View container = inflater.inflate(R.layout.widget_forum_post_list_item, parent, false);
        holder = new ForumPostItemViewHolder();
        initLocales();
        holder.itemContainer = container.findViewById(R.id.itemContainer);

        holder.lbltopic = container.findViewById(R.id.topic);
        holder.lblheadline = container.findViewById(R.id.headline);
        holder.imageView = container.findViewById(R.id.icon);
        holder.lblauthor = container.findViewById(R.id.author);
        holder.lblcontent = container.findViewById(R.id.content);

        holder.lblcomments = container.findViewById(R.id.comments);
        holder.lbldate = container.findViewById(R.id.date);
        holder.lastmodified = container.findViewById(R.id.last_modified);
        holder.lbllikes = container.findViewById(R.id.likes);
        holder.likeIcon = container.findViewById(R.id.iconLike);
        holder.lblviews = container.findViewById(R.id.txtViewers);

        // Date.parse reads the toString form of each date. The created date keeps day, abbreviated
        // month, year and 24-hour time, while the modified date keeps only day, month and year,
        // with month names in the default locale.
        String postDate = new SimpleDateFormat("dd MMM yyyy HH:mm").format(Date.parse(post.createDate.toString()));
        String lastModified = new SimpleDateFormat("dd MMM yyyy").format(Date.parse(post.modifiedDate.toString()));

        holder.lblauthor.setText(post.userAlias);
        String postContent = post.content;
        // Content longer than 120 characters is cut to its first 120 and followed by "... Read
        // more". For example, 200 characters become 120 plus the suffix. Content of 120 or fewer
        // is shown whole.
        if (postContent.length() > 120) {
            postContent = postContent.substring(0, 120) + "... Read more";
        }

        holder.lblcontent.setText(postContent);
        holder.lbltopic.setText(category);
        // For example, a replyCounter of 3 with the country set to FR gives "3 Commentaires".
        holder.lblcomments.setText(post.replyCounter + " " + commentsSubtitle.get(Globals.getInstance().getCountry()));
        holder.lbldate.setText(postDate);
        holder.lastmodified.setText(lastModifiedSubtitle.get(Globals.getInstance().getCountry()) + " " + lastModified);
        holder.lblheadline.setText(post.title);
        holder.lblviews.setText(post.viewCounter.toString());
        holder.translated = container.findViewById(R.id.translated);
        // This default text stays only for language tags that the switch below does not list.
        holder.translated.setText("Translated from " + post.originalLanguage);

        String originallanguage = "";
        String originallanguagewithoutcountry = "";

        if (post.originalLanguage != null) {
            // Takes characters 3 and 4 of the tag as the region. For example, "fr-fr" gives "FR",
            // which is compared with the country's enum name. The tag must be at least five
            // characters long.
            originallanguage = post.originalLanguage.substring(3,5).toUpperCase();
            originallanguagewithoutcountry = Globals.getInstance().getCountry().toString();
        }

        // The note shows when the region differs from the user's country. For example, "it-it"
        // with country IT hides it, while with country GB it shows "Translated from Italian". An
        // unlisted tag with a different region stays visible with the default text.
        if (post.originalLanguage != null && !originallanguagewithoutcountry.equals(originallanguage)) {
            switch (post.originalLanguage) {
                case "en-gb": {
                    holder.translated.setText(translatedEnglish.get(Globals.getInstance().getCountry()));
                    break;
                }
                case "fr-fr": {
                    holder.translated.setText(translatedFrench.get(Globals.getInstance().getCountry()));
                    break;
                }
                case "de-de": {
                    holder.translated.setText(translatedGerman.get(Globals.getInstance().getCountry()));
                    break;
                }
                case "sv-se": {
                    holder.translated.setText(translatedSwedish.get(Globals.getInstance().getCountry()));
                    break;
                }
                case "es-es": {
                    holder.translated.setText(translatedSpanish.get(Globals.getInstance().getCountry()));
                    break;
                }
                case "it-it": {
                    holder.translated.setText(translatedItalian.get(Globals.getInstance().getCountry()));
                    break;
                }
            }
            holder.translated.setVisibility(View.VISIBLE);
        } else {
            holder.translated.setVisibility(View.GONE);
        }

        holder.lbllikes.setText(post.likeCounter.toString());

        // isLiked is a Boolean that may be null, and null is shown as not liked.
        if (post.isLiked != null && post.isLiked) {
            holder.likeIcon.setBackgroundResource(R.drawable.icon_like_full);
        } else {
            holder.likeIcon.setBackgroundResource(R.drawable.icon_heart_empty);
        }

        holder.itemContainer.setOnClickListener(view -> {
            // Passes this row's position and the summed height of the rows up to and including it,
            // before navigating away.
            accumulatedHeight = 0;
            // Sums heights from index 0 through the clicked position, skipping indexes not yet
            // stored. For example, stored heights 100, 150 and 120 with position 1 give 250.
            for (int i = 0; i <= position && i < positionHeights.size(); i++) {
                accumulatedHeight = accumulatedHeight + positionHeights.get(i);
            }
            onEventListener.itemPosition(position, accumulatedHeight);

            // Arguments for the full-post view. The date is sent as the formatted string, and the
            // category is taken from the post itself rather than from the topic shown on the row.
            BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.FORUM_FULL_POST);
            Bundle args = new Bundle();
            args.putString("author", post.userAlias);
            args.putString("date", postDate);
            args.putString("title", post.title);
            args.putString("content", post.content);
            args.putString("postID", post.postID);
            args.putString("userID", post.userID);
            args.putInt("comments", post.replyCounter);
            args.putString("category", post.categoryTitle);
            args.putInt("likeCounter", post.likeCounter);
            // A null isLiked is sent as false, so the receiving fragment always gets a boolean.
            if (post.isLiked != null) {
                args.putBoolean("isLiked",post.isLiked);
            } else {
                args.putBoolean("isLiked", false);
            }

            fragment.setArguments(args);
            ((MainTabHostActivityBase) activity).pushContentToActiveTab(fragment, null, false, "");
        });

        container.setTag(holder);

        // Posted to run after layout, so getHeight returns the measured row height rather than 0.
        container.post(new Runnable() {
            @Override
            public void run() {
                int currentItemHeight = container.getHeight();
                // For example, rows of 100 and 150 pixels store 100 at 0 and 150 at 1.
                while (positionHeights.size() <= position) positionHeights.add(0);
                // Re-rendering the same position overwrites its earlier height, so the list keeps
                // the latest measurement for each row.
                positionHeights.set(position, currentItemHeight);
            }
        });

        return container;
    }

    /**
     * Must be called before rows are clicked, since the click handler calls the listener without a
     * null check.
     */
    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Copies each current post with the Post copy constructor and appends the new posts as they
     * are. It then replaces items and redraws. Heights already stored in positionHeights keep
     * their positions.
     */
    public void addItems(List<Post> posts) {
        ArrayList<Post> postList = new ArrayList<>();
        for (Post p : items) {
            postList.add(new Post(p));
        }
        postList.addAll(posts);
        items = postList;
        notifyDataSetChanged();
    }

    /**
     * One holder is created per rendered row and attached to the row view as its tag.
     */
    private class ForumPostItemViewHolder {

        View itemContainer;
        TextView lblheadline;
        TextView lblcontent;
        TextView lblauthor;
        ImageView imageView;
        TextView lbltopic;
        TextView lblcomments;
        TextView lbldate;
        TextView lastmodified;
        TextView lbllikes;
        TextView lblviews;
        TextView translated;
        ImageView likeIcon;
    }

    /**
     * Receives the clicked row's position and the summed pixel height of the rows up to and
     * including it.
     */
    public interface OnEventListener {
        void itemPosition(Integer position, Integer height);
    }

}
