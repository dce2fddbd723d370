/*
 * Shows the post-owner action menu for a forum post as a full-screen popup sheet and reports the
 * chosen action to a listener. onCreateView fills the static per-country label maps through
 * initLocales, binds the shared menu layout, and shows or hides buttons from boolean flags in the
 * fragment arguments. Delete goes through a confirmation dialog, edit opens the edit-post screen
 * in the active tab, and the translation and reply buttons forward a string code. Every button
 * that finishes an action calls closeDialog, which plays the close animation and dismisses the
 * sheet after a short delay.
 */
package it.fentabex.features.home.widgets.forum;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.dialogs.ConfirmDialog;
import it.fentabex.ui.widget.PopupSheetDialogFragment;

import java.util.HashMap;
import java.util.Map;

public class ForumPostMenuPopupOwner extends PopupSheetDialogFragment {

    /**
     * Receives the chosen menu code. Every click handler calls it without a null check, so
     * setOnEventListener must be called before the sheet is shown.
     */
    private OnEventListener onEventListener;
    String userid;

    /**
     * Label tables keyed by the current country from Globals, one map per button or dialog text;
     * they are static, so all instances share them.
     */
    private static final Map<Globals.Countries, String> EditDescription = new HashMap<>();
    public Boolean hasTranslation;
    private static final Map<Globals.Countries, String> DeletePost = new HashMap<>();
    private static final Map<Globals.Countries, String> LikePost = new HashMap<>();
    private static final Map<Globals.Countries, String> UnlikePost = new HashMap<>();


    private static final Map<Globals.Countries, String> Original = new HashMap<>();
    private static final Map<Globals.Countries, String> CommentPost = new HashMap<>();

    private static final Map<Globals.Countries, String> Traslation = new HashMap<>();
    public Boolean isOriginal;


    private static final Map<Globals.Countries, String> buttonNo = new HashMap<>();
    private static final Map<Globals.Countries, String> buttonYes = new HashMap<>();
    private static final Map<Globals.Countries, String> message = new HashMap<>();


    TextView btnLikePost;
    TextView btnUnlikePost;
    TextView btnEditPost;
    TextView btnDeletePost;
    TextView btnLanguage;
    TextView btnReplyComment;


