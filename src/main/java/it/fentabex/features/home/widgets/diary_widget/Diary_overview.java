package it.fentabex.features.home.widgets.diary_widget;

import it.fentabex.BaseFragment;

/** The diary overview (ViewRouter DIARY_OVERVIEW): a plain screen. */
public class Diary_overview extends BaseFragment {
}
