/*
 * Adds nothing to Signup_ForgotPasswordActivityBase, so keeps its default English texts.
 */
package it.fentabex.features.signup;

public class Signup_ForgotPasswordActivity_FR extends Signup_ForgotPasswordActivityBase {
}
