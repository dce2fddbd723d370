package it.fentabex.features.overview;

import it.fentabex.BaseFragment;

/** The overview screen (ViewRouter OVERVIEW): a plain screen. */
public class OverviewFragment_MX extends BaseFragment {
}
