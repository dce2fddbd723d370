/*
 * A userid and the replyid of the reply to delete.
 */
package it.fentabex.api.requests;

public class ForumReplyDeleteRequest {
    public String userid;
    public String replyid;
}
