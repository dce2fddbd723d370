package it.fentabex.ui.mustupgrade;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;

import it.fentabex.R;

/**
 * Tells the user that this version of the app is too old: shows the teaser image and opens the
 * upgrade page. Arguments: "upgradeURL", "upgradeTeaserImageURL".
 */
public class MustUpgradeDialog extends DialogFragment {

    public static final String TAG = "MustUpgradeDialog";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.must_upgrade_dialog, container, false);
        String upgradeURL = getArguments().getString("upgradeURL");

        ImageView teaserImage = rootView.findViewById(R.id.teaserImage);
        Glide.with(this).load(getArguments().getString("upgradeTeaserImageURL")).fitCenter().into(teaserImage);

        rootView.findViewById(R.id.btnUpgrade).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeURL))));
        return rootView;
    }
}
