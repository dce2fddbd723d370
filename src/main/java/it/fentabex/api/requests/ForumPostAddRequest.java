/*
 * A userid, a categoryid, and the title and content of a new post.
 */
package it.fentabex.api.requests;

public class ForumPostAddRequest {
    public String userid;
    public String categoryid;
    public String title;
    public String content;
}
