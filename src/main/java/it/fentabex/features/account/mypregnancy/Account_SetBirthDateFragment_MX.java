/*
 * Declares no members of its own; all behaviour comes from BaseFragment.
 */
package it.fentabex.features.account.mypregnancy;

import it.fentabex.BaseFragment;

public class Account_SetBirthDateFragment_MX extends BaseFragment {
}
