/*
 * Asks the user to confirm deleting a forum post, comment or reply, then sends the delete request
 * and navigates once it succeeds. The itemType argument picks both the question text, taken from
 * static per-country maps, and the API call behind Yes. Posts go through forumPostDelete with
 * postID, while comments and replies go through forumReplyDelete with replyid. The dialog starts
 * closing as soon as Yes is tapped, so the Retrofit callbacks run later against the activity
 * captured in onCreateView. A post delete then opens the forum overview, and a comment or reply
 * delete pushes the full post again.
 */
package it.fentabex.features.home.widgets.forum;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.API;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.ForumPostDeleteRequest;
import it.fentabex.api.requests.ForumReplyDeleteRequest;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.helpers.ViewRouter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForumDeleteDialog extends DialogFragment{

    // Linguaggio
    //Bottoni si e no
    private static final Map<Globals.Countries, String> buttonNo = new HashMap<>();
    /**
     * Shared static label maps. message is refilled for the item type on each onCreateView, and
     * the last fill applies to every instance.
     */
    private static final Map<Globals.Countries, String> buttonYes = new HashMap<>();
    private static final Map<Globals.Countries, String> message = new HashMap<>();
    private static final Map<Globals.Countries, String> itemPost = new HashMap<>();

    //Metodi per assegnare linguaggio
    public static void initLocales(){
        // Yes and No words are stored in lowercase and upper-cased with Locale.ROOT when set, so
        // "si" shows as "SI" whatever the device locale.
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
    }
    //Messagio di domanda post
    public static void initMessagePost(){
        message.put(Globals.Countries.IT, "Vuoi cancellare questo post?");
        message.put(Globals.Countries.SE, "Vill du ta bort denna inlägg?");
        message.put(Globals.Countries.ES, "¿Quieres borrar este post?");
        message.put(Globals.Countries.FR, "Voulez-vous supprimer ce message ? ");
        message.put(Globals.Countries.DE, "Möchtest du diesen Beitrag löschen?");
        message.put(Globals.Countries.GB, "Do you want to delete this post?");
        message.put(Globals.Countries.MX, "¿Quieres borrar este post?");
    }

    //Messagio di domanda commento
    public static void initMessageComment(){
        message.put(Globals.Countries.IT, "Vuoi cancellare questo commento?");
        message.put(Globals.Countries.SE, "Vill du ta bort denna kommentar?");
        message.put(Globals.Countries.ES, "¿Quieres borrar este comentario?");
        message.put(Globals.Countries.FR, "Voulez-vous supprimer ce commentaire ? ");
        message.put(Globals.Countries.DE, "Möchtest du diesen Beitrag kommentare?");
        message.put(Globals.Countries.GB, "Do you want to delete this comment?");
        message.put(Globals.Countries.MX, "¿Quieres borrar este comentario?");
    }

    //Messagio di domanda risposta
    public static void initMessageReply(){
        message.put(Globals.Countries.IT, "Vuoi cancellare questa risposta?");
        message.put(Globals.Countries.SE, "Vill du ta bort denna svar?");
        message.put(Globals.Countries.ES, "¿Quieres borrar esta respuesta?");
        message.put(Globals.Countries.FR, "Voulez-vous supprimer ce réponse ? ");
        message.put(Globals.Countries.DE, "Möchtest du diesen Beitrag antwort?");
        message.put(Globals.Countries.GB, "Do you want to delete this reply?");
        message.put(Globals.Countries.MX, "¿Quieres borrar esta respuesta?");
    }

    //UI Views
    View transBackground;
    TextView btnDeletePostYes;
    TextView btnDeletePostNo;

    String userid;
    Integer currentWeek;
    public String itemType;
    private MainTabHostActivityBase activity;


    //UI View Events
    public interface OnEventListener {
        void itemDeleted();
    }

    private OnEventListener onEventListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        //inflate view dialog
        View view = inflater.inflate(R.layout.widget_forum_delete_report_post_dialog, container, false);

        //Get user
        userid= getArguments().getString("StringUserId");
        // Kept for the answers: the dialog closes before they arrive, and then has no activity.
        activity = (MainTabHostActivityBase) getActivity();

        // A null itemType throws NullPointerException at the string switches below, so callers
        // must pass it.
        itemType = this.getArguments().getString("itemType");

        //Find views
        transBackground = view.findViewById(R.id.ForumMenuTransBackground);
        btnDeletePostYes = view.findViewById(R.id.ForumBtnDeletePhotoYes);
        btnDeletePostNo = view.findViewById(R.id.ForumBtnDeletePhotoNo);
        TextView btnDeletePostMsg = view.findViewById(R.id.ForumBtnDeletePhotoTxt);

        //LINGUAGGIO DINAMICO in base al modulo
        initLocales();
        // For any other item type, message keeps what an earlier fill left, or has no entry, and
        // the question text is then null.
        switch (itemType) {

            case "post":
                initMessagePost();
                break;

            case "comment":
                initMessageComment();
                break;

            case "reply":
                initMessageReply();
                break;

        }

        //Assegnazione linguaggio
        btnDeletePostMsg.setText(message.get(Globals.getInstance().getCountry()));
        // The country must be one of the seven keys loaded by initLocales; otherwise get returns
        // null and toUpperCase throws NullPointerException.
        btnDeletePostYes.setText(buttonYes.get(Globals.getInstance().getCountry()).toUpperCase(Locale.ROOT));
        btnDeletePostNo.setText(buttonNo.get(Globals.getInstance().getCountry()).toUpperCase(Locale.ROOT));

        btnDeletePostYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("DELETE", "onClick: YES " );
                // Reply and comment both use forumReplyDelete keyed by replyid. An unmatched type
                // sends nothing but still closes the dialog.
                switch (itemType) {

                    case "post":
                        deletePost();
                        break;

                    case "reply":
                    case "comment":
                        deleteComment();
                        break;
                }
                //Close menu dialog
                closeDialog();
            }
        });

        btnDeletePostNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("DELETE", "onClick: NO " );
                closeDialog();
            }
        });

        // Tapping the background view closes without deleting, the same as No.
        transBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeDialog();
            }
        });

        //hide the status bar
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        //safety check
        Dialog dialog = getDialog();
        // Skipped when no dialog exists, as when the fragment is not shown as a dialog.
        if (dialog != null) {
            //set maximum width and height
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        }

    }

    /**
     * Plays the close animation, then dismisses 400 ms later on the calling thread's looper. It is
     * reached both from the click handlers and from the delete responses.
     */
    public void closeDialog() {
        // Already dismissed: the answer to a delete came after the dialog closed.
        if (getDialog() == null) return;
        getDialog().getWindow().setWindowAnimations(R.style.DialogCloseAnimation);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                dismiss();
            }
        }, 400);
    }

    //Delete post API CALL
    public void deletePost(){


        //Call to API
        API api = APIFactory.getInstance();
        // The request carries the user id read from StringUserId and the post id from postID.
        ForumPostDeleteRequest req = new ForumPostDeleteRequest();
        req.userid = userid;
        req.postid = getArguments().getString("postID");

        // Retrofit runs the call in the background and delivers these callbacks on the Android
        // main thread, so the navigation calls inside them touch views from the right thread.
        api.forumPostDelete(req).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Check if response was successful
                Log.i("ContentValues", "HTTP STATUS: " + response.code());
                // With a Void body, response.body() is null and Gson serializes it as "null".
                Log.i("ContentValues", "RESPONSE: " + new Gson().toJson(response.body()));

                // On a 2xx status the forum overview is pushed onto the active tab; any other
                // status only closes.
                if (response.isSuccessful()) {
                    Log.i("FORUM", "Post deleted" +String.valueOf(response.body()));

                    openForum();
                    closeDialog();

                } else {
                    closeDialog();
                }   

            }

            // Transport errors are ignored here; the Yes handler has already started closing the
            // dialog.
            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }

        });

    }//end delete post

    //Delete comment API CALL
    public void deleteComment(){


        //Call to API
        API api = APIFactory.getInstance();
        ForumReplyDeleteRequest req = new ForumReplyDeleteRequest();

        req.userid = userid;
        // Comments and replies are both removed by replyid. postID is not sent, but goPost reuses
        // it to reload the parent post.
        req.replyid = getArguments().getString("replyid");

        api.forumReplyDelete(req).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Check if response was successful
                Log.i("ContentValues", "HTTP STATUS: " + response.code());
                Log.i("ContentValues", "RESPONSE: " + new Gson().toJson(response.body()));

                // Success pushes the full post view again; failure only logs and closes.
                if (response.isSuccessful()) {
                    Log.i("Comment", "Comment deleted" +String.valueOf(response.body()));


                    //RELOAD POST
                    goPost();
                    closeDialog();

                } else {
                    Log.i("Comment", "Comment not deleted" +String.valueOf(response.body()));
                    closeDialog();
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }

        });

    }//end delete comment


    /**
     * Builds FORUM_FULL_POST with userID and postID taken from this dialog's arguments and pushes
     * it onto the active tab through the cached activity, which is still usable after dismissal.
     */
    public void goPost(){
        //go to full forum post
        BaseFragment forumFragment = ViewRouter.getFragmentView(ViewRouter.ViewID.FORUM_FULL_POST);
        Bundle args = new Bundle();
        args.putString("userID", getArguments().getString("StringUserId") );
        args.putString("postID", getArguments().getString("postID"));
        forumFragment.setArguments(args);
        activity.pushContentToActiveTab(forumFragment, null, false, "");
    }

    /**
     * Pushes a new FORUM_OVERVIEW fragment with no arguments onto the active tab.
     */
    private void openForum() {

        BaseFragment forumFragment = ViewRouter.getFragmentView(ViewRouter.ViewID.FORUM_OVERVIEW);
        activity.pushContentToActiveTab(forumFragment, null, false, "");

    }


    //UI View Events
    public void setOnEventListener(OnEventListener listener) {
        onEventListener = listener;
    }
}
