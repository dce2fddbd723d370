/*
 * Adds no members; all behaviour comes from Account_Birth_ConfirmCompletedFragmentBase.
 */
package it.fentabex.features.account.mypregnancy;

public class Account_Birth_ConfirmCompletedFragment_ES extends Account_Birth_ConfirmCompletedFragmentBase {
}
