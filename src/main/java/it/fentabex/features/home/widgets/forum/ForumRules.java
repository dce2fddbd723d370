package it.fentabex.features.home.widgets.forum;

import it.fentabex.BaseFragment;

/** The forum's basic rules (FORUM_BASIC_RULES): a plain screen. */
public class ForumRules extends BaseFragment {
}
