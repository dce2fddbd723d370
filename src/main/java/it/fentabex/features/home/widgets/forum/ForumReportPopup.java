/*
 * A full-screen dialog fragment that lets the user report a forum post, comment or reply with a
 * free-text description. When the view is built, it fills static per-country text maps, picks the
 * title set from the "itemType" argument and shows the texts for the country held by Globals. A
 * text watcher enables the send button only while the field holds text, and it copies that text
 * into textDescription. A click sends the text through reportPost or reportComment, which build a
 * request from the fragment arguments and enqueue it with Retrofit; on success a thanks dialog
 * opens. closeDialog switches to the close animation and dismisses the popup 400 ms later.
 */
package it.fentabex.features.home.widgets.forum;

import static android.content.ContentValues.TAG;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.API;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.ForumPostReportRequest;
import it.fentabex.api.requests.ForumReplyReportRequest;
import it.fentabex.ui.button.DefaultButton;
import it.fentabex.ui.widget.PopupSheetDialogFragment;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The caller must supply the arguments "itemType", "StringUserId", and either "postID" for posts
 * or "replyid" for comments and replies.
 */
public class ForumReportPopup extends PopupSheetDialogFragment {

    public DefaultButton btnSend;
    public EditText description;
    public TextView reportText;
    public TextView reportTitle;

    /**
     * Stays null until the first edit, then follows every change to the field through
     * afterTextChanged; the report methods read it as the description.
     */
    public String textDescription;
    public String userid;
    /**
     * Read from the arguments in onCreateView and read again on click to choose which request to
     * send.
     */
    public String itemType;

    private OnEventListener onEventListener;
    /**
     * These maps are static, so every instance shares them; put overwrites existing keys, so
     * refilling them on each popup leaves seven entries per map.
     */
    private static final Map<Globals.Countries, String> ReportExplain = new HashMap<Globals.Countries, String>();
    private static final Map<Globals.Countries, String> TitleHash = new HashMap<Globals.Countries, String>();
    private static final Map<Globals.Countries, String> ButtonHash = new HashMap<Globals.Countries, String>();

    public ForumReportPopup() {}

    public static void initLocales() {
        ReportExplain.put(Globals.Countries.GB, "Thank you for reporting potentially inappropriate content. After you send us your report, we will investigate and take appropriate action. We only remove content that violates the Baby Mam community guidelines");
        ReportExplain.put(Globals.Countries.FR, "Merci de nous avoir signalé un contenu potentiellement inapproprié. Après avoir soumis votre retour, nous allons enquêter et prendre les mesures nécessaires. Nous ne supprimons que le contenu qui est en violation des règles de la communauté Baby Mam.");
        ReportExplain.put(Globals.Countries.DE, "Vielen Dank für die Meldung potenziell unangemessener Inhalte." +
                "Deine Meldung werden wir nun untersuchen und gegebenfalls entsprechende Maßnahmen ergreifen. Wir entfernen nur Inhalte, die gegen die Baby Mam Community-Richtlinien verstoßen.");
        ReportExplain.put(Globals.Countries.SE, "Tack för att ni uppmärksammar oss på innehåll som kan vara olämpligt." +
                "Efter att ni har skickat in er anmälan kommer vi att göra en bedömmning. Vi tar enbart bort innehåll som inte följer Baby Mams guidelines.");
        ReportExplain.put(Globals.Countries.ES, "Gracias por informarnos de contenido potencialmente inapropiado. Después de enviarnos tu informe, investigaremos y tomaremos las medidas apropiadas. Solo eliminamos los contenidos que violan las pautas de la comunidad Baby Mam.");
        ReportExplain.put(Globals.Countries.IT, "Grazie per aver segnalato contenuti potenzialmente inappropriati. Dopo che ci avrai inviato la tua segnalazione, indagheremo e adotteremo le misure consone all'accaduto." +
                "Rimuoviamo solo i contenuti che violano le Linee guida della community di Baby Mam.");
        ReportExplain.put(Globals.Countries.MX, "Gracias por informarnos de contenido potencialmente inapropiado. Después de enviarnos tu informe, investigaremos y tomaremos las medidas apropiadas. Solo eliminamos los contenidos que violan las pautas de la comunidad Baby Mam.");

        ButtonHash.put(Globals.Countries.GB, "SEND");
        ButtonHash.put(Globals.Countries.FR, "ENVOYER");
        ButtonHash.put(Globals.Countries.DE, "SENDEN");
        ButtonHash.put(Globals.Countries.SE, "SKICKA IN");
        ButtonHash.put(Globals.Countries.ES, "ENVIAR");
        ButtonHash.put(Globals.Countries.IT, "INVIA");
        ButtonHash.put(Globals.Countries.MX, "ENVIAR");
    }

