/*
 * Response body carrying a single user ID string.
 */
package it.fentabex.api.responses;

public class RegisterAddResponse {
    public String userID;
}
