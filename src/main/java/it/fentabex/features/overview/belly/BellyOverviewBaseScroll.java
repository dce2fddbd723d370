/*
 * Shows a user's belly photos as a horizontally paging gallery, with a week picker, a description
 * label and an upload label kept in step with the selected page. onCreateView wires the views and
 * then asks the API for the full photo list. When that list arrives, the pager gets an adapter
 * over its first weeks, and the picker and menu start working. Tapping a page opens the full
 * photo, or, when the week has no photo and a pregnancy is active, launches the gallery picker,
 * whose result goes to a save dialog. After a save or a menu change, updateOverview fetches the
 * list again and redraws the pages already built. The static currentWeek is shared by all these
 * paths: it is a 1-based week on entry but a 0-based page index once the pager or picker moves.
 */
package it.fentabex.features.overview.belly;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.API;
import it.fentabex.api.APIFactory;
import it.fentabex.api.models.BellyPic;
import it.fentabex.api.requests.BellyListRequest;
import it.fentabex.api.responses.BellyListResponse;
import it.fentabex.features.home.widgets.belly.BellySavePhoto;
import it.fentabex.features.home.widgets.belly.BellyWidgetPhotoMenuDialog;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.helpers.GlobalSettings;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.pickers.WeekPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment arguments IntegerWeek and StringUserId must be set before the view is created,
 * because onCreateView reads them without a check.
 */
public class BellyOverviewBaseScroll extends BaseFragment {

    ViewPager viewPager;
    LinearLayout Overviewpics;
    WeekPicker weekPicker;
    /**
     * Week from the arguments, fixed after onCreateView; it limits how many pages updateOverview
     * redraws and is sent as MaxWeek to the full photo screen.
     */
    int lastweek;
    /**
     * Static, so shared with every instance of this class. It starts as the 1-based week from the
     * arguments and is overwritten with a 0-based page index by scrolling, the picker and page
     * taps; for example, week 20 in the arguments becomes index 19 when a scroll reports that
     * page.
     */
    static int currentWeek;
    BellyListRequest request;
    Uri imageUri;
    TextView Title;
    TextView description;
    TextView uptext;
    ImageButton ReviewMenu;
    ImageButton arrowb;
    ImageView photoItem;
    ImageView photo;
    static String userid;
    /**
     * Full list from the last successful list request. It stays null until that response arrives,
     * so the picker and the menu do nothing until then.
     */
    static ArrayList<BellyPic> bellypics;
    /**
     * Registered in onCreateView; clickedPhoto launches the gallery picker through it, and its
     * callback opens the save dialog.
     */
    static ActivityResultLauncher generalLauncher;

    public String weekLabel = "WEEK(H)";

    /**
     * Per-country texts filled by initLocales; a country with no entry makes get return null.
     */
    private final Map<Globals.Countries, String> pageTitle = new HashMap<Globals.Countries, String>();
    private final Map<Globals.Countries, String> pickerSubtitle = new HashMap<Globals.Countries, String>();
    private final Map<Globals.Countries, String> upload_text = new HashMap<Globals.Countries, String>();

