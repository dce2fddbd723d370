/*
 * A userid, the target objectID, commentType as a String, and the comment text.
 */
package it.fentabex.api.requests;

public class AddCommentRequest {
    public String userid;
    public String objectID;
    public String commentType;
    public String comment;
}
