/*
 * A userID, the reported commentID, and a free-text description.
 */
package it.fentabex.api.requests;

public class ReportCommentRequest {
    public String userID;
    public String commentID;
    public String description;
}
