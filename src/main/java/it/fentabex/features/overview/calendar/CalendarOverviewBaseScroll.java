package it.fentabex.features.overview.calendar;

import it.fentabex.BaseFragment;

/** The pregnancy calendar (ViewRouter CALENDAR_OVERVIEW): a plain screen. */
public class CalendarOverviewBaseScroll extends BaseFragment {
}
