/*
 * Shows a sheet-style options menu for one forum comment or reply, with delete, edit and
 * translation-toggle buttons whose labels come from static per-country string tables. The caller
 * passes its settings in the fragment arguments and registers an OnEventListener. onCreateView
 * uses "itemType" to choose which wording to load into the tables, then labels each button and
 * shows or hides it. Each tap reports a fixed option string to the listener and then calls
 * closeDialog, which swaps in a closing animation before dismissing. Delete goes through a
 * ConfirmDialog first, and only its confirm path reports and closes.
 */
package it.fentabex.features.home.widgets.forum;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.ui.dialogs.ConfirmDialog;
import it.fentabex.ui.widget.PopupSheetDialogFragment;

import java.util.HashMap;
import java.util.Map;

public class ForumCommentMenuPopupOwner extends PopupSheetDialogFragment {

    /**
     * Label tables keyed by the country from Globals. They are static, so every instance of this
     * menu reads the same maps. initLocalesComment and initLocalesReply write the same keys into
     * them, so whichever ran last decides the wording for any menu built afterwards.
     */
    private static final Map<Globals.Countries, String> EditDescription = new HashMap<Globals.Countries, String>();
    private static final Map<Globals.Countries, String> DeleteComment = new HashMap<Globals.Countries, String>();
    private static final Map<Globals.Countries, String> LikePost = new HashMap<Globals.Countries, String>();
    private static final Map<Globals.Countries, String> UnlikePost = new HashMap<Globals.Countries, String>();
    private static final Map<Globals.Countries, String> Original = new HashMap<Globals.Countries, String>();
    private static final Map<Globals.Countries, String> Traslation = new HashMap<Globals.Countries, String>();
    private static final Map<Globals.Countries, String> ReplyComment = new HashMap<Globals.Countries, String>();
    private static final Map<Globals.Countries, String> buttonNo = new HashMap<>();
    private static final Map<Globals.Countries, String> buttonYes = new HashMap<>();
    private static final Map<Globals.Countries, String> message = new HashMap<>();
    Boolean editing = false;
    String userid;
    String itemType;
    /**
     * Found in onCreateView and null before it runs.
     */
    TextView btnEditComment, btnDeleteComment, btnUnlikeComment, btnLanguage, btnReplyComment;
    /**
     * Receives the chosen option. It is set only through setOnEventListener, and every button
     * handler calls it without a null check, so it must be set before the menu can be tapped.
     */
    private OnEventListener onEventListener;

