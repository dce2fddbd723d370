/*
 * A userid and the postid of the post to fetch.
 */
package it.fentabex.api.requests;

public class ForumPostGetRequest {
    public String userid;
    public String postid;
}
