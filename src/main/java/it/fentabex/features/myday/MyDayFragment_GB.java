package it.fentabex.features.myday;

import it.fentabex.BaseFragment;

/** The my-day screen (ViewRouter MYDAY): a plain screen. */
public class MyDayFragment_GB extends BaseFragment {
}
