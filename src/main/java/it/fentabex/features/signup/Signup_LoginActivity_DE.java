/*
 * Empty subclass of BaseActivity that adds no layout, texts or behaviour.
 */
package it.fentabex.features.signup;

import it.fentabex.BaseActivity;

public class Signup_LoginActivity_DE extends BaseActivity {
}