    /**
     * Fills every label table for the seven countries IT, SE, ES, FR, DE, GB and MX. It is called
     * on each onCreateView, and put overwrites the same keys, so repeated calls leave each map at
     * seven entries.
     */
    public static void initLocales() {
        EditDescription.put(Globals.Countries.IT, "Modifica il post" );
        EditDescription.put(Globals.Countries.SE, "Redigera inlägg" );
        EditDescription.put(Globals.Countries.ES, "Editar post" );
        EditDescription.put(Globals.Countries.FR, "Modifier message" );
        EditDescription.put(Globals.Countries.DE, "Beschreibung beitrag" );
        EditDescription.put(Globals.Countries.GB, "Edit post" );
        EditDescription.put(Globals.Countries.MX, "Editar post" );

        DeletePost.put(Globals.Countries.IT, "Elimina post" );
        DeletePost.put(Globals.Countries.SE, "Radera inlägg" );
        DeletePost.put(Globals.Countries.ES, "Eliminar post" );
        DeletePost.put(Globals.Countries.FR, "Supprimer message" );
        DeletePost.put(Globals.Countries.DE, "Bild beitrag" );
        DeletePost.put(Globals.Countries.GB, "Delete post" );
        DeletePost.put(Globals.Countries.MX, "Eliminar post" );

        LikePost.put(Globals.Countries.IT, "Like post" );
        LikePost.put(Globals.Countries.SE, "Like inlägg" );
        LikePost.put(Globals.Countries.ES, "Like post" );
        LikePost.put(Globals.Countries.FR, "Like message" );
        LikePost.put(Globals.Countries.DE, "Like beitrag" );
        LikePost.put(Globals.Countries.GB, "Like post" );
        LikePost.put(Globals.Countries.MX, "Like post" );

        UnlikePost.put(Globals.Countries.IT, "Togli il like al post" );
        UnlikePost.put(Globals.Countries.SE, "Ogilla inlägg" );
        UnlikePost.put(Globals.Countries.ES, "Quitar me gusta" );
        UnlikePost.put(Globals.Countries.FR, "Ne plus liker" );
        UnlikePost.put(Globals.Countries.DE, "Beitrag unliken" );
        UnlikePost.put(Globals.Countries.GB, "Unlike Post" );
        UnlikePost.put(Globals.Countries.MX, "Quitar me gusta" );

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

        CommentPost.put(Globals.Countries.ES, "Comenta el post" );
        CommentPost.put(Globals.Countries.IT, "Commenta il post" );
        CommentPost.put(Globals.Countries.SE, "Kommentera inlägg" );
        CommentPost.put(Globals.Countries.FR, "Commenter le message" );
        CommentPost.put(Globals.Countries.DE, "Beitrag kommentieren" );
        CommentPost.put(Globals.Countries.GB, "Comment post" );
        CommentPost.put(Globals.Countries.MX, "Comenta el post" );

        buttonYes.put(Globals.Countries.IT, "si" );
        buttonYes.put(Globals.Countries.SE, "ja" );
        buttonYes.put(Globals.Countries.ES, "si" );
        buttonYes.put(Globals.Countries.FR, "oui" );
        buttonYes.put(Globals.Countries.DE, "ja" );
        buttonYes.put(Globals.Countries.GB, "yes" );
        buttonYes.put(Globals.Countries.MX, "si" );

        buttonNo.put(Globals.Countries.IT, "no");
        buttonNo.put(Globals.Countries.SE, "nej");
        buttonNo.put(Globals.Countries.ES, "no");
        buttonNo.put(Globals.Countries.FR, "non");
        buttonNo.put(Globals.Countries.DE, "nein");
        buttonNo.put(Globals.Countries.GB, "no");
        buttonNo.put(Globals.Countries.MX, "no");

        message.put(Globals.Countries.IT, "Vuoi cancellare questo post?" );
        message.put(Globals.Countries.SE, "Vill du ta bort denna inlägg?" );
        message.put(Globals.Countries.ES, "¿Quieres borrar este post?" );
        message.put(Globals.Countries.FR, "Voulez-vous supprimer ce message ? " );
        message.put(Globals.Countries.DE, "Möchtest du diesen Beitrag löschen?" );
        message.put(Globals.Countries.GB, "Do you want to delete this post?" );
        message.put(Globals.Countries.MX, "¿Quieres borrar este post?" );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The same layout is also inflated by the reader menu, which gives some of these button
        // ids other roles.
        final View v = inflater.inflate(R.layout.widget_forum_post_menu_dialog, container, false);

        // Must run before any label lookup below, or get returns null for every country.
        initLocales();


        btnEditPost  = v.findViewById(R.id.BtnEditPost);
        btnDeletePost  = v.findViewById(R.id.BtnDeletePost);
        btnUnlikePost  = v.findViewById(R.id.BtnUnlikeComment);
        btnLanguage  = v.findViewById(R.id.BtnLanguage);
        btnReplyComment = v.findViewById(R.id.BtnReplyComment);


        // A country without an entry makes get return null, and TextView shows null text as empty.
        btnDeletePost.setText(DeletePost.get(Globals.getInstance().getCountry()));
        btnEditPost.setText(EditDescription.get(Globals.getInstance().getCountry()));

        // Bundle.getBoolean returns false for a missing key, so the edit button is hidden unless
        // the caller passes isPostEditable as true.
        if (Boolean.valueOf(getArguments().getBoolean("isPostEditable")) ) {
            btnEditPost.setVisibility(View.VISIBLE);
        } else {
            btnEditPost.setVisibility(View.GONE);
        }
        Boolean isLiked = Boolean.valueOf(getArguments().getBoolean("isLiked"));
        hasTranslation = getArguments().getBoolean("hasTranslation");

        // Same rule: without hasTranslation set to true, the language toggle stays hidden.
        if (! hasTranslation) {
            btnLanguage.setVisibility(View.GONE);
        } else {
            btnLanguage.setVisibility(View.VISIBLE);
        }

        // The owner menu never shows the unlike entry, whatever isLiked holds.
        btnUnlikePost.setVisibility(View.GONE);


        btnDeletePost.setText(DeletePost.get(Globals.getInstance().getCountry()));
        btnEditPost.setText(EditDescription.get(Globals.getInstance().getCountry()));


        // Delete asks first: the menu only reports DELETE and closes once the user confirms in
        // ConfirmDialog.
        btnDeletePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.setTitle(message.get(Globals.getInstance().getCountry()));
                confirmDialog.setSubtitle("");
                // The yes and no labels are upper-cased, so these lookups expect the current
                // country to be one of the keys filled in initLocales.
                confirmDialog.setConfirmButtonText(buttonYes.get(Globals.getInstance().getCountry()).toUpperCase());
                confirmDialog.setCancelButtonText(buttonNo.get(Globals.getInstance().getCountry()).toUpperCase());
                confirmDialog.setOnDialogActionListener(new ConfirmDialog.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // The listener performs the deletion; this class only passes on the DELETE
                        // code.
                        onEventListener.menuOptionSelected("DELETE");
                        closeDialog();
                    }

                    @Override
                    public void onCancel() {
                        // Cancel closes only the confirmation, so the menu stays open for another
                        // choice.
                        return;
                    }
                });
                confirmDialog.show(getActivity().getFragmentManager(), "ConfirmDialog");

            }
        });

        // Edit both reports EDIT_POST and navigates itself, so the listener should not open the
        // edit screen a second time.
        btnEditPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEventListener.menuOptionSelected("EDIT_POST");
                BaseFragment Toshow;
                // The edit fragment gets StringUserId, postID and userID copied unchanged from
                // this menu's arguments. A key missing here is passed on as null.
                Toshow = ViewRouter.getFragmentView(ViewRouter.ViewID.FORUM_EDIT_POST);
                final Bundle args = new Bundle();
                args.putString("StringUserId", getArguments().getString("StringUserId"));
                args.putString("postID", getArguments().getString("postID"));
                args.putString("userID", getArguments().getString("userID"));

                // The next line casts the host activity, so this menu has to be shown from a
                // MainTabHostActivityBase; the new fragment is pushed into its active tab.
                Toshow.setArguments(args);
                ((MainTabHostActivityBase) getActivity()).pushContentToActiveTab(Toshow, null,false,"");

                closeDialog();
            }
        });

        // The label offers the other view: isOriginal true means the original is on screen, so the
        // button reads "show translation", otherwise "see original".
        if (getArguments().getBoolean("isOriginal")) {
            btnLanguage.setText(Traslation.get(Globals.getInstance().getCountry()));
        } else {
            btnLanguage.setText(Original.get(Globals.getInstance().getCountry()));
        }

        // Only reports TOGGLE_TRANSLATION; the listener switches the text and keeps track of the
        // current view.
        btnLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEventListener.menuOptionSelected("TOGGLE_TRANSLATION");
                closeDialog();
            }
        });

        // The reply entry is always visible, unlike edit and language, which depend on the flags.
        btnReplyComment.setText(CommentPost.get(Globals.getInstance().getCountry()));
        btnReplyComment.setVisibility(View.VISIBLE);
        btnReplyComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEventListener.menuOptionSelected("REPLY_POST");
                closeDialog();
            }
        });

        return v;
    }

    /**
     * The window is sized to match the parent and its background made transparent, so the sheet
     * layout sets its own look. The open animation is set here and swapped for the close animation
     * in closeDialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        }
    }

    /**
     * Swaps the window to the close animation, then dismisses 400 ms later so the animation can
     * play first. The Handler binds to the calling thread's looper, which is the UI thread for the
     * click handlers here.
     */
    public void closeDialog() {
        getDialog().getWindow().setWindowAnimations(R.style.DialogCloseAnimation);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                dismiss();
            }
        }, 400);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Owner menu codes are DELETE, EDIT_POST, TOGGLE_TRANSLATION and REPLY_POST. This class never
     * calls itemChanged.
     */
    public interface OnEventListener {
        void menuOptionSelected(String button);
        void itemChanged(boolean state);
    }
}
