/*
 * Builds one list row for each top-level forum comment, showing author, formatted date, text, like
 * count, a translation label and a nested list of the comment's replies. getView inflates a new
 * row for every position through renderForumCommentsItemView, which wires the row's controls to
 * the single OnEventListener, to like and unlike requests, and to an owner or reader popup menu.
 * Localized labels live in static maps keyed by country that initLocales fills once per process.
 * The fields currentComment and replyCounter are rewritten for each row rendered, so per-row state
 * is copied into a holder that the click handlers read. When actionItemId can match a row,
 * setOnEventListener must be called before the first getView.
 */
package it.fentabex.features.overview.forum;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.API;
import it.fentabex.api.APIFactory;
import it.fentabex.api.models.Reply;
import it.fentabex.api.requests.ForumPostGetRequest;
import it.fentabex.api.requests.ForumReplyLikeRequest;
import it.fentabex.api.responses.ForumPostGetResponse;
import it.fentabex.features.home.widgets.forum.ForumCommentMenuPopupOwner;
import it.fentabex.features.home.widgets.forum.ForumCommentMenuPopupReader;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.lists.WrappingListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForumCommentsAdapter extends ArrayAdapter<Reply> {
    /**
     * Label for each row's reply button, keyed by the user's country; static, so every adapter
     * instance shares the maps filled by initLocales.
     */
    private static final Map<Globals.Countries, String> replyIconText = new HashMap<Globals.Countries, String>();

    /**
     * Text of the button that reveals ten more nested replies.
     */
    private static final Map<Globals.Countries, String> MoreReplies = new HashMap<Globals.Countries, String>();

    /**
     * Hint text placed in each row's reply input field.
     */
    private static final Map<Globals.Countries, String> WriteReply = new HashMap<Globals.Countries, String>();

    private static final Map<Globals.Countries, String> MoreText = new HashMap<Globals.Countries, String>();
    /**
     * One map per source language, each mapping the reader's country to the label shown above a
     * translated comment; setTranslatedFromLanguage picks the map from the comment's
     * originalLanguage code.
     */
    private static final Map<Globals.Countries, String> translatedEnglish = new HashMap<>();
    private static final Map<Globals.Countries, String> translatedFrench = new HashMap<>();
    private static final Map<Globals.Countries, String> translatedGerman = new HashMap<>();
    private static final Map<Globals.Countries, String> translatedSwedish = new HashMap<>();
    private static final Map<Globals.Countries, String> translatedSpanish = new HashMap<>();
    private static final Map<Globals.Countries, String> translatedItalian = new HashMap<>();

    /**
     * Used to inflate rows, read shared preferences, show popup menus and push screens; the menu
     * and updateView code casts it to MainTabHostActivityBase.
     */
    private final Activity activity;
    /**
     * The same list handed to the ArrayAdapter superclass; getCount, getItem and changeItem all
     * work on it directly.
     */
    private final List<Reply> items;
    private final LayoutInflater vi;

    /**
     * Written by shouldShowTranslatedContent with the user's country as text, and only when the
     * comment has an originalLanguage.
     */
    public String country_user;

    public Boolean isCommentEditable = true;

    /**
     * Scratch limit on how many nested replies a row shows: reset to 3 for each row, raised to
     * include the action item, then copied into that row's holder.
     */
    public Integer replyCounter;
    public String selectedReply;
    /**
     * Reply ID to bring into view; matching top-level rows trigger onScrollToItem, and nested
     * lists are widened and scrolled so a matching reply is shown.
     */
    public String actionItemId;
    public String shortContent;
    /**
     * The comment of the row rendered most recently, read by shouldShowTranslatedContent.
     */
    private Reply currentComment;

    public Boolean hasTranslation;
    /* ------ Page Events ----- */
    private OnEventListener onEventListener;

    /* ------ CLASS FUNCTIONS ------ */

    public ForumCommentsAdapter(final Activity activity, final List<Reply> items, String selectedReply, String actionItemId) {
        // Resource id 0 is passed because getView is overridden and inflates its own layout.
        super(activity, 0, items);
        this.activity = activity;
        this.items = items;

        // The inflater is fetched once here and reused for every row.
        this.vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedReply = selectedReply;
        this.actionItemId = actionItemId;
    }

    /**
     * Each map is filled only while empty, so the calls made on every row render cost only the
     * isEmpty checks after the first one.
     */
    public static void initLocales() {
        if(replyIconText.isEmpty()) {
            replyIconText.put(Globals.Countries.GB, "Reply");
            replyIconText.put(Globals.Countries.FR, "Répondre");
            replyIconText.put(Globals.Countries.DE, "Antworten");
            replyIconText.put(Globals.Countries.SE, "Svara");
            replyIconText.put(Globals.Countries.ES, "Responder");
            replyIconText.put(Globals.Countries.IT, "Risposta");
            replyIconText.put(Globals.Countries.MX, "Responder");
        }
        if(MoreReplies.isEmpty()) {
            MoreReplies.put(Globals.Countries.GB, "See more");
            MoreReplies.put(Globals.Countries.FR, "Voir plus");
            MoreReplies.put(Globals.Countries.DE, "Mehr erfahren");
            MoreReplies.put(Globals.Countries.SE, "Läs mer");
            MoreReplies.put(Globals.Countries.ES, "Ver más");
            MoreReplies.put(Globals.Countries.IT, "Vedi altro");
            MoreReplies.put(Globals.Countries.MX, "Ver más");

        }

        if(WriteReply.isEmpty()) {
            WriteReply.put(Globals.Countries.GB, "Type your reply");
            WriteReply.put(Globals.Countries.FR, "Rédigez votre réponse");
            WriteReply.put(Globals.Countries.DE, "Schreibe deine Antwort");
            WriteReply.put(Globals.Countries.SE, "Skriv ditt svar");
            WriteReply.put(Globals.Countries.ES, "Escribe tu respuesta");
            WriteReply.put(Globals.Countries.IT, "Scrivi la tua risposta");
            WriteReply.put(Globals.Countries.MX, "Escribe tu respuesta");

        }
        if(MoreText.isEmpty()) {
            MoreText.put(Globals.Countries.GB, "See more");
            MoreText.put(Globals.Countries.FR, "Voir plus");
            MoreText.put(Globals.Countries.DE, "Mehr erfahren");
            MoreText.put(Globals.Countries.SE, "Läs mer");
            MoreText.put(Globals.Countries.ES, "Ver más");
            MoreText.put(Globals.Countries.IT, "Vedi altro");
            MoreText.put(Globals.Countries.MX, "Ver más");

        }

        // Translated strings
        if (translatedEnglish.isEmpty()) {
            translatedEnglish.put(Globals.Countries.GB, "Translated from the English");
            translatedEnglish.put(Globals.Countries.FR, "Traduit depuis l’anglais");
            translatedEnglish.put(Globals.Countries.DE, "Übersetzt aus dem Englischen");
            translatedEnglish.put(Globals.Countries.SE, "Översatt från engelska");
            translatedEnglish.put(Globals.Countries.ES, "Traducido del inglés");
            translatedEnglish.put(Globals.Countries.IT, "Tradotto dall'inglese ");
            translatedEnglish.put(Globals.Countries.MX, "Traducido del inglés");
        }

        if (translatedFrench.isEmpty()) {
            translatedFrench.put(Globals.Countries.GB, "Translated from the French");
            translatedFrench.put(Globals.Countries.FR, "Traduit depuis le français");
            translatedFrench.put(Globals.Countries.DE, "Übersetzt aus dem Französischen");
            translatedFrench.put(Globals.Countries.SE, "Översatt från franska");
            translatedFrench.put(Globals.Countries.ES, "Traducido del francés");
            translatedFrench.put(Globals.Countries.IT, "Tradotto dal francese");
            translatedFrench.put(Globals.Countries.MX, "Traducido del francés");
        }

        if (translatedGerman.isEmpty()) {
            translatedGerman.put(Globals.Countries.GB, "Translated from German");
            translatedGerman.put(Globals.Countries.FR, "Traduit depuis l’allemand");
            translatedGerman.put(Globals.Countries.DE, "Übersetzt aus dem Deutschen");
            translatedGerman.put(Globals.Countries.SE, "Översatt från tyska");
            translatedGerman.put(Globals.Countries.ES, "Traducido del alemán");
            translatedGerman.put(Globals.Countries.IT, "Tradotto dal tedesco");
            translatedGerman.put(Globals.Countries.MX, "Traducido del alemán");
        }

        if (translatedSwedish.isEmpty()) {
            translatedSwedish.put(Globals.Countries.GB, "Translated from Swedish");
            translatedSwedish.put(Globals.Countries.FR, "Traduit depuis le suédois");
            translatedSwedish.put(Globals.Countries.DE, "Übersetzt aus dem Schwedischen");
            translatedSwedish.put(Globals.Countries.SE, "Översatt från svenska");
            translatedSwedish.put(Globals.Countries.ES, "Traducido del sueco");
            translatedSwedish.put(Globals.Countries.IT, "Tradotto dallo svedese");
            translatedSwedish.put(Globals.Countries.MX, "Traducido del sueco");
        }

        if (translatedSpanish.isEmpty()) {
            translatedSpanish.put(Globals.Countries.GB, "Translated from Spanish");
            translatedSpanish.put(Globals.Countries.FR, "Traduit depuis l’espagnol");
            translatedSpanish.put(Globals.Countries.DE, "Übersetzt aus dem Spanischen");
            translatedSpanish.put(Globals.Countries.SE, "Översatt från spanska");
            translatedSpanish.put(Globals.Countries.ES, "Traducido del español");
            translatedSpanish.put(Globals.Countries.IT, "Tradotto dallo spagnolo");
            translatedSpanish.put(Globals.Countries.MX, "Traducido del español");
        }

        if (translatedItalian.isEmpty()) {
            translatedItalian.put(Globals.Countries.GB, "Translated from Italian");
            translatedItalian.put(Globals.Countries.FR, "Traduit depuis l’italien");
            translatedItalian.put(Globals.Countries.DE, "Übersetzt aus dem Italienischen");
            translatedItalian.put(Globals.Countries.SE, "Översatt från italienska");
            translatedItalian.put(Globals.Countries.ES, "Traducido del italiano");
            translatedItalian.put(Globals.Countries.IT, "Tradotto dall'italiano");
            translatedItalian.put(Globals.Countries.MX, "Traducido del italiano");
        }
    }

    @Override
    public int getCount() {
        // The count comes from the shared items list, so changes made through changeItem show up
        // once the list view is refreshed.
        return this.items.size();
    }

    @Override
    public Reply getItem(final int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position itself serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    /**
     * Replaces the reply at index while other positions stay put; an index outside the list throws
     * from remove, and nothing is redrawn until refresh is called.
     */
    public void changeItem(final int index, final Reply item) {
        this.items.remove(index);
        this.items.add(index, item);
    }

    public void refresh() {
        // Makes the list view ask getView again for its visible rows, rebuilding them from items.
        ForumCommentsAdapter.this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final Reply reply = this.items.get(position);

        // convertView is not reused: each call inflates a new row and builds a new holder, so no
        // state carries over from a recycled row.
        View assignedView = this.renderForumCommentsItemView(reply, new ForumCommentsItemViewHolder(), parent, this.activity);

        // The row itself is marked non-clickable; taps are handled by the listeners set on its
        // inner views.
        assignedView.setClickable(false);

        // A row whose own ID matches actionItemId asks the listener to scroll to it;
        // onEventListener is called here without a null check, and replyID must be non-null, while
        // a null actionItemId simply never matches.
        if (reply.replyID.equals(actionItemId)) {
            onEventListener.onScrollToItem(assignedView);

        }

        return assignedView;
    }

    /**
     * Inflates one comment row, fills it from currentComment, decides translation and nested-reply
     * display, and attaches every click handler. The handlers capture the holder and the
     * currentComment parameter, so they act on this row even after the adapter fields move on to
     * later rows.
     */
    private View renderForumCommentsItemView(final Reply currentComment, final ForumCommentsItemViewHolder holderTmp, final ViewGroup parent, final Activity activity) {
        // Passing parent with attach set to false gives the row the parent's layout parameters
        // while leaving the list view to attach it.
        final View rowView = this.vi.inflate(R.layout.widget_forum_comment_list_item, parent, false);

        final ForumCommentsItemViewHolder holder = new ForumCommentsItemViewHolder();

        // Runs before the label lookups below so the maps are filled on the first render.
        initLocales();

        // shouldShowTranslatedContent reads this field rather than a parameter, so it must be
        // assigned before it runs below. It holds whichever row was rendered last.
        this.currentComment = currentComment;

        // Every child view is looked up once and kept in the holder, which the lambdas below
        // capture instead of searching the row again.
        holder.itemContainer = rowView.findViewById(R.id.itemContainer);
        holder.userAlias = rowView.findViewById(R.id.author);
        holder.lastmodified = rowView.findViewById(R.id.date);
        holder.comment = rowView.findViewById(R.id.content);
        holder.likes = rowView.findViewById(R.id.likes);
        holder.reply = rowView.findViewById(R.id.reply);

        holder.sendLike = rowView.findViewById(R.id.likesIcon);
        holder.sendLikeArea = rowView.findViewById(R.id.likesIconArea);

        holder.menuButton = rowView.findViewById(R.id.btnReviewMenu);
        holder.replyList = rowView.findViewById(R.id.lv_repliesList);
        holder.replyToComment = rowView.findViewById(R.id.replyToComment);

        holder.commentModel = currentComment;
        holder.replyBar = rowView.findViewById(R.id.replyBar);
        holder.editReply = rowView.findViewById(R.id.txtEditNewReply);
        holder.sendButton = rowView.findViewById(R.id.send);
        holder.moreReplies = rowView.findViewById(R.id.moreReplies);
        // These copies are taken at render time; the like handler updates currentComment, not
        // these holder fields.
        holder.likeCounter = currentComment.likeCounter;
        holder.isLiked = currentComment.isLiked;
        holder.editReply = rowView.findViewById(R.id.txtEditNewReply);
        holder.editReply.setHint(ForumCommentsAdapter.WriteReply.get(Globals.getInstance().getCountry()));

        holder.more = rowView.findViewById(R.id.showMore);
        holder.translated = rowView.findViewById(R.id.translated);

        final String userID = currentComment.userID;

        // Pattern gives day, short month name, four-digit year and 24-hour time, using the
        // device's default locale for the month name.
        final SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm");

        // createDate is turned into text and parsed back with Date.parse, which returns
        // milliseconds that format accepts as a Number; text that Date.parse cannot read throws
        // IllegalArgumentException and the row is not built.
        final String dateText = formatter.format(Date.parse(currentComment.createDate.toString()));

        holder.userAlias.setText(currentComment.userAlias);

        holder.comment.setText(currentComment.content);
        holder.lastmodified.setText(dateText);
        // likeCounter must be non-null, since toString is called on the Integer.
        holder.likes.setText(currentComment.likeCounter.toString());

        holder.reply.setText(ForumCommentsAdapter.replyIconText.get(Globals.getInstance().getCountry()));
        holder.moreReplies.setText(ForumCommentsAdapter.MoreReplies.get(Globals.getInstance().getCountry()));

        // replyCounter is reset to 3 each time a row is built. The row keeps the limit it was built
        // with in its holder, and its "more replies" click raises that one.
        replyCounter = 3;

        // For a comment in "fr-fr" seen by a user whose country is GB, the label is taken from
        // translatedFrench for GB and the row starts in the translated state; otherwise the label
        // is hidden and the row starts as original.
        if (shouldShowTranslatedContent()) {
            setTranslatedFromLanguage(holder);
            holder.showingTranslation = true;
            holder.isOriginal = false;
            holder.hasTranslation = true;
        } else {
            hideTranslatedFromLanguage(holder);
            holder.hasTranslation = false;
            holder.isOriginal = true;
            holder.showingTranslation = false;
        }

        // isLiked is a Boolean that is unboxed for this comparison, so it must be non-null.
        if (currentComment.isLiked == false) {
            holder.sendLike.setBackgroundResource(R.drawable.icon_heart_empty);
        } else {
            holder.sendLike.setBackgroundResource(R.drawable.icon_like_full);
        }

        // Show enough replies for the action item to be included
        if (actionItemId != null && !actionItemId.isEmpty()) {
            // Example: with the action reply at index 5 and a limit of 3, counter 5 is at least 3,
            // so the limit becomes 6 and indices 0 to 5 are shown; at index 1 the limit stays 3,
            // and with no match it is unchanged.
            int counter = 0;
            for (Reply entries : currentComment.replies) {
                if (entries.replyID.equals(actionItemId)) {
                    Log.d("ACTION", "--> found in reply at " + counter);
                    if (counter >= replyCounter) {
                        replyCounter = counter + 1;
                    }
                    break;
                }
                counter++;
            }
        }
        Log.d("ACTION", "--> replyCounter " + replyCounter);
        // The row keeps its own copy, so later rows resetting replyCounter do not change what this
        // row's "more replies" button starts from.
        holder.replyCounter = replyCounter;


        // With no replies, the nested list and the "more replies" button keep whatever visibility
        // the layout gives them.
        if (currentComment.replies.size() > 0) {

            // Trimmed path: for example, 5 replies with a limit of 3 show the first 3 and make the
            // "more replies" button visible.
            if (currentComment.replies.size() > replyCounter) {

                final ArrayList<Reply> visibleReplies = new ArrayList<Reply>();

                // Inside this branch the reply count is already greater than the limit, so the
                // button is made visible.
                if (currentComment.replies.size() > replyCounter) {
                    holder.moreReplies.setVisibility(View.VISIBLE);

                } else {
                    holder.moreReplies.setVisibility(View.GONE);
                }

                // Copies the first replyCounter replies; both bounds are checked so the loop stops
                // at the shorter of the two.
                for (int i = 0; (i < replyCounter) && (i < currentComment.replies.size()); i++) {
                    visibleReplies.add(currentComment.replies.get(i));
                }


                // The nested adapter also receives actionItemId so it can handle a match among the
                // replies it shows.
                final ForumRepliesAdapter repliesAdapter = new ForumRepliesAdapter(activity, visibleReplies, actionItemId);
                holder.replyList.setAdapter(repliesAdapter);

                // Kept in the holder so the "more replies" click can attach the same forwarding to
                // the wider adapter it builds; each event goes unchanged to onEventListener.
                repliesAdapter.setOnEventListener(holder.repliesListener = new ForumRepliesAdapter.OnEventListener() {

                    @Override
                    public void onEditClicked(Reply reply) {
                        onEventListener.onEditClicked(reply);
                    }

                    @Override
                    public void onReplyClicked(Reply reply) {
                        onEventListener.onReplyClicked(reply);
                    }

                    @Override
                    public void onDeleteClicked(Reply reply) {
                        onEventListener.onDeleteClicked(reply);
                    }

                    @Override
                    public void onScrollToItem(View viewItem) {
                        onEventListener.onScrollToItem(viewItem);

                    }

                    @Override
                    public void onReplySelected(Reply reply) {
                        onEventListener.onReplySelected(reply);
                    }
                });
            } else {
                // Every reply fits, so the comment's own list is shown; it is cast to ArrayList,
                // and any other List type would throw ClassCastException here.
                final ForumRepliesAdapter repliesAdapter = new ForumRepliesAdapter(activity, (ArrayList<Reply>) currentComment.replies, actionItemId);

                holder.replyList.setAdapter(repliesAdapter);

                repliesAdapter.setOnEventListener(new ForumRepliesAdapter.OnEventListener() {

                    @Override
                    public void onEditClicked(Reply reply) {
                        onEventListener.onEditClicked(reply);
                    }

                    // Unlike the trimmed-list listener, this one passes the parent comment rather
                    // than the tapped reply to onReplyClicked.
                    @Override
                    public void onReplyClicked(Reply reply) {
                        onEventListener.onReplyClicked(holder.commentModel);

                    }

                    @Override
                    public void onDeleteClicked(Reply reply) {
                        onEventListener.onDeleteClicked(reply);
                    }

                    @Override
                    public void onScrollToItem(View viewItem) {

                        onEventListener.onScrollToItem(viewItem);


                    }

                    @Override
                    public void onReplySelected(Reply reply) {
                        onEventListener.onReplySelected(reply);
                    }

                });

                // Scrolls the nested list to the index of the reply matching actionItemId; the
                // loop does not break, so counter keeps advancing past a match.
                int counter = 0;
                for (Reply entries : currentComment.replies) {


                    if (entries.replyID.equals(actionItemId)) {
                        Log.d("ACTION", "scrollning to to reply listview position " + counter);
                        holder.replyList.smoothScrollToPosition(counter);
                    }
                    counter++;
                }


            }
            // Only rows that have replies get their nested list made visible.
            holder.replyList.setClickable(false);
            holder.replyList.setVisibility(View.VISIBLE);

        }

        holder.moreReplies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each click reveals ten more replies of this row, for example 3, then 13, then 23.
                // The button hides once the limit reaches or passes the reply count.
                holder.replyCounter = holder.replyCounter + 10;
                // The visible list is rebuilt from index 0 on each click instead of appending to
                // the previous one.
                final ArrayList<Reply> visibleReplies = new ArrayList<Reply>();

                if (currentComment.replies.size() > holder.replyCounter) {
                    holder.moreReplies.setVisibility(View.VISIBLE);

                } else {
                    holder.moreReplies.setVisibility(View.GONE);
                }

                for (int i = 0; (i < holder.replyCounter) && (i < currentComment.replies.size()); i++) {
                    visibleReplies.add(currentComment.replies.get(i));
                }
                // The new adapter forwards events like the trimmed list's adapter it replaces.
                final ForumRepliesAdapter repliesAdapter = new ForumRepliesAdapter(activity, visibleReplies, actionItemId);
                repliesAdapter.setOnEventListener(holder.repliesListener);
                holder.replyList.setAdapter(repliesAdapter);

            }
        });

        // The signed-in user's ID, or "" when none is stored; it decides owner or reader handling
        // and is sent with like requests.
        final SharedPreferences userPrefs = activity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        final String userId = userPrefs.getString("userId", "");

        // The reply control is shown to everyone except the comment's author; a null author ID
        // does not equal the stored ID, so the control is shown.
        if (!userId.equals(holder.commentModel.userID)) {
            holder.replyToComment.setVisibility(View.VISIBLE);
        } else {
            holder.replyToComment.setVisibility(View.GONE);
        }

        //
        // EVENT LISTENERS
        //

        holder.replyToComment.setOnClickListener(v -> {
            Log.i("COMMENT", "Reply clicked from adapter" + holder.commentModel.replyID);
            // The listener is checked for null here, so a tap before setOnEventListener is
            // ignored.
            if (onEventListener != null) {

                onEventListener.onReplyClicked(holder.commentModel);
            }
        });


        // A tap anywhere on the row's container reports the comment as selected.
        holder.itemContainer.setOnClickListener(
                v -> {
                    if (onEventListener != null) {

                        onEventListener.onReplySelected(holder.commentModel);
                    }
                }
        );

        // The request kind is chosen from currentComment.isLiked at tap time. The heart area is
        // disabled until the request ends, so repeated taps cannot send duplicate requests, and it
        // is enabled again on success, on an error status and on failure.
        holder.sendLikeArea.setOnClickListener(
                view -> {
                    final API api = APIFactory.getInstance();
                    final ForumReplyLikeRequest request = new ForumReplyLikeRequest();
                    request.userid = userId;
                    request.objectID = currentComment.replyID;
                    holder.sendLikeArea.setClickable(false);

                    // Reads the captured currentComment parameter, not the adapter field, so it
                    // stays with this row's comment.
                    if (currentComment.isLiked == false) {
                        api.forumReplyLike(request).enqueue(new Callback<Void>() {

                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if (response.isSuccessful()) {
                                    Log.i("COMMENT", "Forum comment like added" + response.body());
                                    holder.sendLike.setBackgroundResource(R.drawable.icon_like_full);
                                    currentComment.isLiked = true;
                                    // The icon and count change only after the server confirms;
                                    // for example, 4 likes become 5 and the liked icon is shown.
                                    currentComment.likeCounter = currentComment.likeCounter + 1;

                                    holder.likes.setText(currentComment.likeCounter.toString());
                                    holder.sendLikeArea.setClickable(true);


                                } else {
                                    // An error status leaves the icon, flag and count unchanged
                                    // and only enables the area again.
                                    holder.sendLikeArea.setClickable(true);

                                    Log.i("COMMENT", "Forum comment like response error" + response.body());
                                }
                            }

                            // A failed call leaves the like state as it was.
                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                holder.sendLikeArea.setClickable(true);
                            }

                        });
                    } else {
                        api.forumReplyUnLike(request).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if (response.isSuccessful()) {
                                    Log.i("COMMENT", "Forum comment unlike added" + response.body());
                                    holder.sendLike.setBackgroundResource(R.drawable.icon_heart_empty);
                                    currentComment.isLiked = false;
                                    // Mirrors the like case: 5 likes become 4 and the empty heart
                                    // is shown.
                                    currentComment.likeCounter = currentComment.likeCounter - 1;
                                    holder.likes.setText(currentComment.likeCounter.toString());
                                    holder.sendLikeArea.setClickable(true);

                                } else {
                                    holder.sendLikeArea.setClickable(true);

                                    Log.i("COMMENT", "Forum comment unlike response error" + response.body());
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                holder.sendLikeArea.setClickable(true);
                            }
                        });
                    }

                }

        );

        // Popup menu in bubble
        holder.menuButton.setOnClickListener(
                view -> {

                    // The popup receives a snapshot of the comment as arguments, with the date
                    // formatted again by the same formatter.
                    final Bundle bundle = new Bundle();
                    bundle.putString("StringUserId", userId);
                    bundle.putString("postID", currentComment.postID);
                    bundle.putString("replyid", currentComment.replyID);
                    bundle.putString("author", currentComment.userAlias);
                    bundle.putString("date", formatter.format(Date.parse(currentComment.createDate.toString())));
                    bundle.putString("content", currentComment.content);
                    bundle.putInt("likeCounter", currentComment.likeCounter);
                    bundle.putBoolean("isLiked", currentComment.isLiked);
                    bundle.putString("itemType", "comment");
                    // A comment counts as editable only while it has no replies; one reply makes
                    // it false.
                    bundle.putBoolean("isEditable", (currentComment.replies.size() == 0));
                    // These flags come from the holder, so the popup sees the row's current
                    // translation state after any toggles.
                    bundle.putBoolean("hasTranslation", holder.hasTranslation);
                    bundle.putBoolean("isOriginal", holder.isOriginal);

                    // The owner popup is used when the stored user ID equals the author's ID; only
                    // its switch below handles DELETE.
                    if (userId.equals(currentComment.userID)) {
                        Log.d("MenuClicked", "==> OWNER");

                        final ForumCommentMenuPopupOwner popupMenu = new ForumCommentMenuPopupOwner();
                        popupMenu.setArguments(bundle);

                        // A refresh request calls updateView, which fetches the post and then
                        // opens its full-post screen.
                        popupMenu.setOnEventListener(new ForumCommentMenuPopupOwner.OnEventListener() {
                            @Override
                            public void itemChanged(boolean needRefresh) {
                                if (needRefresh) {
                                    updateView(currentComment);
                                }
                            }

                            @Override
                            public void menuOptionSelected(String optionSelected) {
                                Log.d("MENU", "Comment option " + optionSelected.toUpperCase());

                                // Options are matched after upper-casing, so case does not matter;
                                // unknown options fall through with no effect, and REPLY_COMMENT
                                // fires onReplyClicked before onReplySelected.
                                switch (optionSelected.toUpperCase()) {
                                    case "REPLY_COMMENT":
                                        onEventListener.onReplyClicked(holder.commentModel);
                                        onEventListener.onReplySelected(holder.commentModel);
                                        break;
                                    case "EDIT_POST":
                                        onEventListener.onEditClicked(holder.commentModel);
                                        break;
                                    case "DELETE":
                                        onEventListener.onDeleteClicked(holder.commentModel);
                                        break;
                                    case "TOGGLE_TRANSLATION":
                                        toggleTranslation(holder);
                                        break;
                                }

                            }
                        });
                        // Showing the dialog needs the activity to be a MainTabHostActivityBase;
                        // any other activity throws ClassCastException on the cast.
                        popupMenu.show(((MainTabHostActivityBase) this.activity).getSupportFragmentManager(), "ForumCommentsMenuDialog");
                    } else {
                        Log.d("MenuClicked", "==> READER");

                        final ForumCommentMenuPopupReader popupMenu = new ForumCommentMenuPopupReader();
                        popupMenu.setArguments(bundle);

                        popupMenu.setOnEventListener(new ForumCommentMenuPopupReader.OnEventListener() {
                            @Override
                            public void itemChanged(boolean needRefresh) {
                                if (needRefresh) {
                                    updateView(currentComment);

                                }
                            }

                            @Override
                            public void menuOptionSelected(String optionSelected) {
                                // The reader switch has no DELETE case, so that option does
                                // nothing here, while REPLY_COMMENT, EDIT_POST and
                                // TOGGLE_TRANSLATION are handled as in the owner menu.
                                switch (optionSelected.toUpperCase()) {
                                    case "REPLY_COMMENT":
                                        onEventListener.onReplyClicked(holder.commentModel);
                                        onEventListener.onReplySelected(holder.commentModel);
                                        break;
                                    case "EDIT_POST":
                                        onEventListener.onEditClicked(holder.commentModel);
                                        break;
                                    case "TOGGLE_TRANSLATION":
                                        toggleTranslation(holder);
                                        break;
                                }
                            }

                        });
                        popupMenu.show(((MainTabHostActivityBase) this.activity).getSupportFragmentManager(), "ForumCommentsMenuDialog");
                    }
                }
        );

        rowView.setTag(holder);
        return rowView;
    }

    /**
     * Example: originalLanguage "fr-fr" gives substring(3, 5) = "fr", upper-cased to "FR"; against
     * a user country of GB the result is true. A code shorter than five characters throws
     * StringIndexOutOfBoundsException, and for "es-es" a user in MX gets true because "ES" differs
     * from "MX".
     */
    private boolean shouldShowTranslatedContent() {
        String originalLanguage = currentComment.originalLanguage;
        String country_commentary = "";

        if (currentComment.originalLanguage != null) {
            country_commentary = originalLanguage.substring(3, 5).toUpperCase();
            country_user = Globals.getInstance().getCountry().toString();
        }

        // If the comment language == user's language, there is no translation available.
        return currentComment.originalLanguage != null && (!country_user.equals(country_commentary));
    }

    /**
     * Chooses the label map by the exact lower-case code; any other code leaves the label's text
     * as inflated but still makes it visible. It is called from the row render only after a
     * non-null originalLanguage is confirmed, since switching on a null string throws
     * NullPointerException.
     */
    private void setTranslatedFromLanguage(ForumCommentsItemViewHolder holder) {
        switch (holder.commentModel.originalLanguage) {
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
    }

    private void hideTranslatedFromLanguage(ForumCommentsItemViewHolder holder) {
        holder.translated.setVisibility(View.GONE);
    }

    /**
     * Switches the comment text between originalContent and content, hiding the label when the
     * original is shown; a row that starts translated therefore shows originalContent on the first
     * toggle and returns on the second. The updated flags reach the next popup through its
     * arguments.
     */
    private void toggleTranslation(final ForumCommentsItemViewHolder holder) {


        if (holder.showingTranslation) {
            holder.showingTranslation = false;
            holder.isOriginal = true;
            holder.comment.setText(holder.commentModel.originalContent);
            hideTranslatedFromLanguage(holder);
        } else {
            holder.showingTranslation = true;
            holder.isOriginal = false;
            holder.comment.setText(holder.commentModel.content);
            setTranslatedFromLanguage(holder);
        }

        Log.d("TOGGLE_TRANSLATION",
                "==> Comment toggleTranslation :: showingTranslation=" + holder.showingTranslation + " isOriginal=" + holder.isOriginal             );
    }

    /**
     * The parameter hides the field of the same name. On any response, including an error status,
     * the full-post screen for this comment's post is pushed onto the active tab without reading
     * the response body, and a failure does nothing.
     */
    public void updateView(Reply currentComment) {
        final API api = APIFactory.getInstance();
        final ForumPostGetRequest request = new ForumPostGetRequest();
        final SharedPreferences userPrefs = activity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        final String userId = userPrefs.getString("userId", "");
        request.userid = userId;

        request.postid = currentComment.postID;

        api.forumPostGet(request).enqueue(new Callback<ForumPostGetResponse>() {
            @Override
            public void onResponse(Call<ForumPostGetResponse> call, Response<ForumPostGetResponse> response) {
                // The new screen gets the post ID and the comment author's ID as its arguments.
                final BaseFragment newScreen = ViewRouter.getFragmentView(ViewRouter.ViewID.FORUM_FULL_POST);
                final Bundle arguments = new Bundle();

                arguments.putString("postID", currentComment.postID);
                arguments.putString("userID", currentComment.userID);
                newScreen.setArguments(arguments);

                ((MainTabHostActivityBase) ForumCommentsAdapter.this.activity).pushContentToActiveTab(newScreen, null, false, "");

            }

            @Override
            public void onFailure(Call<ForumPostGetResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnEventListener(final OnEventListener onChangeListener) {
        this.onEventListener = onChangeListener;
    }



	/* -- VIEW HOLDER CLASSES -- */

    private class ForumCommentsItemViewHolder {
        TextView comment;
        TextView userAlias;
        LinearLayout menuButton;
        TextView likes;
        TextView reply;
        TextView lastmodified;
        ImageView sendLike;
        ImageView sendButton;
        EditText editReply;
        LinearLayout replyBar;
        /**
         * The comment this row was built for; the click handlers use it rather than the adapter's
         * shifting currentComment field.
         */
        Reply commentModel;
        WrappingListView replyList;
        /**
         * Set only on the trimmed-list path, where it is reused when "more replies" builds a wider
         * adapter.
         */
        ForumRepliesAdapter.OnEventListener repliesListener;
        /**
         * This row's own nested-reply limit, raised by 10 on each "more replies" click.
         */
        Integer replyCounter;
        LinearLayout replyToComment;
        Integer likeCounter;
        Boolean isLiked;
        LinearLayout sendLikeArea;
        TextView moreReplies;
        View itemContainer;
        TextView more;
        TextView translated;

        /**
         * showingTranslation and isOriginal are always set as opposites, while hasTranslation is
         * fixed when the row is rendered.
         */
        Boolean showingTranslation;
        Boolean isOriginal;
        Boolean hasTranslation;
    }


    /**
     * Events the adapter raises to its host; the nested reply adapters' events are forwarded
     * through the same methods.
     */
    public interface OnEventListener {

        void onEditClicked(Reply reply);

        void onDeleteClicked(Reply reply);

        void onReplyClicked(Reply reply);



        /**
         * Raised for a tap on a row's container, and after onReplyClicked when REPLY_COMMENT is
         * chosen from a menu.
         */
        void onReplySelected(Reply reply);

        /**
         * Receives the row view whose ID matches actionItemId so the host can bring it into view.
         */
        void onScrollToItem(View viewItem);

    }

}
