/*
 * Declares no members, so every behaviour comes unchanged from BaseFragment.
 */
package it.fentabex.features.account.mypregnancy;

import it.fentabex.BaseFragment;

public class Account_SetCesareanSectionDateFragment_SE extends BaseFragment {
}
