package it.fentabex.features.myday;

import it.fentabex.BaseFragment;

/** The inactive my-day screen (ViewRouter MYDAY_INACTIVE): a plain screen. */
public class MyDayInactiveFragment_IT extends BaseFragment {
}
