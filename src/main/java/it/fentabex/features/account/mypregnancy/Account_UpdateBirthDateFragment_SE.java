/*
 * Declares no members, so every behaviour comes unchanged from BaseFragment.
 */
package it.fentabex.features.account.mypregnancy;

import it.fentabex.BaseFragment;

public class Account_UpdateBirthDateFragment_SE extends BaseFragment {
}
