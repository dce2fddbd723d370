package it.fentabex.features.home.widgets.training;

import it.fentabex.BaseFragment;

/** The training overview (ViewRouter TRAINING_OVERVIEW): a plain screen. */
public class TrainingOverviewBase extends BaseFragment {
}
