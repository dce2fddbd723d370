/*
 * Shows one forum post with its counters, translation note and comment tree, and drives every
 * action on it. loadPost fetches the post for the user id kept in the "UserData" preferences and
 * hands it to showPost. showPost rebuilds the header, the like state and a new
 * ForumCommentsAdapter. Later changes to the server's copy, a sent comment or a menu's
 * itemChanged(true), reload through the same path. The bottom bar has three modes held in replyTo
 * and editing, never both set: a new comment, a reply to a comment, or an edit of one's own
 * comment. sendComment reads these modes.
 */
package it.fentabex.features.home.widgets.forum;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.API;
import it.fentabex.api.APIFactory;
import it.fentabex.api.models.Reply;
import it.fentabex.api.requests.ForumPostGetRequest;
import it.fentabex.api.requests.ForumPostLikeRequest;
import it.fentabex.api.requests.ForumReplyAddRequest;
import it.fentabex.api.requests.ForumReplyModifyRequest;
import it.fentabex.api.responses.ForumPostGetResponse;
import it.fentabex.api.responses.ForumReplyAddResponse;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.features.overview.forum.ForumCommentsAdapter;
import it.fentabex.ui.lists.WrappingListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One forum post (FORUM_FULL_POST), loaded by its "postID" argument: the post with its like, its
 * comments with their replies, and a bar to write a comment, a reply to a comment or an edit of
 * one's own comment. The menu offers the author's or the reader's options.
 */
public class ForumFullPost extends BaseFragment {

    private static final Map<Globals.Countries, String> CommentsSubtitle = new HashMap<>();
    private static final Map<Globals.Countries, String> ViewsSubtitle = new HashMap<>();
    private static final Map<Globals.Countries, String> WriteComment = new HashMap<>();
    private static final Map<Globals.Countries, String> ReplyTo = new HashMap<>();
    private static final Map<Globals.Countries, String> EditComment = new HashMap<>();
    private static final Map<Globals.Countries, String> ButtonSend = new HashMap<>();
    private static final Map<Globals.Countries, String> Translated = new HashMap<>();

    public View view;
    public String userid;
    public String postID;
    /**
     * Null until the first load succeeds, and replaced by each reload. toggleLike and openPostMenu
     * do nothing while it is null.
     */
    public ForumPostGetResponse post;
    /**
     * A new adapter is built by each showPost, carrying the id to scroll to.
     */
    public ForumCommentsAdapter adapter;
    /** The comment a reply goes to; null writes a comment on the post. */
    public Reply replyTo;
    /** The user's own comment or reply being edited; null writes a new one. */
    public Reply editing;
    /** The post was written in another country's language: content is its translation. */
    public boolean hasTranslation;
    /**
     * Each load resets this to hasTranslation, and TOGGLE_TRANSLATION from either menu flips it.
     */
    public boolean showingTranslation;

    NestedScrollView scrollView;
    TextView tvTopic, tvTitle, tvAuthor, tvDate, tvContent, tvTranslated, tvLikes, tvComments, tvViews, tvReplyingTo;
    ImageView ivLike;
    EditText commentEdit;
    WrappingListView commentsList;

