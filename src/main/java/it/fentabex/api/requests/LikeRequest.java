/*
 * A userID and an objectID; userID is spelled with a capital D.
 */
package it.fentabex.api.requests;

public class LikeRequest {
    public String userID;
    public String objectID;
}
