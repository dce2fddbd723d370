package it.fentabex;

import androidx.fragment.app.Fragment;

/** The empty fragment behind each tab of the FragmentTabHost; the tabs' content lives in the pager. */
public class DummyTabFragment extends Fragment {
}
