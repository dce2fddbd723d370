/*
 * A userid, the reported replyid, and the decription text.
 */
package it.fentabex.api.requests;

public class ForumReplyReportRequest {
    public String userid;
    public String replyid;
    public String decription;
}
