/*
 * Turns a list of forum replies into list rows and handles what the user does on each row. Each
 * getView call builds a new row showing the author, date, text, like count and a "translated from"
 * label. It also sets click handlers for liking, replying, selecting the row and opening an
 * options menu. A like tap calls the like or unlike endpoint, and only a successful answer changes
 * the Reply object and the row. The menu opens an owner popup (after fetching the parent post)
 * when the stored user id matches the reply's author, and a reader popup otherwise; popup choices
 * go back to the OnEventListener or switch the row between translated and original text. The
 * static label maps are filled by initLocales, and currentComment is set for each row before
 * shouldShowTranslatedContent reads it.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForumRepliesAdapter extends ArrayAdapter<Reply> {
    /**
     * Used to read the "UserData" preferences, as the inflater's source, and cast to
     * MainTabHostActivityBase to show popups and push fragments, so it must be that type when a
     * menu is used.
     */
    private final Activity activity;
    /**
     * The same list is handed to ArrayAdapter's constructor, so changeItem edits the data the
     * adapter shows.
     */
    private final List<Reply> items;
    private final LayoutInflater vi;

    // The localized text for menu items
    private static final Map<Globals.Countries, String> replyIconText = new HashMap<>();
    /**
     * Filled per country like replyIconText.
     */
    private static final Map<Globals.Countries, String> MoreText = new HashMap<>();
    /**
     * Each of these six maps covers one source language. The key is the viewer's country, and the
     * value names that source language in the viewer's language; setTranslatedFromLanguage picks
     * the map by the reply's originalLanguage and the entry by the viewer's country.
     */
    private static final Map<Globals.Countries, String> translatedEnglish = new HashMap<>();
    private static final Map<Globals.Countries, String> translatedFrench = new HashMap<>();
    private static final Map<Globals.Countries, String> translatedGerman = new HashMap<>();
    private static final Map<Globals.Countries, String> translatedSwedish = new HashMap<>();
    private static final Map<Globals.Countries, String> translatedSpanish = new HashMap<>();
    private static final Map<Globals.Countries, String> translatedItalian = new HashMap<>();

    /**
     * When getView renders the reply whose replyID equals this value, it asks the listener to
     * scroll to that row. It is public, so a caller can change the target between refreshes.
     */
    public String actionItemId;
    public Boolean hasTranslation;
    public String shortContent;
    /**
     * Holds the viewer's country as text. It is only written when the current reply has an
     * originalLanguage, and it stays null until then; the && in shouldShowTranslatedContent keeps
     * a null from being dereferenced.
     */
    public String country_user ;

    /**
     * renderForumRepliesItemView declares a local of the same name set to false, and both menu
     * bundles read that local, not this field.
     */
    Boolean isCommentEditable = true;

    /**
     * The callback interface for when user interacts with a specific Reply.
     */
    public interface OnEventListener {
        /**
         * Fired by the reply button on rows written by other users, and by the REPLY_COMMENT
         * choice in both popups. The reader popup's EDIT_POST choice also fires it.
         */
        void onReplyClicked(Reply forumReply);
        /**
         * Fired only by the owner popup's EDIT_POST choice.
         */
        void onEditClicked(Reply forumReply);
        /**
         * Fired only by the owner popup's DELETE choice; the reader popup ignores DELETE.
         */
        void onDeleteClicked(Reply forumReply);
        /**
         * Fired when the row's container is tapped.
         */
        void onReplySelected(Reply forumReply);
        /**
         * Receives the newly inflated row whose reply id equals actionItemId, from inside getView.
         */
        void onScrollToItem(View itemView);
    }
    /**
     * Null until setOnEventListener is called. The row-container handler and the popup-choice
     * handlers call it without a null check, so it must be set before rows can be clicked.
     */
    private OnEventListener onEventListener;

    /**
     * Overwritten at the start of every row render, so it only refers to the row being built at
     * that moment.
     */
    private Reply currentComment; // Store the current comment

    /**
     * The constructor for the ForumRepliesAdapter class.
     *
     * @param activity The UI activity instance.
     * @param items    The Reply data set to display in the list.
     * @param actionItemId    The Reply ID to action on.
     */
    public ForumRepliesAdapter(Activity activity, List<Reply> items, String actionItemId) {
        // The resource id is 0 because getView inflates its own layout and never uses
        // ArrayAdapter's default row.
        super(activity, 0, items);
        this.activity = activity;
        this.items = items;
        this.actionItemId = actionItemId;
        // The inflater is fetched once and reused for every row.
        vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Initialize locale-specific languages
     */
    public static void initLocales() {
        // The translations for the items in the options menu
        replyIconText.put(Globals.Countries.GB, "Reply");
        // Any country outside these seven keys makes get return null for these labels.
        replyIconText.put(Globals.Countries.FR, "Répondre");
        replyIconText.put(Globals.Countries.DE, "Antworten");
        replyIconText.put(Globals.Countries.SE, "Svara");
        replyIconText.put(Globals.Countries.ES, "Responder");
        replyIconText.put(Globals.Countries.IT, "Risposta");
        replyIconText.put(Globals.Countries.MX, "Responder");

        MoreText.put(Globals.Countries.GB, "See more");
        MoreText.put(Globals.Countries.FR, "Voir plus");
        MoreText.put(Globals.Countries.DE, "Mehr erfahren");
        MoreText.put(Globals.Countries.SE, "Läs mer");
        MoreText.put(Globals.Countries.ES, "Ver más");
        MoreText.put(Globals.Countries.IT, "Vedi altro");
        MoreText.put(Globals.Countries.MX, "Ver más");

        // The translations of the comment Items
        translatedEnglish.put(Globals.Countries.GB, "Translated from the English");
        // Example: a reply whose originalLanguage is "en-gb", shown to a viewer whose country is
        // FR, gets this French label from translatedEnglish. ES and MX viewers share the same
        // Spanish wording.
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

    /**
     * Returns the size of the Reply item data set.
     *
     * @return int The size of the data set.
     */
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never asks getView or getItem for a
        // position.
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the Reply item object from a specific position in the item data set.
     *
     * @param position The Reply data set position.
     * @return Reply at the location specified.
     */
    @Override
    public Reply getItem(int position) {
        // Reads straight from the shared list, so a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    /**
     * Returns the itemID from a specific position in the Reply data set.
     *
     * @param position The Reply data set position.
     * @return long The object's position in the data set.
     */
    @Override
    public long getItemId(int position) {
        // The id is the row position, not the reply id, so it changes whenever items shift.
        return position;
    }

    /*
     * Swaps the item in the position in the arraylist with a new item
     * */
    public void changeItem(int position, Reply forumReply) {

        // Removing and then inserting at the same index keeps the size and order, as long as
        // position is within 0..size-1. Nothing is redrawn until refresh is called.
        items.remove(position);
        items.add(position, forumReply);
    }

    public void refresh(){
        // Makes the list call getView again for the visible rows. Those rows are rebuilt from the
        // Reply objects, so model changes made by the like callbacks carry over.
        notifyDataSetChanged();
    }

    /**
     * Displays the Reply object represented at the Reply position in the data set.
     *
     * @param position    The position of the Reply item data set.
     * @param convertView The convert view for reusing portions of inflated views.
     * @param parent      The parent view from the data set.
     * @return View The view at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored: every call inflates a new row and wires new handlers.
        Reply forumReply = this.items.get(position);
        ForumRepliesItemViewHolder holder = new ForumRepliesItemViewHolder();
        View rootview = renderForumRepliesItemView(forumReply, holder, parent, activity);

        // If the item to be actioned is this one, perform action now.
        if(forumReply.replyID.equals(actionItemId)){
            // replyID is the receiver of equals, so it must not be null. Because getView runs on
            // every redraw of this row, the scroll request repeats for as long as actionItemId
            // still matches.
            if(this.onEventListener == null){
                //An error! Action called before initialization!
                Log.d("ACTION", "onEventListener is null for commentItemView related to reply '" + forumReply.content + "'");
            } else {
                // Scroll to the actioned item
                onEventListener.onScrollToItem(rootview);
            }
        }

        return rootview;
    }

    /**
     * Displays the Reply list items in the activity UI elements.
     *
     * @param forumReply The reply to display.
     * @param holder    The view holder passed by the caller (a new one is created here).
     * @param parent    The parent view from the data set.
     * @return View The rendered view for the given Reply.
     */
    private View renderForumRepliesItemView(final Reply forumReply, ForumRepliesItemViewHolder holder, ViewGroup parent, Activity activity) {

        // Passing parent with false gives the row layout params from the list without attaching
        // it; the list attaches the returned view itself.
        View finalRootview = vi.inflate(R.layout.widget_forum_reply_list_item, parent, false);
        ForumRepliesAdapter.ForumRepliesItemViewHolder finalHolder = new ForumRepliesAdapter.ForumRepliesItemViewHolder();

        // put overwrites the same keys with the same strings, so calling this for each row leaves
        // the maps unchanged.
        initLocales();

        //Assigned current comment to an instance so it can be accessed in toggleTranslation()
        currentComment = forumReply;

        // This local, always false, is what both menu bundles send as isCommentEditable. The
        // lambdas capture it because it is final.
        final Boolean isCommentEditable = false;

        // The container used for the click event of the reply item
        finalHolder.itemContainer = finalRootview.findViewById(R.id.itemContainerReply);

        // The User alias
        finalHolder.userAlias = finalRootview.findViewById(R.id.author);

        // The Last modified date
        finalHolder.lastmodified = finalRootview.findViewById(R.id.date);

        // The Comment
        finalHolder.comment = finalRootview.findViewById(R.id.content);

        // The Like counter
        finalHolder.likes = finalRootview.findViewById(R.id.likes);

        // The Reply Icon
        finalHolder.reply = finalRootview.findViewById(R.id.reply);

        // The like Icon
        finalHolder.sendLike = finalRootview.findViewById(R.id.likesIcon);

        finalHolder.sendLike = finalRootview.findViewById(R.id.likesIcon);

        finalHolder.sendLikeArea = finalRootview.findViewById(R.id.likesIconArea);

        // The callbacks hand this object to the listener, and toggleTranslation reads content,
        // originalContent and originalLanguage from it. That keeps each row tied to its own reply
        // after currentComment has moved on.
        finalHolder.commentModel = forumReply;

        // The menu button
        finalHolder.menuButton = finalRootview.findViewById(R.id.btnReviewMenu);

        // The Show more option
        finalHolder.more = finalRootview.findViewById(R.id.showMore);

        // The "translated from" label
        finalHolder.translated = finalRootview.findViewById(R.id.translated);

        // The reply author's id. In the owner menu branch it equals the stored user id, since that
        // branch only runs when the two match.
        String userID = forumReply.userID;

        // HH is the 24-hour field, so 14:30 prints as "14:30". Month names follow the device's
        // default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm");

        // Date.parse reads the text form of createDate and throws IllegalArgumentException if it
        // cannot parse it. The formatter then prints it in the device's time zone.
        String formattedDate = sdf.format(Date.parse(forumReply.createDate.toString()));

        finalHolder.userAlias.setText(forumReply.userAlias);
        // The label comes from the viewer's country, so a country missing from replyIconText
        // leaves no label text.
        finalHolder.reply.setText(replyIconText.get(Globals.getInstance().getCountry()));
        finalHolder.replyToComment = finalRootview.findViewById(R.id.replyToComment);
        finalHolder.comment.setText(forumReply.content);
        finalHolder.lastmodified.setText(formattedDate);
        // likeCounter is an object (toString is called on it), so it must not be null here or in
        // the like callbacks.
        finalHolder.likes.setText(forumReply.likeCounter.toString());

        // Determine if translation is present and prepare UI state
        if (shouldShowTranslatedContent()){ // Show translated content ui
            // The row keeps showing forumReply.content, treated as the translated text.
            // originalContent only appears after a TOGGLE_TRANSLATION choice. showingTranslation
            // and isOriginal always hold opposite values; hasTranslation records this first
            // decision and is sent to the menus.
            setTranslatedFromLanguage(finalHolder);
            finalHolder.showingTranslation = true;
            finalHolder.isOriginal = false;
            finalHolder.hasTranslation = true;
        } else {
            // In this branch content is also shown as the original, and the label is hidden.
            hideTranslatedFromLanguage(finalHolder);
            finalHolder.hasTranslation = false;
            finalHolder.isOriginal = true;
            finalHolder.showingTranslation = false;
        }


        // If the user liked already, ensure correct icon is shown
        if(forumReply.isLiked == false){
            // The heart reflects the isLiked value held by the model at render time.
            finalHolder.sendLike.setBackgroundResource(R.drawable.icon_heart_empty);
        } else {
            finalHolder.sendLike.setBackgroundResource(R.drawable.icon_like_full);
        }
        finalHolder.sendLikeArea.setOnClickListener(view -> {
            API apiService = APIFactory.getInstance();
            // The signed-in user's id comes from the "UserData" preferences, and is an empty
            // string when it was never stored.
            SharedPreferences sp = activity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
            String currentUserId = sp.getString("userId","");

            ForumReplyLikeRequest request = new ForumReplyLikeRequest();
            request.userid = currentUserId;
            request.objectID = forumReply.replyID;

            // Blocks repeat taps while a request is in flight. The area becomes clickable again
            // when the answer comes, on success or error, or when the call fails.
            finalHolder.sendLikeArea.setClickable(false);

            // The endpoint is chosen from the model's isLiked at tap time. The success callbacks
            // flip that value, so taps alternate between like and unlike. Example: not liked,
            // count 4; like succeeds and shows 5 with a full heart; the next tap unlikes and shows
            // 4 again.
            if(forumReply.isLiked == false) {
                Call<Void> call = apiService.forumReplyLike(request);
                call.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // Only a 2xx answer changes the model and the row; any other answer just
                        // makes the area clickable again.
                        if (response.isSuccessful()) {
                            Log.i("REPLY", "Forum comment like added" + String.valueOf(response.body()));
                            finalHolder.sendLike.setBackgroundResource(R.drawable.icon_like_full);
                            forumReply.isLiked = true;
                            // The change is made on the shared Reply object, so a later getView
                            // for this position shows the new count and icon.
                            forumReply.likeCounter += 1;
                            finalHolder.likes.setText(forumReply.likeCounter.toString());
                            finalHolder.sendLikeArea.setClickable(true);
                        } else {
                            finalHolder.sendLikeArea.setClickable(true);
                            Log.i("REPLY", "Forum comment like response error" + String.valueOf(response.body()));
                        }

                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // A network failure leaves the icon, the count and isLiked unchanged.
                        finalHolder.sendLikeArea.setClickable(true);
                    }
                });
            }else{
                Call<Void> call = apiService.forumReplyUnLike(request);
                call.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            Log.i("REPLY", "Forum comment like removed" + String.valueOf(response.body()));
                            finalHolder.sendLike.setBackgroundResource(R.drawable.icon_heart_empty);
                            forumReply.isLiked = false;
                            forumReply.likeCounter -= 1;
                            finalHolder.likes.setText(forumReply.likeCounter.toString());
                            finalHolder.sendLikeArea.setClickable(true);
                        } else {
                            finalHolder.sendLikeArea.setClickable(true);
                            Log.i("REPLY", "Forum comment like response error" + String.valueOf(response.body()));
                        }

                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        finalHolder.sendLikeArea.setClickable(true);
                    }
                });
            }

        });


        // Read once per render and captured by the handlers below, so a user id changed afterwards
        // is not seen by this row.
        String user = activity.getSharedPreferences("UserData", Context.MODE_PRIVATE)
                .getString("userId", "");

        // The reply button shows only on replies by other users. With no stored id (an empty
        // string), it shows on every reply whose author id is not empty.
        if(!user.equals(finalHolder.commentModel.userID)){
            finalHolder.replyToComment.setVisibility(View.VISIBLE);
        }else{
            finalHolder.replyToComment.setVisibility(View.GONE);
        }

        // Unlike the menu and row-container handlers, this one checks the listener for null first.
        finalHolder.replyToComment.setOnClickListener(view -> {
            Log.i("COMMENT", "Reply clicked from adapter" + finalHolder.commentModel.replyID);
            if (onEventListener != null) {
                onEventListener.onReplyClicked(finalHolder.commentModel);
            }
        });

        // OnClick handler for the menu of a reply
        finalHolder.menuButton.setOnClickListener(view -> {
            // This bundle describes the reply itself and is only used by the reader popup. The
            // date is formatted again with the same formatter as the row.
            Bundle bundle = new Bundle();
            bundle.putString("StringUserId",user);
            bundle.putString("postID", forumReply.postID);
            bundle.putString("replyid", forumReply.replyID);
            bundle.putString("author", forumReply.userAlias);
            bundle.putString("date", sdf.format(Date.parse(forumReply.createDate.toString())));
            bundle.putString("content", finalHolder.commentModel.content);
            bundle.putInt("likeCounter", finalHolder.commentModel.likeCounter);
            bundle.putBoolean("isCommentEditable", isCommentEditable);
            bundle.putBoolean("isLiked", forumReply.isLiked);
            bundle.putString("itemType", "reply");
            bundle.putBoolean("hasTranslation",finalHolder.hasTranslation);
            bundle.putBoolean("isOriginal", finalHolder.isOriginal);
            // Both popups always receive isEditable as true, whatever isCommentEditable holds.
            bundle.putBoolean("isEditable", true);

            // The owner menu opens only after the parent post has been fetched, and not when the
            // fetch answers with an error (the post is gone, for example). Its bundle carries
            // the post's author, title, content, counters and category rather than the reply's.
            // The reader menu opens immediately with the bundle above.
            if(user.equals(forumReply.userID)){
                Log.d("MenuClicked", "Replies adapter ==>  OWNER");
                // Get the post to be forwarded
                API apiService = APIFactory.getInstance();
                ForumPostGetRequest forumPostGetRequest = new ForumPostGetRequest();
                // The request sends the author's id, which equals the stored user id in this
                // branch.
                forumPostGetRequest.userid = userID;
                forumPostGetRequest.postid = forumReply.postID;
                Call<ForumPostGetResponse> call = apiService.forumPostGet(forumPostGetRequest);
                call.enqueue(new Callback<ForumPostGetResponse>() {
                    @Override
                    public void onResponse(Call<ForumPostGetResponse> call, Response<ForumPostGetResponse> response) {
                        // A non-2xx answer shows nothing, so the menu tap has no visible effect.
                        if (!response.isSuccessful()) return;
                        // Display the post
                        ForumCommentMenuPopupOwner fragment = new ForumCommentMenuPopupOwner();
                        Bundle postBundle = new Bundle();
                        postBundle.putString("StringUserId",user);
                        postBundle.putString("postID", forumReply.postID);
                        postBundle.putString("replyid", forumReply.replyID);
                        // A successful answer is assumed to have a body; the author, title,
                        // content, counters and category come from the post, not from the reply.
                        postBundle.putString("author", response.body().userAlias);

                        // Same pattern as sdf, so the date reads the same as on the row.
                        postBundle.putString("date", new SimpleDateFormat("dd MMM yyyy HH:mm").format(Date.parse(forumReply.createDate.toString())));
                        postBundle.putString("title",response.body().title);
                        postBundle.putString("content",response.body().content);
                        postBundle.putInt("comments",response.body().replyCounter);
                        postBundle.putString("category",response.body().categoryTitle);
                        postBundle.putInt("likeCounter",response.body().likeCounter);
                        postBundle.putBoolean("isCommentEditable",isCommentEditable);
                        postBundle.putBoolean("isLiked",forumReply.isLiked);
                        postBundle.putString("itemType","reply");
                        postBundle.putBoolean("hasTranslation",finalHolder.hasTranslation);
                        postBundle.putBoolean("isOriginal", finalHolder.isOriginal);
                        postBundle.putBoolean("isEditable", true);

                        fragment.setArguments(postBundle);
                        fragment.setOnEventListener(new ForumCommentMenuPopupOwner.OnEventListener(){
                            // A true value opens the parent post's full view through updateView.
                            public  void itemChanged(boolean needUpdate){
                                if(needUpdate == true){
                                    updateView(forumReply);
                                }
                            }
                            @Override
                            public void menuOptionSelected(String choice) {
                                // Here check for the option selected and do action accordingly
                                switch (choice.toUpperCase()){
                                    // Choices are uppercased first, so matching ignores case; a
                                    // choice not listed here does nothing.
                                    case "REPLY_COMMENT":
                                        onEventListener.onReplyClicked(finalHolder.commentModel);
                                        break;
                                    case "EDIT_POST":
                                        onEventListener.onEditClicked(finalHolder.commentModel);
                                        break;
                                    case "DELETE":
                                        onEventListener.onDeleteClicked(finalHolder.commentModel);
                                        break;
                                    case "TOGGLE_TRANSLATION":
                                        // Acts on the holder of the row the menu was opened from,
                                        // not on currentComment.
                                        toggleTranslation(finalHolder);
                                        break;
                                }
                            }
                        });
                        // The cast needs the activity to be a MainTabHostActivityBase; any other
                        // activity throws ClassCastException here.
                        fragment.show(((MainTabHostActivityBase)activity).getSupportFragmentManager(),"ForumCommentsMenuDialog");
                    }

                    // A network failure is ignored, and no popup opens.
                    @Override
                    public void onFailure(Call<ForumPostGetResponse> call, Throwable t) {
                    }
                });


            }else {
                Log.d("MenuClicked", "Replies adapter ==>  Reader");

                // The reader popup opens right away with the reply bundle built above.
                ForumCommentMenuPopupReader fragment = new ForumCommentMenuPopupReader();
                fragment.setArguments(bundle);
                fragment.setOnEventListener(new ForumCommentMenuPopupReader.OnEventListener(){
                    public  void itemChanged(boolean needUpdate){
                        if(needUpdate == true){
                            updateView(forumReply);
                        }
                    }
                    @Override
                    public void menuOptionSelected(String choice) {
                        // Here check for the option selected and do action accordingly
                        switch (choice.toUpperCase()){
                            case "REPLY_COMMENT":
                                onEventListener.onReplyClicked(finalHolder.commentModel);
                                break;
                            case "TOGGLE_TRANSLATION":
                                toggleTranslation(finalHolder);
                                break;
                            // In the reader popup, EDIT_POST leads to the reply callback, not to
                            // onEditClicked. DELETE has no case here and is ignored.
                            case "EDIT_POST":
                                onEventListener.onReplyClicked(finalHolder.commentModel);
                                break;
                        }
                    }
                });
                fragment.show(((MainTabHostActivityBase)activity).getSupportFragmentManager(),"ForumCommentsMenuDialog");
            }
        });

        finalHolder.itemContainer.setOnClickListener(view -> {
            // The listener is read when the row is tapped, so it must be set by then.
            onEventListener.onReplySelected(finalHolder.commentModel);
        });

        // The tag stores the holder with its row; getView itself does not read it back, since
        // convertView is not reused.
        finalRootview.setTag(finalHolder);
        return finalRootview;
    }

    /**
     * Holds the item view objects.
     */
    class ForumRepliesItemViewHolder {
        View itemContainer;
        TextView userAlias;
        TextView lastmodified;
        TextView comment;
        TextView more;
        TextView reply;
        TextView translated;
        LinearLayout replyToComment;
        TextView likes;
        ImageView sendLike;
        LinearLayout sendLikeArea;
        LinearLayout menuButton;
        Reply commentModel;
        /**
         * showingTranslation and isOriginal are set at render and flipped together by
         * toggleTranslation, so they always hold opposite values. hasTranslation keeps the value
         * chosen at render.
         */
        Boolean showingTranslation;
        Boolean hasTranslation;
        Boolean isOriginal;
    }

    /**
     * Reads currentComment, so it must run after renderForumRepliesItemView has set it for the row
     * being built.
     */
    private boolean shouldShowTranslatedContent()
    {
        String locale =  "";
        // Codes are expected in the "xx-yy" form; anything shorter than five characters makes
        // substring throw StringIndexOutOfBoundsException.
        if (currentComment.originalLanguage != null)
        {
            // The country part of a code like "en-gb"
            locale = currentComment.originalLanguage.substring(3, 5).toUpperCase();
            // The viewer's country is compared as its string form against the uppercased country
            // part of the code.
            country_user = Globals.getInstance().getCountry().toString();
        }

        // Example: "sv-se" gives "SE". A viewer whose country text is "GB" gets true and sees the
        // Swedish label, while a viewer whose country text is "SE" gets false. A null
        // originalLanguage always gives false.
        return currentComment.originalLanguage != null && !country_user.equals(locale);
    }

    /**
     * Only six codes set the label text; any other code leaves the layout's text as it is but
     * still makes the label visible.
     */
    private void setTranslatedFromLanguage(ForumRepliesItemViewHolder holder) {
        switch (holder.commentModel.originalLanguage) {
            case "en-gb":
                holder.translated.setText(translatedEnglish.get(Globals.getInstance().getCountry()));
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
            case "de-de":
                holder.translated.setText(translatedGerman.get(Globals.getInstance().getCountry()));
                break;
            case "fr-fr":
                holder.translated.setText(translatedFrench.get(Globals.getInstance().getCountry()));
                break;
        }
        holder.translated.setVisibility(View.VISIBLE);
    }

    private void hideTranslatedFromLanguage(ForumRepliesItemViewHolder holder) {
        // GONE rather than INVISIBLE, so the label takes no space in the row.
        holder.translated.setVisibility(View.GONE);
    }

    private void toggleTranslation(ForumRepliesItemViewHolder holder) {
        // showingTranslation is always set during render, so unboxing it here cannot meet a null.
        if (holder.showingTranslation) { // Toggle to original
            holder.showingTranslation = false;
            holder.isOriginal = true;
            // Shows the model's originalContent and hides the "translated from" label.
            holder.comment.setText(holder.commentModel.originalContent);
            hideTranslatedFromLanguage(holder);
        } else { // Toggle to Translated
            holder.showingTranslation = true;
            holder.isOriginal = false;

            // Switches back to content, the text shown at first render, and shows the label again.
            holder.comment.setText(holder.commentModel.content);
            setTranslatedFromLanguage(holder);
        }

        Log.d("TOGGLE_TRANSLATION", "==> Replies toggleTranslation :: showingTranslation=" + holder.showingTranslation + " isOriginal=" + holder.isOriginal);
    }

    /**
     * Fetches the parent post but does not read the answer. Whenever any HTTP answer arrives,
     * including an error status, it pushes the full-post view for the reply's postID onto the
     * active tab.
     */
    public void updateView(Reply forumReply){
        API apiService = APIFactory.getInstance();
        SharedPreferences sp = activity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String currentUserId = sp.getString("userId","");

        // Get the post to be forwarded
        ForumPostGetRequest forumPostGetRequest = new ForumPostGetRequest();
        // The request uses the stored user id, which is an empty string when none is saved.
        forumPostGetRequest.userid = currentUserId;
        forumPostGetRequest.postid = forumReply.postID;
        Call<ForumPostGetResponse> call = apiService.forumPostGet(forumPostGetRequest);
        call.enqueue(new Callback<ForumPostGetResponse>() {
            @Override
            public void onResponse(Call<ForumPostGetResponse> call, Response<ForumPostGetResponse> response) {
                // Display the post
                BaseFragment fragemnt = ViewRouter.getFragmentView(ViewRouter.ViewID.FORUM_FULL_POST);
                Bundle bundle = new Bundle();
                bundle.putString("postID",forumReply.postID);
                bundle.putString("userID",forumReply.userID);
                // The full-post view gets the post id and the reply author's id, not the viewer's
                // id.
                fragemnt.setArguments(bundle);

                ((MainTabHostActivityBase) activity).pushContentToActiveTab(fragemnt, null, false, "");
            }

            // A network failure is ignored, so no view is pushed.
            @Override
            public void onFailure(Call<ForumPostGetResponse> call, Throwable t) {
            }
        });
    }
    /**
     * Sets the OnEventListener specifically for list events in an activity.
     *
     * @param onEventListener The callback interface for list events in an activity.
     */
    public void setOnEventListener(OnEventListener onEventListener) {
        // Handlers read this field when they are clicked, not when they are wired, so a new
        // listener also applies to rows already on screen.
        this.onEventListener = onEventListener;
    }
}