    /**
     * Runs on every onCreateView. Each put overwrites its key with the same text, so repeated
     * calls leave the static tables as they were.
     */
    public static void initLocales() {
        CommentsSubtitle.put(Globals.Countries.GB, "Comments");
        CommentsSubtitle.put(Globals.Countries.FR, "Commentaires");
        CommentsSubtitle.put(Globals.Countries.DE, "Kommentare");
        CommentsSubtitle.put(Globals.Countries.SE, "Kommentarer");
        CommentsSubtitle.put(Globals.Countries.ES, "Comentarios");
        CommentsSubtitle.put(Globals.Countries.IT, "Commenti");
        CommentsSubtitle.put(Globals.Countries.MX, "Comentarios");

        ViewsSubtitle.put(Globals.Countries.GB, "Views");
        ViewsSubtitle.put(Globals.Countries.FR, "Vues");
        ViewsSubtitle.put(Globals.Countries.DE, "Aufrufe");
        ViewsSubtitle.put(Globals.Countries.SE, "Visningar");
        ViewsSubtitle.put(Globals.Countries.ES, "Vistas");
        ViewsSubtitle.put(Globals.Countries.IT, "Visualizzazioni");
        ViewsSubtitle.put(Globals.Countries.MX, "Vistas");

        WriteComment.put(Globals.Countries.GB, "Write a comment");
        WriteComment.put(Globals.Countries.FR, "Écrire un commentaire");
        WriteComment.put(Globals.Countries.DE, "Schreibe einen Kommentar");
        WriteComment.put(Globals.Countries.SE, "Skriv en kommentar");
        WriteComment.put(Globals.Countries.ES, "Escribe un comentario");
        WriteComment.put(Globals.Countries.IT, "Scrivi un commento");
        WriteComment.put(Globals.Countries.MX, "Escribe un comentario");

        ReplyTo.put(Globals.Countries.GB, "Reply to");
        ReplyTo.put(Globals.Countries.FR, "Répondre à");
        ReplyTo.put(Globals.Countries.DE, "Antwort an");
        ReplyTo.put(Globals.Countries.SE, "Svara");
        ReplyTo.put(Globals.Countries.ES, "Responder a");
        ReplyTo.put(Globals.Countries.IT, "Rispondi a");
        ReplyTo.put(Globals.Countries.MX, "Responder a");

        EditComment.put(Globals.Countries.GB, "Edit your comment");
        EditComment.put(Globals.Countries.FR, "Modifier votre commentaire");
        EditComment.put(Globals.Countries.DE, "Kommentar bearbeiten");
        EditComment.put(Globals.Countries.SE, "Redigera din kommentar");
        EditComment.put(Globals.Countries.ES, "Edita tu comentario");
        EditComment.put(Globals.Countries.IT, "Modifica il tuo commento");
        EditComment.put(Globals.Countries.MX, "Edita tu comentario");

        ButtonSend.put(Globals.Countries.GB, "SEND");
        ButtonSend.put(Globals.Countries.FR, "ENVOYER");
        ButtonSend.put(Globals.Countries.DE, "SENDEN");
        ButtonSend.put(Globals.Countries.SE, "SKICKA");
        ButtonSend.put(Globals.Countries.ES, "ENVIAR");
        ButtonSend.put(Globals.Countries.IT, "INVIA");
        ButtonSend.put(Globals.Countries.MX, "ENVIAR");

        Translated.put(Globals.Countries.GB, "Translated from");
        Translated.put(Globals.Countries.FR, "Traduit depuis");
        Translated.put(Globals.Countries.DE, "Übersetzt aus");
        Translated.put(Globals.Countries.SE, "Översatt från");
        Translated.put(Globals.Countries.ES, "Traducido del");
        Translated.put(Globals.Countries.IT, "Tradotto dal");
        Translated.put(Globals.Countries.MX, "Traducido del");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.widget_forum_full_post, container, false);
        initLocales();
        Globals.Countries country = Globals.getInstance().getCountry();

        // The user id comes from the "UserData" preferences and is empty when none is stored. Only
        // postID comes from the arguments.
        userid = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("userId", "");
        postID = getArguments().getString("postID");

        scrollView = view.findViewById(R.id.scrollView);
        tvTopic = view.findViewById(R.id.topic);
        tvTitle = view.findViewById(R.id.headline);
        tvAuthor = view.findViewById(R.id.author);
        tvDate = view.findViewById(R.id.date);
        tvContent = view.findViewById(R.id.content);
        tvTranslated = view.findViewById(R.id.translated);
        tvLikes = view.findViewById(R.id.likes);
        tvComments = view.findViewById(R.id.comments);
        tvViews = view.findViewById(R.id.txtViewers);
        tvReplyingTo = view.findViewById(R.id.replyingTo);
        ivLike = view.findViewById(R.id.likesIcon);
        commentEdit = view.findViewById(R.id.txtEditNewComment);
        commentsList = view.findViewById(R.id.lv_commentsList);
        TextView send = view.findViewById(R.id.btnSendComment);
        send.setText(ButtonSend.get(country));
        commentEdit.setHint(WriteComment.get(country));

