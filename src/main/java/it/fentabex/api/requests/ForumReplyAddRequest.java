/*
 * A userid, a postid, a replyid, and the reply's content.
 */
package it.fentabex.api.requests;

public class ForumReplyAddRequest {
    public String userid;
    public String postid;
    public String replyid;
    public String content;
}
