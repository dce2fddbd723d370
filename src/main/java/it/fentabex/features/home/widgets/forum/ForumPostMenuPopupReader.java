/*
 * Shows the action menu for a forum post the user does not own, reusing the owner menu's layout
 * and full-screen popup behaviour. onCreateView fills the static label maps and binds the edit and
 * delete slots of that layout as like and report. It then wires report, translation-toggle and
 * reply actions, plus an unlike request to the API. Report opens a separate report popup, and
 * unlike posts asynchronously and notifies the listener through itemChanged on success.
 * Translation and reply forward string codes through menuOptionSelected, and each action ends in
 * closeDialog, which dismisses the sheet after its close animation.
 */
package it.fentabex.features.home.widgets.forum;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.API;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.ForumPostLikeRequest;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.ui.widget.PopupSheetDialogFragment;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForumPostMenuPopupReader extends PopupSheetDialogFragment {

    /**
     * Called without a null check by the translation, reply and unlike-success paths; set it
     * through setOnEventListener before showing the menu.
     */
    private ForumPostMenuPopupReader.OnEventListener onEventListener;
    String userid;


    private static final Map<Globals.Countries, String> LikePost = new HashMap<>();
    private static final Map<Globals.Countries, String> UnlikePost = new HashMap<>();

    public Boolean hasTranslation;
    private static final Map<Globals.Countries, String> ReportPost = new HashMap<>();


    private static final Map<Globals.Countries, String> Original = new HashMap<>();
    private static final Map<Globals.Countries, String> CommentPost = new HashMap<>();

    private static final Map<Globals.Countries, String> Traslation = new HashMap<>();
    public Boolean isOriginal;


    TextView btnLikePost;
    TextView btnUnlikePost;
    TextView btnReportPost;
    TextView btnLanguage;
    TextView btnReplyComment;

    /**
     * Same country-keyed scheme as the owner menu, with the report label in place of edit and
     * delete. Repeated calls overwrite the same seven keys per map.
     */
    public static void initLocales() {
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


        ReportPost.put(Globals.Countries.IT, "Segnala post" );
        ReportPost.put(Globals.Countries.SE, "Rapportera inlägg" );
        ReportPost.put(Globals.Countries.ES, "Informe post" );
        ReportPost.put(Globals.Countries.FR, "Signaler message" );
        ReportPost.put(Globals.Countries.DE, "Melden beitrag" );
        ReportPost.put(Globals.Countries.GB, "Report Post" );
        ReportPost.put(Globals.Countries.MX, "Informe post" );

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
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View v = inflater.inflate(R.layout.widget_forum_post_menu_dialog, container, false);

        initLocales();
        // The unlike request reads the signed-in user's id from this preferences file under
        // userId, falling back to an empty string.
        final SharedPreferences prefs = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);

        // The layout is shared with the owner menu: BtnEditPost serves as the like button and
        // BtnDeletePost as the report button.
        btnUnlikePost  = v.findViewById(R.id.BtnUnlikeComment);
        btnLikePost  = v.findViewById(R.id.BtnEditPost);
        btnReportPost  = v.findViewById(R.id.BtnDeletePost);
        btnLanguage  = v.findViewById(R.id.BtnLanguage);
        btnReplyComment = v.findViewById(R.id.BtnReplyComment);



        // Missing key reads as false, so the language toggle appears only when the caller passes
        // hasTranslation as true.
        hasTranslation = getArguments().getBoolean("hasTranslation");

        if (! hasTranslation) {
            btnLanguage.setVisibility(View.GONE);
        } else {
            btnLanguage.setVisibility(View.VISIBLE);
        }

        // Both like entries start hidden, so only report, reply and, when allowed, the language
        // toggle are visible.
        btnLikePost.setVisibility(View.GONE);
        btnUnlikePost.setVisibility(View.GONE);
        btnReportPost.setText(ReportPost.get(Globals.getInstance().getCountry()));
        // Builds the unlike request from the stored user id and the postID argument and queues it
        // on Retrofit's background executor.
        btnUnlikePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                API api = APIFactory.getInstance();
                ForumPostLikeRequest forumPostLikeRequest = new ForumPostLikeRequest();
                forumPostLikeRequest.userid = prefs.getString("userId", "");
                forumPostLikeRequest.objectID = getArguments().getString("postID");

                api.forumPostUnLike(forumPostLikeRequest).enqueue(new Callback<Void>() {

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        Log.i("ContentValues", "HTTP STATUS: " + response.code());
                        Log.i("PostLike", "RESPONSE: " + new Gson().toJson(response.body()));
                        // Only a 2xx status triggers itemChanged(true) so the caller can refresh.
                        // Other statuses are only logged, and a transport error reaches onFailure,
                        // which does nothing.
                        if(response.isSuccessful()) {
                            Log.i("PostLike", "Like removed correctly");
                            onEventListener.itemChanged(true);

                        } else {
                            Log.i("PostLike", "Like removed wrong, failure");
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                    }
                });
                // Runs right after the request is queued, without waiting for the reply, so the
                // callback can arrive after the sheet is gone; it then uses only the stored
                // listener.
                closeDialog();
            }
        });

        // Report hands off to ForumReportPopup, which receives the user id, the post id and the
        // item type "post".
        btnReportPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ForumReportPopup forumReportPopup = new ForumReportPopup ();

                final Bundle args = new Bundle();
                args.putString("StringUserId", getArguments().getString("StringUserId"));
                args.putString("postID", getArguments().getString("postID"));
                args.putString("itemType", "post");


                forumReportPopup.setArguments(args);



                // The report popup's change event is received but not acted on here.
                forumReportPopup.setOnEventListener(new ForumReportPopup.OnEventListener() {
                    @Override
                    public void itemChanged(boolean state) {
                    }
                });

                // Shown through the host's support fragment manager, which again needs a
                // MainTabHostActivityBase host. This menu closes at the same time, so the report
                // popup stays on screen by itself.
                forumReportPopup.show(((MainTabHostActivityBase) getActivity()).getSupportFragmentManager(), "ForumReportPopup");
                closeDialog();
            }
        });

        // isOriginal true means the original text is on screen, so the button offers the
        // translation; otherwise it offers the original.
        if (getArguments().getBoolean("isOriginal")) {
            btnLanguage.setText(Traslation.get(Globals.getInstance().getCountry()));
        } else {
            btnLanguage.setText(Original.get(Globals.getInstance().getCountry()));
        }

        // Only the listener switches the displayed language; the menu sends TOGGLE_TRANSLATION and
        // closes.
        btnLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEventListener.menuOptionSelected("TOGGLE_TRANSLATION");

                closeDialog();
            }
        });

        // Reply is always shown and sends REPLY_POST, the same code the owner menu uses.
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
     * Full-size window, transparent background and open animation, set up the same way as in the
     * owner menu.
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
     * Switches to the close animation and dismisses 400 ms later on the calling thread's looper.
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

    public void setOnEventListener(ForumPostMenuPopupReader.OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Reader codes are TOGGLE_TRANSLATION and REPLY_POST; itemChanged(true) follows a successful
     * unlike.
     */
    public interface OnEventListener {
        void menuOptionSelected(String button);
        void itemChanged(boolean state);
    }

}
