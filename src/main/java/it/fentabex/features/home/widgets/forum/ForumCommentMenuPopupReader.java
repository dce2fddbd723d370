/*
 * Shows a popup menu for a forum comment or reply, with report, reply and translation-toggle
 * entries whose visibility and text depend on the fragment arguments. Labels come from static
 * per-country maps. onCreateView refills these maps for the item type before reading them, so
 * every instance shares them and the last fill wins. Report opens ForumReportPopup and passes the
 * item ids on, while reply and language report a fixed option string to the registered
 * OnEventListener. Every entry then calls closeDialog, which plays the close animation before
 * dismissing.
 */
package it.fentabex.features.home.widgets.forum;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.ui.widget.PopupSheetDialogFragment;

import java.util.HashMap;
import java.util.Map;

public class ForumCommentMenuPopupReader extends PopupSheetDialogFragment {

    /**
     * Label tables keyed by the country from Globals. They are static, so both init methods write
     * the same entries and every popup instance sees whichever set was loaded last.
     */
    private static final Map<Globals.Countries, String> LikeComment = new HashMap<>();

    private static final Map<Globals.Countries, String> UnlikeComment = new HashMap<>();
    private static final Map<Globals.Countries, String> ReportComment = new HashMap<>();
    private static final Map<Globals.Countries, String> ReplyComment = new HashMap<>();
    private static final Map<Globals.Countries, String> Original = new HashMap<>();
    private static final Map<Globals.Countries, String> Traslation = new HashMap<>();

    /**
     * Loads the comment wording into the shared label maps. Putting an existing key again replaces
     * its value, so calling this on every onCreateView is harmless.
     */
    public static void initLocalesComment(){
        LikeComment.put(Globals.Countries.IT, "Like commento");
        LikeComment.put(Globals.Countries.SE, "Like kommentar");
        LikeComment.put(Globals.Countries.ES, "Like comentario");
        LikeComment.put(Globals.Countries.FR, "Like commentaire");
        LikeComment.put(Globals.Countries.DE, "Like kommentare");
        LikeComment.put(Globals.Countries.GB, "Like post");
        LikeComment.put(Globals.Countries.MX, "Like comentario");

        UnlikeComment.put(Globals.Countries.IT, "Togli il like al commento");
        UnlikeComment.put(Globals.Countries.SE, "Ogilla kommentar");
        UnlikeComment.put(Globals.Countries.ES, "Quitar me gusta");
        UnlikeComment.put(Globals.Countries.FR, "Ne plus liker");
        UnlikeComment.put(Globals.Countries.DE, "Kommentare unliken");
        UnlikeComment.put(Globals.Countries.GB, "Unlike post");
        UnlikeComment.put(Globals.Countries.MX, "Quitar me gusta");

        ReportComment.put(Globals.Countries.IT, "Segnala commento");
        ReportComment.put(Globals.Countries.SE, "Rapportera kommentar");
        ReportComment.put(Globals.Countries.ES, "Reportar comentario");
        ReportComment.put(Globals.Countries.FR, "Signaler commentaire");
        ReportComment.put(Globals.Countries.DE, "Melden kommentare");
        ReportComment.put(Globals.Countries.GB, "Report comment");
        ReportComment.put(Globals.Countries.MX, "Reportar comentario");

        ReplyComment.put(Globals.Countries.IT, "Rispondi al commento");
        ReplyComment.put(Globals.Countries.SE, "Svara på kommentar");
        ReplyComment.put(Globals.Countries.ES, "Responder al comentario");
        ReplyComment.put(Globals.Countries.FR, "Répondre au commentaire");
        ReplyComment.put(Globals.Countries.DE, "Kommentar beantworten");
        ReplyComment.put(Globals.Countries.GB, "Reply to comment");

        Original.put(Globals.Countries.IT, "Vedi nella lingua originale");
        Original.put(Globals.Countries.SE, "Se originalspråk");
        Original.put(Globals.Countries.ES, "Ver idioma original");
        Original.put(Globals.Countries.FR, "Voir la langue d’origine");
        Original.put(Globals.Countries.DE, "Originalsprache anzeigen");
        Original.put(Globals.Countries.GB, "See original language");
        Original.put(Globals.Countries.MX, "Ver en idioma original");

        Traslation.put(Globals.Countries.IT, "Vedi traduzione");
        Traslation.put(Globals.Countries.SE, "Visa översättning");
        Traslation.put(Globals.Countries.ES, "Mostrar traducción");
        Traslation.put(Globals.Countries.FR, "Voir la traduction");
        Traslation.put(Globals.Countries.DE, "Übersetzung anzeigen");
        Traslation.put(Globals.Countries.GB, "Show translation");
        Traslation.put(Globals.Countries.MX, "Mostrar traducción");
    }