    /**
     * Each initTitle method overwrites all seven TitleHash entries, so the map holds the titles
     * from the latest call: after a "comment" popup and then a "post" popup, GB maps to "Report
     * post".
     */
    public static void initTitlePost() {
        TitleHash.put(Globals.Countries.GB, "Report post");
        TitleHash.put(Globals.Countries.FR, "Signaler message");
        TitleHash.put(Globals.Countries.DE, "Melden Beitrag");
        TitleHash.put(Globals.Countries.SE, "Rapportera inlägg");
        TitleHash.put(Globals.Countries.ES, "Informe post");
        TitleHash.put(Globals.Countries.IT, "Segnala post");
        TitleHash.put(Globals.Countries.MX, "Informe post");
    }

    public static void initTitleComment() {
        TitleHash.put(Globals.Countries.GB, "Report comment");
        TitleHash.put(Globals.Countries.FR, "Signaler commentaire");
        TitleHash.put(Globals.Countries.DE, "Melden kommentare");
        TitleHash.put(Globals.Countries.SE, "Rapportera kommentar");
        TitleHash.put(Globals.Countries.ES, "Informe comentario");
        TitleHash.put(Globals.Countries.IT, "Segnala commento");
        TitleHash.put(Globals.Countries.MX, "Informe comentario");
    }

    public static void initTitleReply() {
        TitleHash.put(Globals.Countries.GB, "Report reply");
        TitleHash.put(Globals.Countries.FR, "Signaler réponse");
        TitleHash.put(Globals.Countries.DE, "Melden löschen");
        TitleHash.put(Globals.Countries.SE, "Rapportera svar");
        TitleHash.put(Globals.Countries.ES, "Informe respuesta");
        TitleHash.put(Globals.Countries.IT, "Segnala risposta");
        TitleHash.put(Globals.Countries.MX, "Informe respuesta");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceStat) {
        super.onCreateView(inflater, container, savedInstanceStat);
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.widget_forum_report_popup, container, false);

        // Must run before the map lookups below, which read ReportExplain and ButtonHash.
        initLocales();

        // Get argument
        itemType = getArguments().getString("itemType");
        // A switch on a String throws NullPointerException when the value is null, so "itemType"
        // must be present; an unknown value leaves TitleHash as the latest initTitle call left it.
        switch(itemType) {
            case "post":
                initTitlePost();
                break;
            case "comment":
                initTitleComment();
                break;
            case "reply":
                initTitleReply();
                break;
            default:
                break;
        }

        btnSend = view.findViewById(R.id.btnSendReport);
        description = view.findViewById(R.id.reportEditText);
        reportText = view.findViewById(R.id.reportExplain);
        reportTitle = view.findViewById(R.id.reportTitle);
        // All three visible texts come from the static maps by the Globals country, not from
        // Android string resources.
        reportText.setText(ReportExplain.get(Globals.getInstance().getCountry()));
        btnSend.setText(ButtonHash.get(Globals.getInstance().getCountry()).toUpperCase());
        reportTitle.setText(TitleHash.get(Globals.getInstance().getCountry()));
        // The button starts disabled because the field starts empty; the watcher below turns it
        // on.
        btnSend.setEnabled(false);

