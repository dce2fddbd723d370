/*
 * Tab container whose root screen is the fragment ViewRouter returns for ViewID.FORUM_OVERVIEW.
 */
package it.fentabex;

import androidx.fragment.app.Fragment;

import it.fentabex.helpers.ViewRouter;

/** The Forum tab. */
public class ForumContainerFragment extends BaseContainerFragment {

    @Override
    protected Fragment getRootFragment() {
        return ViewRouter.getFragmentView(ViewRouter.ViewID.FORUM_OVERVIEW);
    }
}
