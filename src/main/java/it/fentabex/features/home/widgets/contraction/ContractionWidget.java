package it.fentabex.features.home.widgets.contraction;

import it.fentabex.BaseFragment;

/** The contraction tracker (ViewRouter CONTRACTION_TRACKER): a plain screen. */
public class ContractionWidget extends BaseFragment {
}