    /**
     * Loads the reply wording over the same keys. The ReplyComment, Original and Traslation
     * entries match the comment set, so switching mode changes only the like, unlike and report
     * labels.
     */
    public static void initLocalesReply(){
        LikeComment.put(Globals.Countries.IT, "Like risposta");
        LikeComment.put(Globals.Countries.SE, "Like svar");
        LikeComment.put(Globals.Countries.ES, "Like respuesta");
        LikeComment.put(Globals.Countries.FR, "Like réponse");
        LikeComment.put(Globals.Countries.DE, "Like antwort");
        LikeComment.put(Globals.Countries.GB, "Like reply");
        LikeComment.put(Globals.Countries.MX, "Like respuesta");

        UnlikeComment.put(Globals.Countries.IT, "Togli il like al risposta");
        UnlikeComment.put(Globals.Countries.SE, "Ogilla svar");
        UnlikeComment.put(Globals.Countries.ES, "Quitar me gusta");
        UnlikeComment.put(Globals.Countries.FR, "Ne plus liker");
        UnlikeComment.put(Globals.Countries.DE, "Antwort unliken");
        UnlikeComment.put(Globals.Countries.GB, "Unlike reply");
        UnlikeComment.put(Globals.Countries.MX, "Quitar me gusta");

        ReportComment.put(Globals.Countries.IT, "Segnala risposta");
        ReportComment.put(Globals.Countries.SE, "Rapportera svar");
        ReportComment.put(Globals.Countries.ES, "Informe respuesta");
        ReportComment.put(Globals.Countries.FR, "Signaler réponse");
        ReportComment.put(Globals.Countries.DE, "Melden antwort");
        ReportComment.put(Globals.Countries.GB, "Report reply");
        ReportComment.put(Globals.Countries.MX, "Informe respuesta");

        ReplyComment.put(Globals.Countries.IT, "Rispondi al commento");
        ReplyComment.put(Globals.Countries.SE, "Svara på kommentar");
        ReplyComment.put(Globals.Countries.ES, "Responder al comentario");
        ReplyComment.put(Globals.Countries.FR, "Répondre au commentaire");
        ReplyComment.put(Globals.Countries.DE, "Kommentar beantworten");
        ReplyComment.put(Globals.Countries.GB, "Reply to comment");

        Original.put(Globals.Countries.IT, "Vedi nella lingua originale");
        Original.put(Globals.Countries.SE, "Se originalspråk");
        Original.put(Globals.Countries.ES, "Ver idioma original");
        Original.put(Globals.Countries.FR, "Voir la langue d’origine");
        Original.put(Globals.Countries.DE, "Originalsprache anzeigen");
        Original.put(Globals.Countries.GB, "See original language");
        Original.put(Globals.Countries.MX, "Ver en idioma original");

        Traslation.put(Globals.Countries.IT, "Vedi traduzione");
        Traslation.put(Globals.Countries.SE, "Visa översättning");
        Traslation.put(Globals.Countries.ES, "Mostrar traducción");
        Traslation.put(Globals.Countries.FR, "Voir la traduction");
        Traslation.put(Globals.Countries.DE, "Übersetzung anzeigen");
        Traslation.put(Globals.Countries.GB, "Show translation");
        Traslation.put(Globals.Countries.MX, "Mostrar traducción");
    }

        /**
         * View references and argument values captured in onCreateView.
         */
        TextView btnLikeComment;
        TextView btnReportComment;
        TextView btnUnlikeComment;
        TextView btnReplyComment;
        TextView btnLanguage;
        Boolean isLiked;
        String userid;
        String itemType;

    /**
     * Callbacks to the host; menuOptionSelected receives "REPLY_COMMENT" or "TOGGLE_TRANSLATION"
     * from this menu.
     */
    public interface OnEventListener {
            void itemChanged (boolean needsUpdate);
            void menuOptionSelected(String option);
        }

        /**
         * Assigned through setOnEventListener. The reply and language handlers call it without a
         * null check, so it must be set before those entries are tapped.
         */
        private OnEventListener onEventListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

            //inflate menu dialog
            View rootView = inflater.inflate(R.layout.widget_forum_post_menu_dialog, container, false);

            //Set text based on item type
            itemType = getArguments().getString("itemType");
            // itemType must be present in the arguments, because a switch on a null String throws
            // NullPointerException.
            btnReplyComment = rootView.findViewById(R.id.BtnReplyComment);


            //Logic for reply
            switch (itemType) {

                // Comment mode loads comment labels and sets the reply text. Any value other than
                // "comment" or "reply" loads nothing, so labels come from whatever an earlier
                // popup left in the static maps, or are null if none did.
                case "comment":
                    initLocalesComment();
                    //show reply button
                    btnReplyComment .setVisibility(View.VISIBLE);
                    btnReplyComment.setText(ReplyComment.get(Globals.getInstance().getCountry()));
                    break;

                case "reply":
                    initLocalesReply();
                    break;
            }

            getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);

            //Find views
            btnLikeComment = rootView.findViewById(R.id.BtnEditPost);
            btnReportComment = rootView.findViewById(R.id.BtnDeletePost);
            btnUnlikeComment = rootView.findViewById(R.id.BtnUnlikeComment);
            btnLanguage = rootView.findViewById(R.id.BtnLanguage);

            // Set after the switch so it reads the labels just loaded for this item type.
            btnReportComment.setText(ReportComment.get(Globals.getInstance().getCountry()));

            //show correct translation button
        isLiked = getArguments().getBoolean("isLiked");
        // The language entry shows only when the caller passes hasTranslation as true; a missing
        // key reads as false and hides it.
        if (!getArguments().getBoolean("hasTranslation")) {
            btnLanguage.setVisibility(View.GONE);
        } else {
            btnLanguage.setVisibility(View.VISIBLE);
        }

            //remove buttons
            btnUnlikeComment.setVisibility(View.GONE);
            // Like and unlike entries are hidden whatever isLiked holds.
            btnLikeComment.setVisibility(View.GONE);

            btnReportComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Report hands off to ForumReportPopup and forwards the user id, reply id and
                    // item type from this popup's own arguments; a missing key is forwarded as
                    // null.
                    ForumReportPopup forumReportPopup = new ForumReportPopup();

                    //Pass information to new dialog
                    Bundle args = new Bundle();
                    args.putString("StringUserId", ForumCommentMenuPopupReader.this.getArguments().getString("StringUserId"));
                    args.putString("replyid", ForumCommentMenuPopupReader.this.getArguments().getString("replyid"));
                    args.putString("itemType", ForumCommentMenuPopupReader.this.getArguments().getString("itemType"));
                    forumReportPopup.setArguments(args);

                    // The report popup's change callback is empty, so filing a report does not
                    // reach this menu's listener.
                    forumReportPopup.setOnEventListener(new ForumReportPopup.OnEventListener() {
                        @Override
                        public void itemChanged(boolean needsUpdate) {
                        }
                    });

                    // The host activity must be a MainTabHostActivityBase, otherwise this cast
                    // throws ClassCastException.
                    forumReportPopup.show(((MainTabHostActivityBase) getActivity()).getSupportFragmentManager(), "ForumReportPopup");

                    //Close menu dialog
                    closeDialog();
                }
            });

            btnReplyComment.setText(ReplyComment.get(Globals.getInstance().getCountry()));
            btnReplyComment.setVisibility(View.GONE);
            // Tapping reply only reports "REPLY_COMMENT"; what happens next is up to the listener.
            btnReplyComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ForumCommentMenuPopupReader.this.onEventListener.menuOptionSelected("REPLY_COMMENT");

                    //Close menu dialog
                    closeDialog();
                }
            });

        // When isOriginal is true the button gets the Traslation label (for GB "Show
        // translation"), otherwise the Original label (for GB "See original language"). A missing
        // key reads as false.
        boolean isOriginal = this.getArguments().getBoolean("isOriginal");
        Log.d("TOGGLE_TRANSLATION", "==> Popup: isOriginal = " + isOriginal);
        if (isOriginal)
            btnLanguage.setText(Traslation.get(Globals.getInstance().getCountry()));
        else
            btnLanguage.setText(Original.get(Globals.getInstance().getCountry()));

            btnLanguage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only reports the toggle; any change to the displayed text is left to the
                    // listener.
                    ForumCommentMenuPopupReader.this.onEventListener.menuOptionSelected("TOGGLE_TRANSLATION");

                    //Close menu dialog
                    closeDialog();
                }
            });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        //safety check
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, and the window setup
        // is then skipped.
        if (dialog != null) {
            //set maximum width and height
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Opening animation and transparent background are applied to the full-screen window,
            // so only the inflated layout draws.
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        }
    }

    /**
     * Switches the window animation to the close style first, then dismisses after 400 ms so that
     * animation can play. There is no null check on getDialog here, so it must run only while the
     * dialog is showing.
     */
    public void closeDialog() {
        getDialog().getWindow().setWindowAnimations(R.style.DialogCloseAnimation);
        // A Handler built with no looper binds to the calling thread's looper, which is the main
        // thread when reached from a click.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                dismiss();
            }
        }, 400);
    }

    //UI View Events

    public void setOnEventListener(OnEventListener listener) {
        // Holds a single listener; a later call replaces the earlier one.
        onEventListener = listener;
    }

}//end class
