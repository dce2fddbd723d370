/*
 * Adds nothing; uses the base's texts, date display and save flow.
 */
package it.fentabex.features.account.mypregnancy;

public class Account_ConfirmBirthDateFragment_DE extends Account_ConfirmBirthDateFragmentBase {
}