        view.findViewById(R.id.imageBack).setOnClickListener(v -> getActivity().onBackPressed());
        view.findViewById(R.id.likesIconArea).setOnClickListener(v -> toggleLike());
        view.findViewById(R.id.btnPostMenu).setOnClickListener(v -> openPostMenu());
        send.setOnClickListener(v -> sendComment());

        // The first load has no scroll target.
        loadPost(null);
        return view;
    }

    /** Loads the post and its comments; actionItemId names a comment or reply to scroll to. */
    public void loadPost(String actionItemId) {
        ForumPostGetRequest request = new ForumPostGetRequest();
        request.userid = userid;
        request.postid = postID;
        APIFactory.getInstance().forumPostGet(request).enqueue(new Callback<ForumPostGetResponse>() {
            @Override
            public void onResponse(Call<ForumPostGetResponse> call, Response<ForumPostGetResponse> response) {
                // Failures, error statuses and replies that arrive after the attached flag is off
                // leave the screen showing the last loaded post, if any.
                if (response.isSuccessful() && attached) {
                    post = response.body();
                    showPost(actionItemId);
                }
            }

            @Override
            public void onFailure(Call<ForumPostGetResponse> call, Throwable t) {
            }
        });
    }

    private void showPost(String actionItemId) {
        Globals.Countries country = Globals.getInstance().getCountry();
        setActionBarTitle(view, post.categoryTitle);
        tvTopic.setText(post.categoryTitle);
        tvTitle.setText(post.title);
        tvAuthor.setText(post.userAlias);
        // Date.parse turns createDate into milliseconds, which format accepts as a Number. The
        // result is printed as day, short month name, year and 24-hour time in the default locale.
        tvDate.setText(new SimpleDateFormat("dd MMM yyyy HH:mm").format(Date.parse(post.createDate)));
        // A translation is assumed when the fourth and fifth characters of the language tag,
        // upper-cased, differ from the country's string form. With app country SE, a post tagged
        // "sv-SE" gives "SE" and no translation, while "de-DE" gives "DE" and a translation. The
        // tag needs at least five characters.
        hasTranslation = post.originalLanguage != null
                && !country.toString().equals(post.originalLanguage.substring(3, 5).toUpperCase());
        showingTranslation = hasTranslation;
        // The note's text is set whenever a language is known, but showContent decides whether the
        // note is visible.
        if (post.originalLanguage != null) {
            // The language's name in the language of the app's country.
            Locale appLanguage = Locale.forLanguageTag(Globals.LANGUAGES.get(country));
            // If the app language's tag is "en" and the country is GB, a post tagged "de-DE" reads
            // "Translated from German".
            tvTranslated.setText(Translated.get(country) + " " + Locale.forLanguageTag(post.originalLanguage).getDisplayLanguage(appLanguage));
        }
        showContent();
        showLike();
        tvComments.setText(post.replyCounter + " " + CommentsSubtitle.get(country));
        tvViews.setText(post.viewCounter + " " + ViewsSubtitle.get(country));

        // actionItemId goes to the adapter, whose onScrollToItem callback below scrolls to a row.
        adapter = new ForumCommentsAdapter(getActivity(), post.replies, null, actionItemId);
        adapter.setOnEventListener(new ForumCommentsAdapter.OnEventListener() {
            @Override
            public void onEditClicked(Reply reply) {
                // Editing and replying exclude each other, so replyTo is cleared. The bar is
                // prefilled with the comment's current text.
                editing = reply;
                replyTo = null;
                tvReplyingTo.setText(EditComment.get(Globals.getInstance().getCountry()));
                tvReplyingTo.setVisibility(View.VISIBLE);
                commentEdit.setText(reply.content);
                commentEdit.requestFocus();
            }

            @Override
            public void onDeleteClicked(Reply reply) {
                ForumDeleteDialog deleteDialog = new ForumDeleteDialog();
                Bundle args = new Bundle();
                args.putString("StringUserId", userid);
                // A reply found among the post's top-level replies is deleted as a "comment", any
                // other as a "reply". The contains check uses equals.
                args.putString("itemType", post.replies.contains(reply) ? "comment" : "reply");
                args.putString("postID", postID);
                args.putString("replyid", reply.replyID);
                deleteDialog.setArguments(args);
                // The delete dialog goes through the framework fragment manager, unlike the post
                // menus below.
                deleteDialog.show(getActivity().getFragmentManager(), "ForumDeleteDialog");
            }

            @Override
            public void onReplyClicked(Reply reply) {
                startReply(reply);
            }

            @Override
            public void onReplySelected(Reply reply) {
            }

            @Override
            public void onScrollToItem(View itemView) {
                // post defers the scroll to the view's message queue, so the offsets are read
                // after the current pass instead of while the row is being bound.
                itemView.post(() -> scrollTo(itemView));
            }
        });
        commentsList.setAdapter(adapter);
    }

    private void showContent() {
        // The original text is shown only when it exists and no translation is being shown.
        // Otherwise content is shown, which for a translated post is the translation.
        tvContent.setText(showingTranslation || post.originalContent == null ? post.content : post.originalContent);
        tvTranslated.setVisibility(showingTranslation ? View.VISIBLE : View.GONE);
    }

    private void showLike() {
        tvLikes.setText(String.valueOf(post.likeCounter));
        // A null isLiked counts as not liked.
        ivLike.setBackgroundResource(Boolean.TRUE.equals(post.isLiked) ? R.drawable.icon_like_full : R.drawable.icon_heart_empty);
    }

    /** Scrolls the post so that a row of the comment lists shows at the top. */
    private void scrollTo(View itemView) {
        // Offsets add up from the row to the scroll view's direct child. A row at top 40 in a list
        // at top 300 of the content gives 340, the content position passed to smoothScrollTo.
        int y = 0;
        View v = itemView;
        while (v != null && v != scrollView) {
            y += v.getTop();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        // If the walk runs out of parents before reaching scrollView, the row is not inside it and
        // nothing scrolls.
        if (v == scrollView) {
            scrollView.smoothScrollTo(0, y);
        }
    }

    /** reply null writes a comment on the post, else a reply to that comment. */
    private void startReply(Reply reply) {
        // Setting replyTo always clears editing, so starting a reply abandons an edit in progress.
        replyTo = reply;
        editing = null;
        if (reply != null) {
            tvReplyingTo.setText(ReplyTo.get(Globals.getInstance().getCountry()) + " " + reply.userAlias);
            tvReplyingTo.setVisibility(View.VISIBLE);
        } else {
            tvReplyingTo.setVisibility(View.GONE);
        }
        // The bar keeps whatever text it holds; only the mode and its label change.
        commentEdit.requestFocus();
    }

    private void toggleLike() {
        // Taps that come before the first load has arrived are ignored.
        if (post == null) {
            return;
        }
        // The request direction follows the local state: a liked post is unliked, and anything
        // else is liked.
        final boolean like = !Boolean.TRUE.equals(post.isLiked);
        ForumPostLikeRequest request = new ForumPostLikeRequest();
        request.userid = userid;
        request.objectID = postID;
        API api = APIFactory.getInstance();
        (like ? api.forumPostLike(request) : api.forumPostUnLike(request)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful() && attached) {
                    // The state and count change locally, with no reload, and only after the
                    // server accepts the call. A post with 4 likes shows 5 once liked.
                    post.isLiked = like;
                    post.likeCounter += like ? 1 : -1;
                    showLike();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    private void openPostMenu() {
        // Without a loaded post there is no author to choose a menu by.
        if (post == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("StringUserId", userid);
        args.putString("postID", postID);
        args.putString("userID", post.userID);
        args.putBoolean("isPostEditable", true);
        args.putBoolean("isLiked", Boolean.TRUE.equals(post.isLiked));
        args.putBoolean("hasTranslation", hasTranslation);
        // isOriginal tells the menus which text is on screen: the opposite of showingTranslation.
        args.putBoolean("isOriginal", !showingTranslation);

        // The owner menu appears only when the stored user id equals the post's author id. Anyone
        // else gets the reader menu, which has no delete.
        if (userid.equals(post.userID)) {
            ForumPostMenuPopupOwner menu = new ForumPostMenuPopupOwner();
            menu.setArguments(args);
            menu.setOnEventListener(new ForumPostMenuPopupOwner.OnEventListener() {
                @Override
                public void menuOptionSelected(String button) {
                    // Option strings not listed fall through the switch and do nothing.
                    switch (button) {
                        case "DELETE":
                            // The post itself is deleted through the same dialog as comments, with
                            // itemType "post" and no replyid.
                            ForumDeleteDialog deleteDialog = new ForumDeleteDialog();
                            Bundle deleteArgs = new Bundle();
                            deleteArgs.putString("StringUserId", userid);
                            deleteArgs.putString("itemType", "post");
                            deleteArgs.putString("postID", postID);
                            deleteDialog.setArguments(deleteArgs);
                            deleteDialog.show(getActivity().getFragmentManager(), "ForumDeleteDialog");
                            break;
                        case "TOGGLE_TRANSLATION":
                            showingTranslation = !showingTranslation;
                            showContent();
                            break;
                        case "REPLY_POST":
                            startReply(null);
                            break;
                    }
                }

                @Override
                public void itemChanged(boolean state) {
                    // Only itemChanged(true) reloads, with no scroll target.
                    if (state) loadPost(null);
                }
            });
            // The cast needs the host activity to be a MainTabHostActivityBase.
            menu.show(((MainTabHostActivityBase) getActivity()).getSupportFragmentManager(), "ForumPostMenuPopupOwner");
        } else {
            ForumPostMenuPopupReader menu = new ForumPostMenuPopupReader();
            menu.setArguments(args);
            menu.setOnEventListener(new ForumPostMenuPopupReader.OnEventListener() {
                @Override
                public void menuOptionSelected(String button) {
                    switch (button) {
                        case "TOGGLE_TRANSLATION":
                            showingTranslation = !showingTranslation;
                            showContent();
                            break;
                        case "REPLY_POST":
                            startReply(null);
                            break;
                    }
                }

                @Override
                public void itemChanged(boolean state) {
                    if (state) loadPost(null);
                }
            });
            menu.show(((MainTabHostActivityBase) getActivity()).getSupportFragmentManager(), "ForumPostMenuPopupReader");
        }
    }

    /** Sends the bar's text: an edit of the chosen comment, a reply to the chosen comment, or a new comment. */
    private void sendComment() {
        // Surrounding whitespace is trimmed before sending, and a bar holding only spaces sends
        // nothing.
        String text = commentEdit.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        API api = APIFactory.getInstance();
        // An edit takes precedence over the other modes. replyTo matters only when editing is
        // null.
        if (editing != null) {
            // The id is copied before the call, so the callback scrolls to the edited item even if
            // editing changes while the request is pending.
            final String replyID = editing.replyID;
            ForumReplyModifyRequest request = new ForumReplyModifyRequest();
            request.userid = userid;
            request.replyid = replyID;
            request.content = text;
            api.forumReplyModify(request).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful() && attached) {
                        commentSent(replyID);
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                }
            });
        } else {
            ForumReplyAddRequest request = new ForumReplyAddRequest();
            request.userid = userid;
            request.postid = postID;
            // A null replyid adds a comment on the post; a set one adds a reply under that
            // comment.
            request.replyid = replyTo == null ? null : replyTo.replyID;
            request.content = text;
            api.forumReplyAdd(request).enqueue(new Callback<ForumReplyAddResponse>() {
                @Override
                public void onResponse(Call<ForumReplyAddResponse> call, Response<ForumReplyAddResponse> response) {
                    if (response.isSuccessful() && attached) {
                        // The response's replyID names the new item, and that id becomes the
                        // reload's scroll target.
                        commentSent(response.body().replyID);
                    }
                }

                @Override
                public void onFailure(Call<ForumReplyAddResponse> call, Throwable t) {
                }
            });
        }
    }

    private void commentSent(String replyID) {
        // After a successful send the bar returns to new-comment mode, empty, with the keyboard
        // closed. A failed send keeps the text and the mode so the user can send again.
        commentEdit.setText("");
        startReply(null);
        closeKeyboard();
        // The reload rebuilds the whole comment list and passes the sent item's id as the scroll
        // target.
        loadPost(replyID);
    }
}
