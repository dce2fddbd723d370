/*
 * A userID, the target objectID, and an isGlobal flag.
 */
package it.fentabex.api.requests;

public class CommentActionRequest {
    public String userID;
    public String objectID;
    public boolean isGlobal;
}
