/*
 * Lets the author rewrite a forum post's title and text. On view creation it fills the label
 * tables, fetches the post by "postID" for the user in "StringUserId", and puts its title and text
 * into two edit fields. A watcher on both fields keeps save enabled only while neither field is
 * empty. Save sends both fields under a loading dialog and goes back on success; on failure the
 * screen stays as it is.
 */
package it.fentabex.features.home.widgets.forum;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.ForumPostGetRequest;
import it.fentabex.api.requests.ForumPostModifyRequest;
import it.fentabex.api.responses.ForumPostGetResponse;
import it.fentabex.helpers.LoadingDialog;
import it.fentabex.ui.button.DefaultButton;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Editing one's own post (FORUM_EDIT_POST): loads the post named by "postID" for the user in
 * "StringUserId", and saves title and text; a saved edit returns to the post.
 */
public class ForumEditPost extends BaseFragment {

    /**
     * Label tables keyed by the app's country, shared by every instance and filled by initLocales.
     */
    private static final Map<Globals.Countries, String> PageTitle = new HashMap<>();
    private static final Map<Globals.Countries, String> PostTitle = new HashMap<>();
    private static final Map<Globals.Countries, String> PostContent = new HashMap<>();
    private static final Map<Globals.Countries, String> ButtonSave = new HashMap<>();

    public String userid;
    public String postID;
    EditText titleEdit;
    EditText contentEdit;
    DefaultButton save;

    /**
     * Runs on every onCreateView. Each put overwrites its key with the same text, so repeated
     * calls leave the tables unchanged.
     */
    public static void initLocales() {
        PageTitle.put(Globals.Countries.GB, "Edit post");
        PageTitle.put(Globals.Countries.FR, "Modifier le message");
        PageTitle.put(Globals.Countries.DE, "Beitrag bearbeiten");
        PageTitle.put(Globals.Countries.SE, "Redigera inlägg");
        PageTitle.put(Globals.Countries.ES, "Editar post");
        PageTitle.put(Globals.Countries.IT, "Modifica post");
        PageTitle.put(Globals.Countries.MX, "Editar post");

        PostTitle.put(Globals.Countries.GB, "Title of the post");
        PostTitle.put(Globals.Countries.FR, "Titre du message");
        PostTitle.put(Globals.Countries.DE, "Titel des Beitrags");
        PostTitle.put(Globals.Countries.SE, "Titel");
        PostTitle.put(Globals.Countries.ES, "Titulo del post");
        PostTitle.put(Globals.Countries.IT, "Titolo del post");
        PostTitle.put(Globals.Countries.MX, "Titulo del post");

        PostContent.put(Globals.Countries.GB, "The post");
        PostContent.put(Globals.Countries.FR, "Votre message");
        PostContent.put(Globals.Countries.DE, "Dein Beitrag");
        PostContent.put(Globals.Countries.SE, "Inlägget");
        PostContent.put(Globals.Countries.ES, "El post");
        PostContent.put(Globals.Countries.IT, "Il post");
        PostContent.put(Globals.Countries.MX, "El post");

        ButtonSave.put(Globals.Countries.GB, "Save");
        ButtonSave.put(Globals.Countries.FR, "Enregistrer");
        ButtonSave.put(Globals.Countries.DE, "Speichern");
        ButtonSave.put(Globals.Countries.SE, "Spara");
        ButtonSave.put(Globals.Countries.ES, "Guardar");
        ButtonSave.put(Globals.Countries.IT, "Salva");
        ButtonSave.put(Globals.Countries.MX, "Guardar");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.widget_forum_edit_post, container, false);
        initLocales();
        Globals.Countries country = Globals.getInstance().getCountry();

        // Both ids come from the arguments, whereas ForumFullPost reads the user id from the
        // preferences.
        userid = getArguments().getString("StringUserId");
        postID = getArguments().getString("postID");
        titleEdit = view.findViewById(R.id.txtEditTitle);
        contentEdit = view.findViewById(R.id.txtEditPost);
        save = view.findViewById(R.id.btn_save);
        ((TextView) view.findViewById(R.id.title)).setText(PageTitle.get(country));
        ((TextView) view.findViewById(R.id.txtTitlePost)).setText(PostTitle.get(country).toUpperCase());
        ((TextView) view.findViewById(R.id.txtPost)).setText(PostContent.get(country).toUpperCase());
        // Like the two labels above, this one is upper-cased, which needs the table to hold an
        // entry for the current country.
        save.setText(ButtonSave.get(country).toUpperCase());
        // Save starts disabled until the fetched post, or the user's typing, fills both fields.
        save.setEnabled(false);

        // One watcher serves both fields and checks both on every change. A title "Hi" with empty
        // text keeps save off; typing one letter of text turns it on.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                save.setEnabled(titleEdit.getText().length() > 0 && contentEdit.getText().length() > 0);
            }
        };
        titleEdit.addTextChangedListener(watcher);
        contentEdit.addTextChangedListener(watcher);

        view.findViewById(R.id.button_back).setOnClickListener(v -> getActivity().onBackPressed());
        save.setOnClickListener(v -> savePost());

        ForumPostGetRequest request = new ForumPostGetRequest();
        request.userid = userid;
        request.postid = postID;
        APIFactory.getInstance().forumPostGet(request).enqueue(new Callback<ForumPostGetResponse>() {
            @Override
            public void onResponse(Call<ForumPostGetResponse> call, Response<ForumPostGetResponse> response) {
                if (response.isSuccessful() && attached) {
                    // setText on the fields runs the watcher, so a loaded post with both a title
                    // and text enables save without any user input.
                    titleEdit.setText(response.body().title);
                    // The text field gets originalContent when the post has one, which is the text
                    // ForumFullPost shows when not showing a translation. Otherwise it gets
                    // content.
                    contentEdit.setText(response.body().originalContent != null ? response.body().originalContent : response.body().content);
                }
            }

            // A failed fetch leaves both fields empty, and save stays disabled until the user
            // fills both.
            @Override
            public void onFailure(Call<ForumPostGetResponse> call, Throwable t) {
            }
        });
        return view;
    }

    private void savePost() {
        // The loading dialog stays up while the save is pending and is dismissed in both
        // callbacks.
        LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();

        ForumPostModifyRequest request = new ForumPostModifyRequest();
        request.userid = userid;
        request.postid = postID;
        // Title and text are sent exactly as typed, without trimming. The watcher already required
        // both to be non-empty for save to be enabled.
        request.title = titleEdit.getText().toString();
        request.content = contentEdit.getText().toString();
        APIFactory.getInstance().forumPostModify(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                loadingDialog.dismiss();
                // The screen goes back only for a successful status while the attached flag is
                // set. An error status just closes the loading dialog.
                if (response.isSuccessful() && attached) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                loadingDialog.dismiss();
            }
        });
    }
}
