/*
 * Tab container whose root screen is the fragment ViewRouter returns for ViewID.FEATURES.
 */
package it.fentabex;

import androidx.fragment.app.Fragment;

import it.fentabex.helpers.ViewRouter;

/** The Features tab. */
public class FeaturesContainerFragment extends BaseContainerFragment {

    @Override
    protected Fragment getRootFragment() {
        return ViewRouter.getFragmentView(ViewRouter.ViewID.FEATURES);
    }
}
