package it.fentabex.features.overview.mood;

import it.fentabex.BaseFragment;

/** The mood overview (ViewRouter MOOD_OVERVIEW): a plain screen. */
public class MoodOverviewFragment_MX extends BaseFragment {
}
