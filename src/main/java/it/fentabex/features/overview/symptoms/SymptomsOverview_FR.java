package it.fentabex.features.overview.symptoms;

import it.fentabex.BaseFragment;

/** The symptoms overview (ViewRouter SYMPTOMS_OVERVIEW): a plain screen. */
public class SymptomsOverview_FR extends BaseFragment {
}
