package it.fentabex.features.weekly_questions;

import it.fentabex.BaseFragment;

/** The weekly questions overview (ViewRouter WEEKLY_QUESTIONS_OVERVIEW): a plain screen. */
public class WeeklyQuestionsOverview_DE extends BaseFragment {
}
