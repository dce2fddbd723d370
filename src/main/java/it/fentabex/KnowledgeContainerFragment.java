/*
 * Tab container whose root screen is the fragment ViewRouter returns for
 * ViewID.ARTICLE_CATEGORIES.
 */
package it.fentabex;

import androidx.fragment.app.Fragment;

import it.fentabex.helpers.ViewRouter;

/** The Knowledge tab. */
public class KnowledgeContainerFragment extends BaseContainerFragment {

    @Override
    protected Fragment getRootFragment() {
        return ViewRouter.getFragmentView(ViewRouter.ViewID.ARTICLE_CATEGORIES);
    }
}
