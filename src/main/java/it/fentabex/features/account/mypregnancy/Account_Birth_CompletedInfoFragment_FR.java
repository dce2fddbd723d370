/*
 * Adds nothing, so it shows the base defaults and returns home.
 */
package it.fentabex.features.account.mypregnancy;

public class Account_Birth_CompletedInfoFragment_FR extends Account_Birth_CompletedInfoFragmentBase {
}
