/*
 * Carries a single userid string and nothing else.
 */
package it.fentabex.api.requests;

public class InsuranceSignupRequest {
    public String userid;
}
