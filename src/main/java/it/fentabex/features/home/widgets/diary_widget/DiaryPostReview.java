package it.fentabex.features.home.widgets.diary_widget;

import it.fentabex.BaseFragment;

/** A diary post (ViewRouter DIARY_ITEM): a plain screen. */
public class DiaryPostReview extends BaseFragment {
}
