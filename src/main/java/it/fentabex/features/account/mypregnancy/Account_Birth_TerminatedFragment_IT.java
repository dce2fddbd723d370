/*
 * Adds nothing; uses the base's texts and status-recording buttons.
 */
package it.fentabex.features.account.mypregnancy;

public class Account_Birth_TerminatedFragment_IT extends Account_Birth_TerminatedFragmentBase {
}
