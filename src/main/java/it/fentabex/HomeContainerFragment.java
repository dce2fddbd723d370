/*
 * Tab container whose root screen is the fragment ViewRouter returns for ViewID.HOME.
 */
package it.fentabex;

import androidx.fragment.app.Fragment;

import it.fentabex.helpers.ViewRouter;

/** The Home tab. */
public class HomeContainerFragment extends BaseContainerFragment {

    @Override
    protected Fragment getRootFragment() {
        return ViewRouter.getFragmentView(ViewRouter.ViewID.HOME);
    }
}
