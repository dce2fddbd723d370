/*
 * Shows a full-screen popup sheet of actions for one comment: delete, report, like, and switching
 * between original and translated text. The caller puts mine, isOriginal and originalLanguage in
 * the fragment arguments and registers an OnEventListener before showing it. onCreateView reads
 * those arguments, chooses which buttons are visible and fills their labels from static
 * per-country maps, which initLocales fills on each view creation. Each button sends a fixed
 * option string to the listener and then closes the sheet with an exit animation.
 */
package it.fentabex.features.comments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.ui.widget.PopupSheetDialogFragment;

import java.util.HashMap;
import java.util.Map;

public class CommentsPopupMenu extends PopupSheetDialogFragment {
    /**
     * Country codes that onCreateView compares to decide whether the language button appears;
     * country_comment stays null when no originalLanguage is given.
     */
    public String country_user;
    public String country_comment;

    /**
     * Labels keyed by country and shared by all instances; a country with no entry gives null from
     * get, and that null is what reaches setText.
     */
    private static final Map<Globals.Countries, String> EditDescription = new HashMap<Globals.Countries, String>();
    private static final Map<Globals.Countries, String> DeleteComment = new HashMap<Globals.Countries, String>();
    private static final Map<Globals.Countries, String> LikeComment = new HashMap<Globals.Countries, String>();
    private static final Map<Globals.Countries, String> UnlikePost = new HashMap<Globals.Countries, String>();
    private static final Map<Globals.Countries, String> Original = new HashMap<Globals.Countries, String>();
    private static final Map<Globals.Countries, String> CommentPost = new HashMap<Globals.Countries, String>();
    private static final Map<Globals.Countries, String> ReportComment = new HashMap<Globals.Countries, String>();
    private static final Map<Globals.Countries, String> Traslation = new HashMap<Globals.Countries, String>();

    /**
     * Each map gets entries for IT, SE, ES, FR, DE, GB and MX. Putting the same keys again only
     * overwrites them with equal values, so calling this on every view creation leaves the maps
     * unchanged.
     */
    public static void initLocales(){
        DeleteComment.put(Globals.Countries.IT, "Elimina commento");
        DeleteComment.put(Globals.Countries.SE, "Radera kommentar");
        DeleteComment.put(Globals.Countries.ES, "Eliminar comentario");
        DeleteComment.put(Globals.Countries.FR, "Supprimer commentaire");
        DeleteComment.put(Globals.Countries.DE, "Kommentar l\u00f6schen");
        DeleteComment.put(Globals.Countries.GB, "Delete comment");
        DeleteComment.put(Globals.Countries.MX, "Eliminar comentario");

        LikeComment.put(Globals.Countries.GB, "Like comment");
        LikeComment.put(Globals.Countries.FR, "J\u2019aime le commentaire");
        LikeComment.put(Globals.Countries.DE, "Like kommentare");
        LikeComment.put(Globals.Countries.SE, "Gilla kommentar");
        LikeComment.put(Globals.Countries.ES, "Me gusta el comentario");
        LikeComment.put(Globals.Countries.IT, "Mi piace il commento");
        LikeComment.put(Globals.Countries.MX, "Me gusta el comentario");

        ReportComment.put(Globals.Countries.IT, "Segnala commento");
        ReportComment.put(Globals.Countries.SE, "Rapportera kommentar");
        ReportComment.put(Globals.Countries.ES, "Reportar comentario");
        ReportComment.put(Globals.Countries.FR, "Signaler commentaire");
        ReportComment.put(Globals.Countries.DE, "Melden kommentare");
        ReportComment.put(Globals.Countries.GB, "Report comment");
        ReportComment.put(Globals.Countries.MX, "Reportar comentario");

        Original.put(Globals.Countries.IT, "Vedi nella lingua originale");
        Original.put(Globals.Countries.SE, "Se originalspr\u00e5k");
        Original.put(Globals.Countries.ES, "Ver idioma original");
        Original.put(Globals.Countries.FR, "Voir la langue d\u2019origine");
        Original.put(Globals.Countries.DE, "Originalsprache anzeigen");
        Original.put(Globals.Countries.GB, "See original language");
        Original.put(Globals.Countries.MX, "Ver idioma original");

        Traslation.put(Globals.Countries.IT, "Vedi traduzione");
        Traslation.put(Globals.Countries.SE, "Visa \u00f6vers\u00e4ttning");
        Traslation.put(Globals.Countries.ES, "Mostrar traducci\u00f3n");
        Traslation.put(Globals.Countries.FR, "Voir la traduction");
        Traslation.put(Globals.Countries.DE, "\u00dcbersetzung anzeigen");
        Traslation.put(Globals.Countries.GB, "Show translation");
        Traslation.put(Globals.Countries.MX, "Mostrar traducci\u00f3n");
    }

