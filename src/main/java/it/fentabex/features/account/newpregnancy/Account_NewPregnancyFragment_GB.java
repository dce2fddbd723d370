/*
 * Declares no members, so every behaviour comes unchanged from BaseFragment.
 */
package it.fentabex.features.account.newpregnancy;

import it.fentabex.BaseFragment;

public class Account_NewPregnancyFragment_GB extends BaseFragment {
}