    /**
     * Called on each view creation; repeated put calls overwrite the same keys, so each map holds
     * at most one entry per country.
     */
    public void initLocales() {

        // it-IT
        pageTitle.put(Globals.Countries.IT, "Foto della tua pancia");
        pickerSubtitle.put(Globals.Countries.IT, "Settimana");
        upload_text.put(Globals.Countries.IT, "Carica la foto");

        // se
        pageTitle.put(Globals.Countries.SE, "Bilder på magen");
        pickerSubtitle.put(Globals.Countries.SE, "Vecka");
        upload_text.put(Globals.Countries.SE, "Ladda upp bild");

        // es
        pageTitle.put(Globals.Countries.ES, "Foto del vientre");
        pickerSubtitle.put(Globals.Countries.ES, "Semana");
        upload_text.put(Globals.Countries.ES, "Subir la foto ");

        // fr
        pageTitle.put(Globals.Countries.FR, "Mon ventre");
        pickerSubtitle.put(Globals.Countries.FR, "Semaine");
        upload_text.put(Globals.Countries.FR, "Télécharger une photo");

        // de
        pageTitle.put(Globals.Countries.DE, "Mein Bauch");
        pickerSubtitle.put(Globals.Countries.DE, "Woche");
        upload_text.put(Globals.Countries.DE, "Bild hochladen");

        // en-GB
        pageTitle.put(Globals.Countries.GB, "My bump");
        pickerSubtitle.put(Globals.Countries.GB, "Week");
        upload_text.put(Globals.Countries.GB, "Upload a photo");

        // es-MX
        pageTitle.put(Globals.Countries.MX, "Foto del vientre");
        pickerSubtitle.put(Globals.Countries.MX, "Semana");
        upload_text.put(Globals.Countries.MX, "Subir la foto");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume(){
        super.onResume();
        // clickedPhoto darkens the upload label before the picker opens; coming back to this
        // screen resets it to the lighter shade.
        uptext.setBackgroundColor(getResources().getColor(R.color.purple600));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.widget_belly_overview_scroll, container, false);
        initLocales();

        arrowb = rootView.findViewById(R.id.btnArrowb);
        ReviewMenu = rootView.findViewById(R.id.btnReviewMenu);
        description = rootView.findViewById(R.id.txt_description);
        // Bundle.getInt returns 0 when the key is missing, which would leave the pager with no
        // pages, since the copy loop below runs while i < currentWeek.
        currentWeek = getArguments().getInt("IntegerWeek");
        lastweek = currentWeek;
        userid = getArguments().getString("StringUserId");
        Overviewpics = rootView.findViewById(R.id.gallery_overview);

        Title = rootView.findViewById(R.id.textView19);
        Title.setText(pageTitle.get(Globals.getInstance().getCountry()));

        uptext = rootView.findViewById(R.id.Upload_text);
        uptext.setText(upload_text.get(Globals.getInstance().getCountry()));

        // Set page scroller.
        viewPager = rootView.findViewById(R.id.viewPager);

        // Without an active pregnancy the menu is hidden, and the page listeners also hide the
        // upload label on pages without a photo.
        if(!GlobalSettings.getInstance().hasActivePregnancy()){
            ReviewMenu.setVisibility(View.GONE);
        }


        // Keeps up to 40 pages on each side of the current one attached, so updateOverview can
        // still find their image views by id after a save.
        viewPager.setOffscreenPageLimit(40);
        // Turning off padding clipping and adding 55 px of side padding lets the neighbouring
        // pages show at the edges of the pager.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(55, 0, 55, 0);


        // Pager positions match indices in bellypics, since the adapter's list is a prefix of it.
        // This listener is added before any adapter exists, and weekPicker is assigned further
        // down. Pages only change after the response callback sets the adapter, and Retrofit on
        // Android runs that callback on the main thread after this method returns.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.wtf("viewPager", "onPageSelected " + position);
                weekPicker.scrollToItem(position);
                if (bellypics.get(position).description != null){
                    description.setText(bellypics.get(position).description);
                    description.setVisibility(View.VISIBLE);
                }
                else{
                    description.setVisibility(View.INVISIBLE);
                }
                // A page with a photo hides the upload label but keeps its space; with no photo,
                // the label shows only during an active pregnancy.
                if(bellypics.get(position).photoURL != null){uptext.setVisibility(View.INVISIBLE);}
                else{

                    if(!GlobalSettings.getInstance().hasActivePregnancy()){
                        uptext.setVisibility(View.GONE);
                    }
                    else{
                        uptext.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //
            }
        });

        generalLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),new ActivityResultCallback<ActivityResult>(){
            @Override
            public void onActivityResult(ActivityResult result) {
                // A cancelled pick or a null result only logs, and nothing is saved.
                if (result != null && result.getResultCode() == Activity.RESULT_OK ) {
                    Intent data = result.getData();

                    // data.getData() is the URI of the picked image. It is held in a field until
                    // openSavePicture hands it to the save dialog, which decodes it: a photo's
                    // pixels are too large for the arguments a fragment saves with its state.
                    imageUri = data.getData();
                    openSavePicture();
                    Log.d("GALLERY", "everything ok");
                }else{
                    Log.d("GALLERY", "Error with gallery");
                }


            }
        });

        // get values from API
        final API api = APIFactory.getInstance();
        request = new BellyListRequest();
        request.userid = userid;
        // The callback runs on the main thread, so it can touch the views directly.
        api.listBellyPic(request).enqueue(new Callback<BellyListResponse>() {

            @Override
            public void onResponse(Call<BellyListResponse> call, Response<BellyListResponse> response) {
                // note when status code is not 2xx the response is NOT successful even though the request succeeded
                Log.i(TAG, "HTTP STATUS: " + response.code());
                Log.i(TAG, "RESPONSE: " + new Gson().toJson(response.body()));

                // A screen already left has no activity to build its pages on.
                if (response.isSuccessful() && getActivity() != null) {
                    Log.i("UPDATE","Update request submitted to API." + response.body());
                    bellypics = response.body().bellypics;
                    List<BellyPic> newlist = new ArrayList<BellyPic>();
                    // Copies at most currentWeek entries and stops early if the list is shorter:
                    // week 20 with 40 entries gives 20 pages, and with 12 entries gives 12.
                    for (int i = 0; i < bellypics.size() && i < currentWeek; i++) {
                        newlist.add(bellypics.get(i));
                    }
                    BellyOverviewViewPagerAdapter bellyadapter = new BellyOverviewViewPagerAdapter(getActivity(), newlist);
                    viewPager.setAdapter(bellyadapter);
                    // Selects week currentWeek as index currentWeek-1. ViewPager clamps an index
                    // past the end to the last page, so week 20 over 12 pages shows page 12.
                    viewPager.setCurrentItem(currentWeek-1);

                    // The adapter reports the tapped page's 0-based position, which clickedPhoto
                    // stores as currentWeek.
                    bellyadapter.setOnEventListener(new BellyOverviewViewPagerAdapter.OnEventListener() {
                        @Override
                        public void itemClicked(boolean success, int currentweek) {

                            if (success){
                                clickedPhoto(currentweek);
                            }
                        }
                    });


                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                // Stores the index of the leftmost visible page on every scroll
                                // frame, so currentWeek follows the pager as a 0-based index that
                                // the menu, clickedPhoto and the save dialog read.
                                BellyOverviewBaseScroll.this.currentWeek = position;
                            }

                            @Override
                            public void onPageSelected(int position) {

                                Log.i("TAG", "position: " + position);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                                //
                            }
                        }
                    );
                }
            }


            // A failed load leaves the pager without an adapter and bellypics as it was.
            @Override
            public void onFailure(Call<BellyListResponse> call, Throwable t) {
                // something went wrong
            }
        });


        weekPicker = rootView.findViewById(R.id.weekPickerBelly);
        weekPicker.setTitle(pickerSubtitle.get(Globals.getInstance().getCountry()));
        // Seeded with the week from the arguments; this runs before any list response, since that
        // callback comes later on the main thread.
        weekPicker.initWeeks(BellyOverviewBaseScroll.currentWeek, 40);
        weekPicker.setOnWeekSelectedListener(new WeekPicker.OnWeekSelectedListener() {
            @Override
            public void onWeekSelected(int week) {
                Log.w("WeekPicker", "==> onWeekSelected :: week " + week + " selected");
                if (bellypics == null) {
                    return;
                }
                // Picker weeks are 1-based and pages are 0-based: picking week 12 selects index
                // 11, and that index also drives the label check below.
                BellyOverviewBaseScroll.currentWeek = week-1;
                viewPager.setCurrentItem(currentWeek);
                if(bellypics.get(currentWeek).photoURL != null){uptext.setVisibility(View.INVISIBLE);}
                else{
                    if(!GlobalSettings.getInstance().hasActivePregnancy()){
                        uptext.setVisibility(View.GONE);
                    }
                    else{
                        uptext.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // MENU
        ReviewMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bellypics == null) {
                    return;
                }
                BellyWidgetPhotoMenuDialog dialog = new BellyWidgetPhotoMenuDialog();

                Bundle bundle = new Bundle();
                // IntegerWeek here is the 0-based index held in currentWeek, while openSavePicture
                // sends the index plus one.
                bundle.putString("ImageURL", bellypics.get(currentWeek).photoURL);
                bundle.putString("StringUserId", userid);
                bundle.putInt("IntegerWeek", BellyOverviewBaseScroll.currentWeek);
                dialog.setArguments(bundle);

                // A change made in the dialog reloads the list and redraws the pages.
                dialog.setOnEventListener(new BellyWidgetPhotoMenuDialog.OnEventListener() {
                    @Override
                    public void itemChanged(boolean success) {
                        if (success) {
                            Log.d("BellyPic", "Overview itemChanged received");
                            updateOverview(currentWeek);
                        }
                    }
                });

                // Requires the host activity to be a MainTabHostActivityBase, because the cast
                // throws otherwise.
                dialog.show(((MainTabHostActivityBase) getActivity()).getSupportFragmentManager(), "BellyDialog");
            }
        });

        setActionBarTitle(rootView, pageTitle.get(Globals.getInstance().getCountry()));
        showTabBar(false);

        return rootView;
    }



    /**
     * Takes the 0-based page index from the adapter. For a week without a photo it opens the
     * system image picker, but only while a pregnancy is active; otherwise the tap does nothing
     * beyond darkening the label. A week with a photo opens the full photo screen for the same
     * index. Example: tapping page 5, whose entry has no photoURL, sets currentWeek to 5 and, with
     * an active pregnancy, launches the picker.
     */
    public void clickedPhoto(int currentweek){
        currentWeek = currentweek;
        uptext.setBackgroundColor(getResources().getColor(R.color.purple800));
        if (bellypics.get(currentweek).photoURL == null) {
            if(GlobalSettings.getInstance().hasActivePregnancy()) {
                Intent picturePick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                picturePick.setType("image/*");
                generalLauncher.launch(picturePick);
            }

        } else {
            openFullPhoto();
        }
    }

    /**
     * Pushes the full photo screen onto the active tab, passing the photo of entry currentWeek,
     * that index as IntegerWeek and lastweek as MaxWeek. It reads bellypics, so it is reached only
     * through a page tap after the list has loaded.
     */
    public void openFullPhoto() {
        BaseFragment containerFragment = ViewRouter.getFragmentView(ViewRouter.ViewID.BELLY_FULL_PHOTO);
        MainTabHostActivityBase activity = (MainTabHostActivityBase) getActivity();
        Bundle pictureData = new Bundle();
        pictureData.putString("ImageURL", bellypics.get(currentWeek).photoURL);
        pictureData.putString("StringUserId", userid);
        pictureData.putInt("IntegerWeek", currentWeek);
        pictureData.putInt("MaxWeek", lastweek);
        containerFragment.setArguments(pictureData);
        activity.pushContentToActiveTab(containerFragment, null, false, "");

    }

    /**
     * Hands the picked image URI and the week to the save dialog. The week is currentWeek + 1,
     * which turns the 0-based index into a week number: index 11 is sent as week 12.
     */
    private void openSavePicture() {
        BellySavePhoto containerFragment = new BellySavePhoto();
        Bundle bundle = new Bundle();
        bundle.putInt("IntegerWeek", currentWeek + 1 );
        bundle.putString("StringUserId", userid);
        bundle.putParcelable("ImageUri", imageUri);
        containerFragment.setArguments(bundle);

        containerFragment.setOnEventListener(new BellySavePhoto.OnEventListener() {
            @Override
            public void itemChanged(boolean success) {
                if (success) {
                    Log.d("BellyPic", "Overview itemChanged received");
                    updateOverview(currentWeek);
                }
            }
        });

        // open dialog
        containerFragment.show(((MainTabHostActivityBase) getActivity()).getSupportFragmentManager(), "BellySavePhoto");
    }

    /**
     * Fetches the list again and redraws the existing pages in place rather than building a new
     * adapter. The parameter currentWeek hides the static field, so the labels below follow the
     * index passed in; both callers pass the static value.
     */
    public void updateOverview(int currentWeek){
        final API api = APIFactory.getInstance();
        request = new BellyListRequest();
        request.userid = userid;
        api.listBellyPic(request).enqueue(new Callback<BellyListResponse>() {

            @Override
            public void onResponse(Call<BellyListResponse> call, Response<BellyListResponse> response) {
                // note when status code is not 2xx the response is NOT successful even though the request succeeded
                Log.i(TAG, "HTTP STATUS: " + response.code());
                Log.i(TAG, "RESPONSE: " + new Gson().toJson(response.body()));

                if (response.isSuccessful() && getActivity() != null) {
                    // bellypics now holds the fresh list, so later reads by the picker, the menu
                    // and page taps see the update.
                    bellypics = response.body().bellypics;
                    // The adapter gave the image views ids 1, 2 and so on, so entry i is found by
                    // id i + 1. Only the first lastweek entries are visited, matching the page
                    // count built from the week in the arguments.
                    for (int i = 0; i < bellypics.size() && i < lastweek; i++) {
                        Log.i("IMAGEVIEW", "This id was check: " + (i + 1));
                        ImageView iv_overviewitem = viewPager.findViewById(i + 1);
                        if (bellypics.get(i).photoURL != null) {

                            // Each image is reloaded from the fresh list, so a newly saved or
                            // removed photo replaces the old image or the placeholder.
                            Glide.with(getActivity())
                                    .load(bellypics.get(i).photoURL)
                                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(95)))
                                    .into(iv_overviewitem);
                        } else {
                            Glide.with(getActivity())
                                    .load(R.drawable.belly_no_picture2)
                                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(95)))
                                    .into(iv_overviewitem);
                        }
                    }

                    if (bellypics.get(currentWeek).description != null){
                        description.setText(bellypics.get(currentWeek).description);
                        description.setVisibility(View.VISIBLE);
                    }
                    else{
                        description.setVisibility(View.INVISIBLE);
                    }
                    if (bellypics.get(currentWeek).photoURL != null) {
                        uptext.setVisibility(View.INVISIBLE);
                    } else {
                        uptext.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<BellyListResponse> call, Throwable t) {
                // something went wrong
            }
        });
    }
}
