/*
 * A userid and an objectID, both plain strings.
 */
package it.fentabex.api.requests;

public class ForumPostLikeRequest {
    public String userid;
    public String objectID;
}