    /**
     * Loads comment wording into the tables, replacing any reply wording stored for the same
     * countries. Each table gets the same seven countries, so looking up any other
     * Globals.Countries value returns null from HashMap.get.
     */
    public static void initLocalesComment() {
        EditDescription.put(Globals.Countries.IT, "Modifica il commento");
        EditDescription.put(Globals.Countries.SE, "Redigera kommentar");
        EditDescription.put(Globals.Countries.ES, "Editar comentario");
        EditDescription.put(Globals.Countries.FR, "Modifier commentaire");
        EditDescription.put(Globals.Countries.DE, "Beschreibung kommentare");
        EditDescription.put(Globals.Countries.GB, "Edit comment");
        EditDescription.put(Globals.Countries.MX, "Editar comentario");

        DeleteComment.put(Globals.Countries.IT, "Elimina commento");
        DeleteComment.put(Globals.Countries.SE, "Radera kommentar");
        DeleteComment.put(Globals.Countries.ES, "Eliminar comentario");
        DeleteComment.put(Globals.Countries.FR, "Supprimer commentaire");
        DeleteComment.put(Globals.Countries.DE, "Kommentar löschen");
        DeleteComment.put(Globals.Countries.GB, "Delete comment");
        DeleteComment.put(Globals.Countries.MX, "Eliminar comentario");

        LikePost.put(Globals.Countries.IT, "Like commento");
        LikePost.put(Globals.Countries.SE, "Like kommentar");
        LikePost.put(Globals.Countries.ES, "Like comentario");
        LikePost.put(Globals.Countries.FR, "Like commentaire");
        LikePost.put(Globals.Countries.DE, "Like kommentare");
        LikePost.put(Globals.Countries.GB, "Like comment");
        LikePost.put(Globals.Countries.MX, "Like comentario");

        UnlikePost.put(Globals.Countries.IT, "Togli il like al commento");
        UnlikePost.put(Globals.Countries.SE, "Ogilla kommentar");
        UnlikePost.put(Globals.Countries.ES, "Quitar me gusta");
        UnlikePost.put(Globals.Countries.FR, "Ne plus liker");
        UnlikePost.put(Globals.Countries.DE, "Kommentare unliken");
        UnlikePost.put(Globals.Countries.GB, "Unlike comment");
        UnlikePost.put(Globals.Countries.MX, "Quitar me gusta");

        ReplyComment.put(Globals.Countries.IT, "Rispondi al commento");
        ReplyComment.put(Globals.Countries.SE, "Svara på kommentar");
        ReplyComment.put(Globals.Countries.ES, "Responder al comentario");
        ReplyComment.put(Globals.Countries.FR, "Répondre au commentaire");
        ReplyComment.put(Globals.Countries.DE, "Kommentar beantworten");
        ReplyComment.put(Globals.Countries.GB, "Reply to comment");
        ReplyComment.put(Globals.Countries.MX, "Responder al comentario");

        Original.put(Globals.Countries.IT, "Vedi nella lingua originale");
        Original.put(Globals.Countries.SE, "Se originalspråk");
        Original.put(Globals.Countries.ES, "Ver idioma original");
        Original.put(Globals.Countries.FR, "Voir la langue d’origine");
        Original.put(Globals.Countries.DE, "Originalsprache anzeigen");
        Original.put(Globals.Countries.GB, "See original language");
        Original.put(Globals.Countries.MX, "Ver idioma original");

        Traslation.put(Globals.Countries.IT, "Vedi traduzione");
        Traslation.put(Globals.Countries.SE, "Visa översättning");
        Traslation.put(Globals.Countries.ES, "Mostrar traducción");
        Traslation.put(Globals.Countries.FR, "Voir la traduction");
        Traslation.put(Globals.Countries.DE, "Übersetzung anzeigen");
        Traslation.put(Globals.Countries.GB, "Show translation");
        Traslation.put(Globals.Countries.MX, "Mostrar traducción");

        buttonYes.put(Globals.Countries.IT, "si");
        buttonYes.put(Globals.Countries.SE, "ja");
        buttonYes.put(Globals.Countries.ES, "si");
        buttonYes.put(Globals.Countries.FR, "oui");
        buttonYes.put(Globals.Countries.DE, "ja");
        buttonYes.put(Globals.Countries.GB, "yes");
        buttonYes.put(Globals.Countries.MX, "si");

        buttonNo.put(Globals.Countries.IT, "no");
        buttonNo.put(Globals.Countries.SE, "nej");
        buttonNo.put(Globals.Countries.ES, "no");
        buttonNo.put(Globals.Countries.FR, "non");
        buttonNo.put(Globals.Countries.DE, "nein");
        buttonNo.put(Globals.Countries.GB, "no");
        buttonNo.put(Globals.Countries.MX, "no");

        // Title for the delete confirmation prompt; the yes and no words above become its button
        // labels after being upper-cased.
        message.put(Globals.Countries.IT, "Vuoi cancellare questo commento?");
        message.put(Globals.Countries.SE, "Vill du ta bort denna kommentar?");
        message.put(Globals.Countries.ES, "¿Quieres borrar este comentario?");
        message.put(Globals.Countries.FR, "Voulez-vous supprimer ce commentaire ? ");
        message.put(Globals.Countries.DE, "Möchtest du diesen Beitrag kommentare?");
        message.put(Globals.Countries.GB, "Do you want to delete this comment?");
        message.put(Globals.Countries.MX, "¿Quieres borrar este comentario?");

    }

