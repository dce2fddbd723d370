/*
 * An email address and the code entered for it.
 */
package it.fentabex.api.requests;

public class LoginCodeRequest {
    public String email;
    public String code;
}
