/*
 * First name, last name and email of a new account.
 */
package it.fentabex.api.requests;

public class RegisterAddRequest {
    public String firstname;
    public String lastname;
    public String email;
}
