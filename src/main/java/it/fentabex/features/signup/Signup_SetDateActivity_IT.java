/*
 * Empty subclass: every behaviour and text comes from Signup_SetDateActivityBase unchanged.
 */
package it.fentabex.features.signup;

public class Signup_SetDateActivity_IT extends Signup_SetDateActivityBase {
}
