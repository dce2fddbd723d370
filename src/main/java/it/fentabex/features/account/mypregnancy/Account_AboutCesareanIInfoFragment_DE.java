/*
 * Adds nothing; shows the base's cesarean texts, and OK pops back.
 */
package it.fentabex.features.account.mypregnancy;

public class Account_AboutCesareanIInfoFragment_DE extends Account_AboutCesareanIInfoFragmentBase {
}
