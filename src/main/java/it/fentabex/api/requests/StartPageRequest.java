/*
 * Carries a single userid string and nothing else.
 */
package it.fentabex.api.requests;

public class StartPageRequest {
    public String userid;
}