        // Check if there is text
        description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a zero-length text counts as empty, so a single space such as " " enables
                // the button.
                if(s.toString().equals("")) {
                    btnSend.setEnabled(false);
                } else {
                    btnSend.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged follows onTextChanged on each edit, so textDescription matches
                // the field whenever the enabled button can be clicked.
                textDescription = description.getText().toString();
            }
        });

        // On click on report
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Comments and replies share the reply report request. Any other type just closes
                // the popup. The request runs in the background, so the popup closes without
                // waiting for the reply.
                switch(itemType) {
                    case "post":
                        reportPost();
                        break;
                    case "comment":
                    case "reply":
                        reportComment();
                        break;
                    default:
                        break;
                }
                closeDialog();
            }
        });

        // Hide the status bar
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is not shown as a dialog, so the window changes
        // are guarded.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretching the window to full screen with a transparent background lets the inflated
            // layout draw the whole sheet, and the style sets its enter and exit animations.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        }
    }

    public void closeDialog() {
        // Already dismissed: the answer to a report came after the popup closed.
        if (getDialog() == null) return;
        // Swapping the window animation before dismissing makes the exit use the close animation
        // instead of the one set in onStart.
        getDialog().getWindow().setWindowAnimations(R.style.DialogCloseAnimation);
        // The Handler binds to the calling thread's looper, the main thread here, so dismiss runs
        // on the UI thread 400 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                ForumReportPopup.this.dismiss();
            }
        }, 400);
    }

    public void reportPost() {
        API api = APIFactory.getInstance();
        // Both IDs come from the fragment arguments, and the description is the text captured by
        // the watcher.
        ForumPostReportRequest forumRequest = new ForumPostReportRequest();
        forumRequest.userid = getArguments().getString("StringUserId");
        forumRequest.postid = getArguments().getString("postID");
        forumRequest.description = this.textDescription;
        // Taken before the call: the popup closes before the answer arrives, and then has no activity.
        final android.app.FragmentManager fragmentManager = getActivity().getFragmentManager();

        // enqueue returns at once; on Android, Retrofit delivers onResponse and onFailure on the
        // main thread, after the click handler has already called closeDialog.
        api.forumPostReport(forumRequest).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.i(TAG, "HTTP STATUS: " + response.code());
                // The body type is Void, so response.body() is null and Gson writes the text
                // "null".
                Log.i(TAG, "RESPONSE: " + new Gson().toJson(response.body()));
                // Only a 2xx status shows the thanks dialog; other statuses and onFailure only log
                // or do nothing, and the user sees no message.
                if (response.isSuccessful()) {
                    Log.i("FORUM", "Post reported" + response.body());
                    ForumThanksDialog thanks = new ForumThanksDialog();
                    // Uses the FragmentManager captured before the call because this popup may
                    // already have been dismissed.
                    thanks.show(fragmentManager, "p");
                    // By this point the popup has normally closed after the click, so this call
                    // usually returns early at the null-dialog check.
                    closeDialog();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {}
        });
    }


    /**
     * Handles both "comment" and "reply"; the item ID comes from the "replyid" argument, and the
     * text goes into the request's decription field.
     */
    public void reportComment() {
        API api = APIFactory.getInstance();
        ForumReplyReportRequest forumRequest = new ForumReplyReportRequest();
        forumRequest.userid = getArguments().getString("StringUserId");
        forumRequest.replyid = getArguments().getString("replyid");
        forumRequest.decription = this.textDescription;
        final android.app.FragmentManager fragmentManager = getActivity().getFragmentManager();

        // Same flow as reportPost: the request is sent to the reply-report endpoint, and a thanks
        // dialog opens only on success.
        api.forumReplyReport(forumRequest).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.i(TAG, "HTTP STATUS: " + response.code());
                Log.i(TAG, "RESPONSE: " + new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    Log.i("FORUM", "Comment reported" + response.body());
                    ForumThanksDialog thanks = new ForumThanksDialog();
                    thanks.show(fragmentManager, "p");
                    closeDialog();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {}
        });
    }

    /**
     * Stores the listener in onEventListener and replaces any listener set before.
     */
    public void setOnEventListener(OnEventListener listener) {
        onEventListener = listener;
    }

    /**
     * Implemented by the caller to receive a boolean item-change notice.
     */
    public interface OnEventListener {
        void itemChanged(boolean itemChanged);
    }
}
