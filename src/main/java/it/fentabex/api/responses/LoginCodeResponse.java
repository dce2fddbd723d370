/*
 * Response body with first and last name, user ID and signup status.
 */
package it.fentabex.api.responses;

public class LoginCodeResponse {
    public String firstname;
    public String lastname;
    public String userID;
    public String signupStatus;
}
