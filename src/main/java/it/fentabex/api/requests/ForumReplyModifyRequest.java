/*
 * A userid and a replyid with the replacement content.
 */
package it.fentabex.api.requests;

public class ForumReplyModifyRequest {
    public String userid;
    public String replyid;
    public String content;
}
