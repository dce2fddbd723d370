/*
 * Declares no members of its own; all behaviour comes from BaseFragment.
 */
package it.fentabex.features.account;

import it.fentabex.BaseFragment;

public class Account_SettingsFragment_ES extends BaseFragment {
}