    /**
     * Reply counterpart of initLocalesComment, writing the same keys of the same tables. The
     * reply-action, original, translation, yes and no entries match the comment set word for word,
     * so only the edit, delete, like and unlike labels and the confirmation message differ between
     * the two.
     */
    public static void initLocalesReply() {
        EditDescription.put(Globals.Countries.IT, "Modifica il risposta");
        EditDescription.put(Globals.Countries.SE, "Redigera svar");
        EditDescription.put(Globals.Countries.ES, "Editar respuesta");
        EditDescription.put(Globals.Countries.FR, "Modifier réponse");
        EditDescription.put(Globals.Countries.DE, "Beschreibung antwort");
        EditDescription.put(Globals.Countries.GB, "Edit reply");
        EditDescription.put(Globals.Countries.MX, "Editar respuesta");

        DeleteComment.put(Globals.Countries.IT, "Elimina risposta");
        DeleteComment.put(Globals.Countries.SE, "Radera svar");
        DeleteComment.put(Globals.Countries.ES, "Eliminar respuesta");
        DeleteComment.put(Globals.Countries.FR, "Supprimer réponse");
        DeleteComment.put(Globals.Countries.DE, "Bild antwort");
        DeleteComment.put(Globals.Countries.GB, "Delete reply");
        DeleteComment.put(Globals.Countries.MX, "Eliminar respuesta");

        ReplyComment.put(Globals.Countries.IT, "Rispondi al commento");
        ReplyComment.put(Globals.Countries.SE, "Svara på kommentar");
        ReplyComment.put(Globals.Countries.ES, "Responder al comentario");
        ReplyComment.put(Globals.Countries.FR, "Répondre au commentaire");
        ReplyComment.put(Globals.Countries.DE, "Kommentar beantworten");
        ReplyComment.put(Globals.Countries.GB, "Reply to comment");
        ReplyComment.put(Globals.Countries.MX, "Responder al comentario");

        LikePost.put(Globals.Countries.IT, "Like risposta");
        LikePost.put(Globals.Countries.SE, "Like svar");
        LikePost.put(Globals.Countries.ES, "Like respuesta");
        LikePost.put(Globals.Countries.FR, "Like réponse");
        LikePost.put(Globals.Countries.DE, "Like antwort");
        LikePost.put(Globals.Countries.GB, "Like reply");
        LikePost.put(Globals.Countries.MX, "Like respuesta");

        UnlikePost.put(Globals.Countries.IT, "Togli il like al risposta");
        UnlikePost.put(Globals.Countries.SE, "Ogilla svar");
        UnlikePost.put(Globals.Countries.ES, "Quitar me gusta");
        UnlikePost.put(Globals.Countries.FR, "Ne plus liker");
        UnlikePost.put(Globals.Countries.DE, "Antwort unliken");
        UnlikePost.put(Globals.Countries.GB, "Unlike reply");
        UnlikePost.put(Globals.Countries.MX, "Quitar me gusta");

        Original.put(Globals.Countries.IT, "Vedi nella lingua originale");
        Original.put(Globals.Countries.SE, "Se originalspråk");
        Original.put(Globals.Countries.ES, "Ver idioma original");
        Original.put(Globals.Countries.FR, "Voir la langue d’origine");
        Original.put(Globals.Countries.DE, "Originalsprache anzeigen");
        Original.put(Globals.Countries.GB, "See original language");
        Original.put(Globals.Countries.MX, "Ver idioma original");

        Traslation.put(Globals.Countries.IT, "Vedi traduzione");
        Traslation.put(Globals.Countries.SE, "Visa översättning");
        Traslation.put(Globals.Countries.ES, "Mostrar traducción");
        Traslation.put(Globals.Countries.FR, "Voir la traduction");
        Traslation.put(Globals.Countries.DE, "Übersetzung anzeigen");
        Traslation.put(Globals.Countries.GB, "Show translation");
        Traslation.put(Globals.Countries.MX, "Mostrar traducción");

        buttonYes.put(Globals.Countries.IT, "si");
        buttonYes.put(Globals.Countries.SE, "ja");
        buttonYes.put(Globals.Countries.ES, "si");
        buttonYes.put(Globals.Countries.FR, "oui");
        buttonYes.put(Globals.Countries.DE, "ja");
        buttonYes.put(Globals.Countries.GB, "yes");
        buttonYes.put(Globals.Countries.MX, "si");

        buttonNo.put(Globals.Countries.IT, "no");
        buttonNo.put(Globals.Countries.SE, "nej");
        buttonNo.put(Globals.Countries.ES, "no");
        buttonNo.put(Globals.Countries.FR, "non");
        buttonNo.put(Globals.Countries.DE, "nein");
        buttonNo.put(Globals.Countries.GB, "no");
        buttonNo.put(Globals.Countries.MX, "no");

        message.put(Globals.Countries.IT, "Vuoi cancellare questa risposta?");
        message.put(Globals.Countries.SE, "Vill du ta bort denna svar?");
        message.put(Globals.Countries.ES, "¿Quieres borrar esta respuesta?");
        message.put(Globals.Countries.FR, "Voulez-vous supprimer ce réponse ? ");
        message.put(Globals.Countries.DE, "Möchtest du diesen Beitrag antwort?");
        message.put(Globals.Countries.GB, "Do you want to delete this reply?");
        message.put(Globals.Countries.MX, "¿Quieres borrar esta respuesta?");
    }

