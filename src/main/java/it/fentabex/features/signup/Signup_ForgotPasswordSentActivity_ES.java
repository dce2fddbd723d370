/*
 * Empty subclass: every behaviour and text comes from Signup_ForgotPasswordSentActivityBase
 * unchanged.
 */
package it.fentabex.features.signup;

public class Signup_ForgotPasswordSentActivity_ES extends Signup_ForgotPasswordSentActivityBase {
}
