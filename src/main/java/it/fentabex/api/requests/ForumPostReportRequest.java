/*
 * A userid, the reported postid, and a free-text description.
 */
package it.fentabex.api.requests;

public class ForumPostReportRequest {
    public String userid;
    public String postid;
    public String description;
}