    /**
     * Adds nothing beyond the superclass; all of the menu's setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.widget_forum_post_menu_dialog, container, false);

        // The arguments must carry an "itemType" string. A null value makes the string switch
        // throw a NullPointerException, and any value other than "reply" or "comment" leaves the
        // tables as an earlier menu left them.
        itemType = getArguments().getString("itemType");
        // For example, with "reply" and country GB, the delete button reads "Delete reply", and
        // tapping it later asks "Do you want to delete this reply?" with YES and NO buttons.
        switch (itemType) {
            case "reply":
                initLocalesReply();
                break;
            case "comment":
                initLocalesComment();
                break;
        }
        btnEditComment = rootView.findViewById(R.id.BtnEditPost);
        btnDeleteComment = rootView.findViewById(R.id.BtnDeletePost);
        btnUnlikeComment = rootView.findViewById(R.id.BtnUnlikeComment);
        btnLanguage = rootView.findViewById(R.id.BtnLanguage);
        btnReplyComment = rootView.findViewById(R.id.BtnReplyComment);


        // These two labels are read once, for the country current at build time. The confirmation
        // texts for delete are instead looked up again each time delete is tapped.
        btnDeleteComment.setText(DeleteComment.get(Globals.getInstance().getCountry()));
        btnEditComment.setText(EditDescription.get(Globals.getInstance().getCountry()));

        // Bundle.getBoolean returns false for an absent key, so a caller that omits "isEditable"
        // gets no edit button. The "hasTranslation" check below works the same way for the
        // language button.
        if (Boolean.valueOf(getArguments().getBoolean("isEditable")))
            btnEditComment.setVisibility(View.VISIBLE);
        else
            btnEditComment.setVisibility(View.GONE);

        if (!Boolean.valueOf(getArguments().getBoolean("hasTranslation")))
            btnLanguage.setVisibility(View.GONE);
        else
            btnLanguage.setVisibility(View.VISIBLE);

        // The unlike button is always hidden here and is given neither text nor a listener.
        btnUnlikeComment.setVisibility(View.GONE);

        // Delete does not report at once. It opens a confirmation dialog built with the current
        // country's texts, and only confirming sends "DELETE" and closes this menu.
        btnDeleteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.setTitle(message.get(Globals.getInstance().getCountry()));
                confirmDialog.setSubtitle("");
                confirmDialog.setConfirmButtonText(buttonYes.get(Globals.getInstance().getCountry()).toUpperCase());
                confirmDialog.setCancelButtonText(buttonNo.get(Globals.getInstance().getCountry()).toUpperCase());
                confirmDialog.setOnDialogActionListener(new ConfirmDialog.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // The listener is notified before the closing animation starts, so it sees
                        // the option while this menu is still on screen.
                        onEventListener.menuOptionSelected("DELETE");
                        closeDialog();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Shown through the activity's platform fragment manager under the tag
                // "ConfirmDialog", separately from this menu's own dialog.
                confirmDialog.show(getActivity().getFragmentManager(), "ConfirmDialog");
            }
        });

        // Reports "EDIT_POST" right away and then starts closing; the editing itself is left
        // entirely to the listener.
        btnEditComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEventListener.menuOptionSelected("EDIT_POST");
                closeDialog();
            }
        });

        // The label offers the view that is not currently showing. With "isOriginal" true and
        // country GB, the button reads "Show translation". If the key is false or absent, it reads
        // "See original language".
        if (getArguments().getBoolean("isOriginal"))
            btnLanguage.setText(Traslation.get(Globals.getInstance().getCountry()));
        else
            btnLanguage.setText(Original.get(Globals.getInstance().getCountry()));

        // Sends "TOGGLE_TRANSLATION" without recording the new state. The menu reads "isOriginal"
        // only from its arguments, so the caller must pass the updated value the next time it
        // builds the menu.
        btnLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEventListener.menuOptionSelected("TOGGLE_TRANSLATION");
                closeDialog();
            }
        });

        // The reply button gets its label and listener but is hidden right after, so
        // "REPLY_COMMENT" can be reported only once the view has been made visible.
        btnReplyComment.setText(ReplyComment.get(Globals.getInstance().getCountry()));
        btnReplyComment.setVisibility(View.GONE);
        btnReplyComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEventListener.menuOptionSelected("REPLY_COMMENT");
                closeDialog();
            }
        });

        return rootView;
    }

    /**
     * Runs on every start, after the superclass. The null check skips the window styling when the
     * fragment has no dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        // saving current dialog reference
        Dialog dialog = getDialog();

        if (dialog != null) {
            // dialog styling
            // Full-screen window with a transparent background, so only the inflated layout's own
            // sheet is visible.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Entry animation for the menu; closeDialog replaces this style with
            // DialogCloseAnimation before dismissing, so the exit uses the closing style.
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        }
    }

    /**
     * Sets the closing animation style on the window, then posts dismiss() to run 400 ms later
     * through a Handler on the calling thread's looper. The menu stays on screen during that
     * delay. It reads getDialog() without a check, so it relies on the menu being shown as a
     * dialog, as it is when called from the button handlers.
     */
    public void closeDialog() {
        getDialog().getWindow().setWindowAnimations(R.style.DialogCloseAnimation);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismiss();
            }
        }, 400);
    }

    /**
     * Replaces any earlier listener, so only one receiver gets the selected options.
     */
    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Callbacks for the code that opens the menu. This class only ever passes "DELETE",
     * "EDIT_POST", "TOGGLE_TRANSLATION" or "REPLY_COMMENT" to menuOptionSelected.
     */
    public interface OnEventListener {
        void menuOptionSelected(String option);

        void itemChanged(boolean likeStatus);
    }
}
