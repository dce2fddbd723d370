/*
 * A userID together with an int weight value.
 */
package it.fentabex.api.requests;

public class AddWeightRequest {
    public String userID;
    public int weight;
}
