/*
 * Adds nothing to Signup_ConfirmDateActivityBase, so keeps its default English texts.
 */
package it.fentabex.features.signup;

public class Signup_ConfirmDateActivity_ES extends Signup_ConfirmDateActivityBase {
}
