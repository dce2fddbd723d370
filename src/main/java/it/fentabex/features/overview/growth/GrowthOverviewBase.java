package it.fentabex.features.overview.growth;

import it.fentabex.BaseFragment;

/** The growth overview (ViewRouter GROWTH_OVERVIEW): a plain screen. */
public class GrowthOverviewBase extends BaseFragment {
}
