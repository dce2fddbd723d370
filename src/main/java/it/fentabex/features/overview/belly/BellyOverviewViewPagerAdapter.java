/*
 * Builds one page per BellyPic for the overview pager. Each page is an inflated item layout whose
 * image shows the photo, or a placeholder when the entry has none, and a tap reports the page
 * position to a single registered listener. instantiateItem returns the page view itself as the
 * key object, which isViewFromObject and destroyItem rely on.
 */
package it.fentabex.features.overview.belly;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.models.BellyPic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BellyOverviewViewPagerAdapter extends PagerAdapter {


    private final Map<Globals.Countries, String> pickerSubtitle = new HashMap<Globals.Countries, String>();
    private final Activity activity;
    private final LayoutInflater inflater;
    /**
     * The list reference passed in is kept as is; getCount and the positions follow it, so the
     * fragment's prefix list fixes the page count.
     */
    private final List<BellyPic> items;
    private OnEventListener mEventListener;
    static Button UploadButton;


    public BellyOverviewViewPagerAdapter(Activity activity, List<BellyPic> items) {
        this.activity = activity;
        this.items = items;
        initLocales();
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void initLocales() {

        // en-GB
        pickerSubtitle.put(Globals.Countries.GB, "Upload a photo");

        // it-IT
        pickerSubtitle.put(Globals.Countries.IT, "Carica la foto");

        // se
        pickerSubtitle.put(Globals.Countries.SE, "Ladda upp bild");

        // fr
        pickerSubtitle.put(Globals.Countries.FR, "Télécharger une photo");

        // de
        pickerSubtitle.put(Globals.Countries.DE, "Bild hochladen");

        // es
        pickerSubtitle.put(Globals.Countries.ES, "Subir la foto ");

        //es-mx
        pickerSubtitle.put(Globals.Countries.MX, "Subir la foto");
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }



    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        Log.wtf("ViewPage", "instantiateItem " + position);

        final BellyPic item = items.get(position);

        View view = inflater.inflate(R.layout.widget_belly_overview_scroll_item, container, false);

        ImageView iv_OverviewItem = view.findViewById(R.id.iv_OverviewItem);

        // The id lets the overview find this image again by week number.
        iv_OverviewItem.setId(position + 1);
        Log.i("IMAGEVIEW","This id was added: " + (position +1));

        // Converts 4 dp to pixels for the corner radius, truncating: a density of 2.75 gives 11
        // px.
        int round = (int) (4 * activity.getResources().getDisplayMetrics().density);

        if(item.photoURL != null){

            Glide.with(activity)
                    .load(item.photoURL)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(round)))
                    .into(iv_OverviewItem);

        }else{

            Glide.with(activity)
                    .load(R.drawable.belly_no_picture2)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(round)))
                    .into(iv_OverviewItem);
        }

        // position is captured per page, so each click reports the index that page was built for;
        // with no listener set, the tap is ignored.
        iv_OverviewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("IMAGEVIEW","This page was clicked: " + (position + 1));

                if(mEventListener != null){
                    mEventListener.itemClicked(true, position);
                }
            }
        });


        // The page must be added to the container here, because the pager only lays out views that
        // the container holds.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page view that instantiateItem returned; pages beyond the offscreen limit
        // are destroyed this way, and their image ids go with them.
        container.removeView((View) object);
    }


    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnEventListener(OnEventListener eventListener){
        mEventListener = eventListener;
    }


    //====================================================================================
    // Listener.
    //====================================================================================


    public interface OnEventListener{
        /**
         * success is always true from this adapter; currentweek is the 0-based page position.
         */
        void itemClicked(boolean success, int currentweek);

    }
}
