package it.fentabex.features.share;

import it.fentabex.BaseFragment;

/** The share screen (ViewRouter SHARE): a plain screen. */
public class ShareFragment_MX extends BaseFragment {
}
