/*
 * Carries a single email string and nothing else.
 */
package it.fentabex.api.requests;

public class RequestCodeRequest {
    public String email;
}