    TextView btnLanguage;
    TextView btnLikeComment;
    TextView btnDeleteComment;
    TextView btnReportComment;

    public Boolean mine;
    public Boolean hasTranslation;
    public Boolean isOriginal;
    public String originalLanguage;

    String userid;

    private OnEventListener onEventListener;

    public interface OnEventListener {
        void itemChanged(boolean result);
        void menuOptionSelected (String result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View v = inflater.inflate(R.layout.comments_universal_popup, container, false);

        // Must run before any setText below, because the maps are empty until the first call.
        initLocales();

        btnDeleteComment = v.findViewById(R.id.BtnDeleteComment);
        btnLikeComment = v.findViewById(R.id.BtnLikeComment);
        btnLanguage = v.findViewById(R.id.BtnLanguage);
        btnReportComment = v.findViewById(R.id.BtnReportComment);

        btnReportComment.setText(ReportComment.get(Globals.getInstance().getCountry()));

        // Arguments must be set before showing, since getArguments returns null otherwise; a
        // missing boolean key reads as false.
        hasTranslation = getArguments().getBoolean("hasTranslation");
        mine = getArguments().getBoolean("mine");
        originalLanguage = getArguments().getString("originalLanguage");

        // Uses the same characters 3 and 4 as the adapter, so the two agree on the comment's
        // country; for example "fr_FR" gives "FR".
        if (originalLanguage != null) {
            country_comment = originalLanguage.substring(3, 5).toUpperCase();
        }
        country_user = Globals.getInstance().getCountry().toString();

        // if the original comment language != user language show option
        if (country_comment != null && country_comment.equals(country_user))
            btnLanguage.setVisibility(View.GONE);
        else
            btnLanguage.setVisibility(View.VISIBLE);

        // Comes after the language rule, so it overrides it. On the user's own comment, delete
        // shows and report and the language button are hidden. Otherwise report shows and the
        // language button keeps the visibility chosen above.
        if(mine) {
            btnReportComment.setVisibility(View.GONE);
            btnDeleteComment.setVisibility(View.VISIBLE);
            btnLanguage.setVisibility(View.GONE);
        } else {
            btnReportComment.setVisibility(View.VISIBLE);
            btnDeleteComment.setVisibility(View.GONE);
        }

        btnDeleteComment.setText(DeleteComment.get(Globals.getInstance().getCountry()));
        btnDeleteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onEventListener must be set with setOnEventListener before any button is tapped,
                // as each handler calls it directly.
                onEventListener.menuOptionSelected("DELETE_COMMENT");
                closeDialog();
            }
        });

        btnReportComment.setText(ReportComment.get(Globals.getInstance().getCountry()));
        btnReportComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEventListener.menuOptionSelected("REPORT_COMMENT");
                closeDialog();
            }
        });

        // Reads isOriginal from the arguments, not from the field. When it is false the button
        // offers the original language, and when true it offers the translation; both labels send
        // TOGGLE_TRANSLATION.
        if (!getArguments().getBoolean("isOriginal")) {
            btnLanguage.setText(Original.get(Globals.getInstance().getCountry()));
        } else {
            btnLanguage.setText(Traslation.get(Globals.getInstance().getCountry()));
        }

        btnLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEventListener.menuOptionSelected("TOGGLE_TRANSLATION");
                closeDialog();
            }
        });

        btnLikeComment.setText(LikeComment.get(Globals.getInstance().getCountry()));
        // Like is shown in every case, for the user's own comments too.
        btnLikeComment.setVisibility(View.VISIBLE);

        btnLikeComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEventListener.menuOptionSelected("LIKE_COMMENT");
                closeDialog();
            }
        });

        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            // Stretches the window over the whole screen with a transparent background, so only
            // the sheet's own layout is seen. The null check covers the fragment being used
            // without a dialog.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        }
    }

    /**
     * Switches the window to the close animation first and then dismisses 400 ms later, so the
     * animation can play; getDialog must be non-null when this is called.
     */
    public void closeDialog() {
        getDialog().getWindow().setWindowAnimations(R.style.DialogCloseAnimation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 400);
    }

    public void setOnEventListener(OnEventListener eventListener) {
        this.onEventListener = eventListener;
    }
}
