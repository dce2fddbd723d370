/*
 * Builds the screen for writing a new forum post. It labels its views from static per-country
 * string maps and loads the forum categories into a spinner whose extra last entry is a prompt. It
 * enables publishing only once a title, some content and a real category are all set. One
 * ForumPostAddRequest per created view is filled in step by step by the text watchers, the spinner
 * listener and the publish tap, then sent by addPost. On a successful post it opens the forum
 * category screen for the chosen category. Both network calls are asynchronous Retrofit enqueues,
 * and each checks getActivity() before touching the UI or navigating.
 */
package it.fentabex.features.home.widgets.forum;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.API;
import it.fentabex.api.APIFactory;
import it.fentabex.api.models.Category;
import it.fentabex.api.requests.ForumCategoriesRequest;
import it.fentabex.api.requests.ForumPostAddRequest;
import it.fentabex.api.responses.ForumCategoriesResponse;
import it.fentabex.api.responses.ForumPostAddResponse;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.helpers.AnalyticsHelper;
import it.fentabex.helpers.LoadingDialog;
import it.fentabex.helpers.SharedPreferencesHelper;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.button.DefaultButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForumPostNew extends BaseFragment {

    /**
     * Per-country label tables, shared by every instance and filled by initLocales. onCreateView
     * reads them with get and calls toUpperCase on several results, so the current country must be
     * one of the seven keys put there.
     */
    private static final Map<Globals.Countries, String> ButtonNewPost = new HashMap<>();
    private static final Map<Globals.Countries, String> PageTitle = new HashMap<>();
    private static final Map<Globals.Countries, String> Category = new HashMap<>();
    private static final Map<Globals.Countries, String> PostTitle = new HashMap<>();
    private static final Map<Globals.Countries, String> PostContent = new HashMap<>();
    private static final Map<Globals.Countries, String> TitleHint = new HashMap<>();
    private static final Map<Globals.Countries, String> PostHint = new HashMap<>();
    private static final Map<Globals.Countries, String> CategoryHint = new HashMap<>();


    public Spinner dropdown;
    public EditText titleEdit;
    public EditText contentEdit;
    public DefaultButton publish;
    public ConstraintLayout backScreen;
    public ImageView back;
    public TextView titlePage;
    public TextView categoryTitleEdit;
    public TextView postTitleL;
    public TextView postContentL;
    public ScrollView scroll;
    /**
     * Parallel to items: for each index below categories.size(), items holds
     * categories.get(index).title, so a spinner position maps straight to a category.
     */
    public List<Category> categories;
    /**
     * Category titles plus one trailing prompt entry; null until the categories response arrives.
     */
    public String[] items;
    /**
     * Title of the category last picked in the spinner, handed on to the category screen after a
     * successful post.
     */
    public String categoryTitle;
    /**
     * Readiness flags for title, content and category. They are boxed Booleans and stay null until
     * onCreateView sets them, and checkEnableButton unboxes them.
     */
    public Boolean fTitle;
    public Boolean fContent;
    public Boolean fCategory;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void buttonVisibility(boolean isVisible) {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.widget_forum_new_post, container, false);
        // Reset before any listener can fire, so checkEnableButton never unboxes a null flag.
        fTitle = fContent = fCategory = false;
        // Must run before the label lookups below. Repeated calls only put the same values again.
        initLocales();

        dropdown = view.findViewById(R.id.spinner1);
        titleEdit = view.findViewById(R.id.txtEditNewTitle);
        contentEdit = view.findViewById(R.id.txtEditNewPost);
        publish = view.findViewById(R.id.btn_post);
        back = view.findViewById(R.id.button_back);
        backScreen = view.findViewById(R.id.backScreen);
        titlePage = view.findViewById(R.id.title);
        categoryTitleEdit = view.findViewById(R.id.txtCategoryPost);
        postTitleL = view.findViewById(R.id.txtTitlePost);
        postContentL = view.findViewById(R.id.txtPost);
        scroll = view.findViewById(R.id.postBackground);
        Globals.Countries countryCode = Globals.getInstance().getCountry();

        // Section labels and the button text are shown in upper case; hints and the page title
        // keep their case.
        this.publish.setText(ButtonNewPost.get(countryCode).toUpperCase());
        this.titlePage.setText(PageTitle.get(countryCode));
        this.categoryTitleEdit.setText(Category.get(countryCode).toUpperCase());
        this.postTitleL.setText(PostTitle.get(countryCode).toUpperCase());
        this.postContentL.setText(PostContent.get(countryCode).toUpperCase());
        this.titleEdit.setHint(TitleHint.get(countryCode));
        this.contentEdit.setHint(PostHint.get(countryCode));
        // Stays disabled until checkEnableButton sees all three flags true.
        this.publish.setEnabled(false);


        API api = APIFactory.getInstance();
        ForumCategoriesRequest categoriesRequest = new ForumCategoriesRequest();
        // Created once per view and captured by every listener below, so they all fill in the same
        // request that publish sends.
        ForumPostAddRequest forumPostAddRequest = new ForumPostAddRequest();
        // Both requests carry the user id stored under "userId" in the private "UserData"
        // preferences, or "" when that key is absent.
        categoriesRequest.userid = forumPostAddRequest.userid = this.getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("userId", "");
        api.forumCategories(categoriesRequest).enqueue(new Callback<ForumCategoriesResponse>() {
            @Override
            public void onResponse(Call<ForumCategoriesResponse> call, Response<ForumCategoriesResponse> response) {
                Log.i(TAG, "HTTP STATUS: " + response.code());
                Log.i(TAG, "RESPONSE: " + new Gson().toJson(response.body()));
                // The user may have left the screen before the answer came.
                if (getActivity() == null) return;

                if (response.isSuccessful()) {
                    Log.i("FORUM", "Forum Categories request submitted to API." + response.body());

                    categories = response.body().categories;
                    // One slot more than the category count. With 3 categories, items has length
                    // 4: indexes 0 to 2 hold titles and index 3 holds the prompt.
                    items = new String[categories.size() + 1];
                    // After the loop, i equals categories.size(), which is exactly the last slot,
                    // where the prompt goes.
                    Integer i = 0;
                    while (i < categories.size()) {
                        items[i] = categories.get(i).title;
                        i++;
                    }
                    items[i] = CategoryHint.get(Globals.getInstance().getCountry());

                    // The last entry is the hint; it is selected initially but hidden from the list
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, items) {
                        @Override
                        public int getCount() {
                            // With 4 items this returns 3, so the dropdown rows are only the real
                            // categories.
                            return items.length-1;
                        }
                    };

                    dropdown.setAdapter(adapter);
                    // Index categories.size(), the prompt entry, so no category is chosen at
                    // first.
                    dropdown.setSelection(items.length - 1);
                }
            }

            @Override
            public void onFailure(Call<ForumCategoriesResponse> call, Throwable t) {
            }
        });



        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Ignores the prompt index. Because items follows categories order, position 1
                // takes its id from categories.get(1). fCategory is never set back to false once a
                // real category is picked.
                if(position < items.length - 1) {
                    categoryTitle = items[position];
                    forumPostAddRequest.categoryid = categories.get(position).categoryID;
                    fCategory = true;
                    checkEnableButton(fTitle, fContent, fCategory);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only an entirely empty field clears the flag, so a title of just spaces counts
                // as filled.
                if(charSequence.toString().equals("")) {
                    fTitle = false;
                    checkEnableButton(fTitle, fContent, fCategory);
                } else {
                    fTitle = true;
                    checkEnableButton(fTitle, fContent, fCategory);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the request title in step with every edit. The publish tap copies it once
                // more anyway.
                forumPostAddRequest.title = titleEdit.getText().toString();
            }
        });


        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Same rule as the title: any text at all, spaces included, marks the content as
                // present.
                if(charSequence.toString().equals("")) {
                    fContent = false;
                    checkEnableButton(fTitle, fContent, fCategory);
                } else {
                    fContent = true;
                    checkEnableButton(fTitle, fContent, fCategory);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                forumPostAddRequest.content = contentEdit.getText().toString();
            }
        });


        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }

        });

        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads both fields so the request carries exactly the text on screen at the
                // moment of the tap.
                forumPostAddRequest.title = titleEdit.getText().toString();
                forumPostAddRequest.content = contentEdit.getText().toString();
                addPost(forumPostAddRequest);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the screen through the activity's own back handling; nothing is sent.
                getActivity().onBackPressed();

            }
        });

        return view;
    }

    /**
     * Shows a blocking loading dialog, posts the request, and closes the dialog in both the
     * response and failure callbacks. On a successful response it logs analytics, may prompt for a
     * review, and opens the category screen. Any other response just closes the dialog and leaves
     * the form as it is.
     */
    public void addPost(ForumPostAddRequest forumPostAddRequest) {
        LoadingDialog loadingDialog = new LoadingDialog(this.getActivity());
        loadingDialog.show();

        API api = APIFactory.getInstance();
        api.forumPostAdd(forumPostAddRequest).enqueue(new Callback<ForumPostAddResponse>() {
            @Override
            public void onResponse(Call<ForumPostAddResponse> call, Response<ForumPostAddResponse> response) {
                Log.i(TAG, "HTTP STATUS: " + response.code());
                Log.i(TAG, "RESPONSE: " + new Gson().toJson(response.body()));

                // Dismissed before the status check, so the dialog closes for error responses too.
                loadingDialog.dismiss();

                if (response.isSuccessful()) {
                    Log.i("FORUM", "Forum post add submitted to API." + response.body());
                    // body() is read only after isSuccessful() returned true.
                    Log.i("FORUM", "Forum postid its " + response.body().postID);

                    AnalyticsHelper.getInstance().logEvent("forum_create_post");
                    // The post is saved; the screen left meanwhile has nothing more to show.
                    if (getActivity() == null) return;

                    // Left to the helper, which gets both the context and the activity.
                    SharedPreferencesHelper.checkAndPromptReview(getContext(),getActivity());

                    // The category screen reads "categoryID" and "categoryTitle" from its
                    // arguments. The id comes from the request's categoryid, set when the spinner
                    // selection changed.
                    BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.FORUM_CATEGORY);
                    Bundle args = new Bundle();
                    args.putString("categoryID", forumPostAddRequest.categoryid);
                    args.putString("categoryTitle", categoryTitle);
                    // The cast below needs the host activity to be a MainTabHostActivityBase. The
                    // new screen is pushed onto the active tab.
                    fragment.setArguments(args);
                    ((MainTabHostActivityBase)(getActivity())).pushContentToActiveTab(fragment, null, false, "");
                }
            }

            @Override
            public void onFailure(Call<ForumPostAddResponse> call, Throwable t) {
                // Publish can be tapped again.
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * Fills all eight label maps for the same seven countries. HashMap.put replaces any existing
     * value, so calling this on every onCreateView leaves the contents unchanged.
     */
    public static void initLocales() {
        ButtonNewPost.put(Globals.Countries.GB, "Publish");
        ButtonNewPost.put(Globals.Countries.FR, "Publier");
        ButtonNewPost.put(Globals.Countries.DE, "Veröffentlichen");
        ButtonNewPost.put(Globals.Countries.SE, "Publicera");
        ButtonNewPost.put(Globals.Countries.ES, "Publicar");
        ButtonNewPost.put(Globals.Countries.IT, "Pubblica");
        ButtonNewPost.put(Globals.Countries.MX, "Publicar");

        PageTitle.put(Globals.Countries.GB, "New post");
        PageTitle.put(Globals.Countries.FR, "Nouveau message");
        PageTitle.put(Globals.Countries.DE, "Neuer Beitrag");
        PageTitle.put(Globals.Countries.SE, "Nytt inlägg");
        PageTitle.put(Globals.Countries.ES, "Nuevo post");
        PageTitle.put(Globals.Countries.IT, "Nuovo post");
        PageTitle.put(Globals.Countries.MX, "Nuevo post");

        Category.put(Globals.Countries.GB, "Category");
        Category.put(Globals.Countries.FR, "Catégorie");
        Category.put(Globals.Countries.DE, "Kategorie");
        Category.put(Globals.Countries.SE, "Kategori");
        Category.put(Globals.Countries.ES, "Categoria");
        Category.put(Globals.Countries.IT, "Categoria");
        Category.put(Globals.Countries.MX, "Categoria");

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

        TitleHint.put(Globals.Countries.GB, "Type  your title");
        TitleHint.put(Globals.Countries.FR, "Rédigez votre titre");
        TitleHint.put(Globals.Countries.DE, "Schreibe den Titel");
        TitleHint.put(Globals.Countries.SE, "Skriv din titel");
        TitleHint.put(Globals.Countries.ES, "Escribe tu título");
        TitleHint.put(Globals.Countries.IT, "Scrivi il titolo");
        TitleHint.put(Globals.Countries.MX, "Escribe tu título");

        PostHint.put(Globals.Countries.GB, "Type your post");
        PostHint.put(Globals.Countries.FR, "Rédigez votre message");
        PostHint.put(Globals.Countries.DE, "Schreibe deinen neuen Beitrag");
        PostHint.put(Globals.Countries.SE, "Skriv ditt inlägg");
        PostHint.put(Globals.Countries.ES, "Escribe tu post ");
        PostHint.put(Globals.Countries.IT, "Scrivi il tuo post");
        PostHint.put(Globals.Countries.MX, "Escribe tu post");

        CategoryHint.put(Globals.Countries.GB, "Select a category");
        CategoryHint.put(Globals.Countries.FR, "Sélectionnez une catégorie");
        CategoryHint.put(Globals.Countries.DE, "Wähle eine Kategorie aus");
        CategoryHint.put(Globals.Countries.SE, "Välj kategori");
        CategoryHint.put(Globals.Countries.ES, "Selecciona una categoria");
        CategoryHint.put(Globals.Countries.IT, "Seleziona una categoria");
        CategoryHint.put(Globals.Countries.MX, "Selecciona una categoria");
    }

    /**
     * Callers pass the current field values. The button turns on only when all three are true and
     * is turned off in every other case, so it also switches off again when a field is cleared.
     */
    public void checkEnableButton(Boolean fTitle, Boolean fContent, Boolean fCategory){
        if(fTitle && fContent && fCategory)
            this.publish.setEnabled(true);
        else
            this.publish.setEnabled(false);
    }

    /**
     * Hides the tab bar while the keyboard is open, giving the form more room.
     */
    private void onKeyboardVisible() {
        showTabBar(false);
    }

    /**
     * Brings the tab bar back once the keyboard is gone.
     */
    private void onKeyboardHidden() {

        showTabBar(true);
    }

}
