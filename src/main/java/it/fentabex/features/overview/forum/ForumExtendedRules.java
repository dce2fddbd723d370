package it.fentabex.features.overview.forum;

import it.fentabex.BaseFragment;

/** The forum's extended rules (FORUM_RULES): a plain screen. */
public class ForumExtendedRules extends BaseFragment {
}
