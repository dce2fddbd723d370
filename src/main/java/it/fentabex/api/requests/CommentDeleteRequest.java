/*
 * A userID, the commentID to delete, and an isGlobal flag.
 */
package it.fentabex.api.requests;

public class CommentDeleteRequest {
    public String userID;
    public String commentID;
    public boolean isGlobal;
}
