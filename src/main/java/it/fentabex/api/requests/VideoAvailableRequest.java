/*
 * Carries a single userId string; note the capital I.
 */
package it.fentabex.api.requests;

public class VideoAvailableRequest {
    public String userId;
}
