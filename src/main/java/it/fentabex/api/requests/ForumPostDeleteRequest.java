/*
 * A userid and the postid of the post to delete.
 */
package it.fentabex.api.requests;

public class ForumPostDeleteRequest {
    public String userid;
    public String postid;
}
