package it.fentabex.features.Intro;

import it.fentabex.BaseActivity;

/** The intro screen (ViewRouter INTRO): a plain activity. */
public class Intro_Activity extends BaseActivity {
}
