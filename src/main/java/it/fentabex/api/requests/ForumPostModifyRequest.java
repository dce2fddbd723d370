/*
 * A userid and a postid with the replacement title and content.
 */
package it.fentabex.api.requests;

public class ForumPostModifyRequest {
    public String userid;
    public String postid;
    public String title;
    public String content;
}
