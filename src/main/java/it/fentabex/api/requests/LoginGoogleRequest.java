/*
 * A Google sign-in token along with a first and last name.
 */
package it.fentabex.api.requests;

public class LoginGoogleRequest {
    public String token;
    public String firstname;
    public String lastname;
}
