/*
 * Adds nothing; shows the base's abortion texts and home-tab button.
 */
package it.fentabex.features.account.mypregnancy;

public class Account_Birth_TerminatedAbortionFragment_FR extends Account_Birth_TerminatedAbortionFragmentBase {
}
