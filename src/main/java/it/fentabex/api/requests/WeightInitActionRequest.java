/*
 * Carries a single userid string and nothing else.
 */
package it.fentabex.api.requests;

public class WeightInitActionRequest {
    public String userid;
}
