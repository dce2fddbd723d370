package it.fentabex.features.week;

import it.fentabex.BaseFragment;

/** The week screen (ViewRouter WEEK): a plain screen. */
public class WeekFragment_DE extends BaseFragment {
}
