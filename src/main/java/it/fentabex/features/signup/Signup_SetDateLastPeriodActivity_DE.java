package it.fentabex.features.signup;

/**
 * Empty subclass: uses the base class's default texts and all its behaviour.
 */
public class Signup_SetDateLastPeriodActivity_DE extends Signup_SetDateLastPeriodActivityBase {
}
