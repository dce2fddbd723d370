/*
 * Loads the image at the "ImageURL" argument into a full-screen ImageView and hides the tab bar
 * while the photo is shown.
 */
package it.fentabex.features.home.widgets.belly;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import it.fentabex.BaseFragment;
import it.fentabex.R;

/** One belly photo ("ImageURL") over the whole screen. */
public class BellyFullPhoto extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.widget_belly_full_photo, container, false);
        // getArguments must be non-null here; the image loads asynchronously after the view is
        // returned.
        Glide.with(this).load(getArguments().getString("ImageURL")).fitCenter().into((ImageView) view.findViewById(R.id.ivFullPhoto));
        // The tab bar is hidden here, so whichever screen comes next has to show it again.
        showTabBar(false);
        return view;
    }
}
