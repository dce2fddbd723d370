/*
 * Inherits everything from Signup_CreateAccountActivityBase, declaring no members of its own.
 */
package it.fentabex.features.signup;

public class Signup_CreateAccountActivity_MX extends Signup_CreateAccountActivityBase {
}
