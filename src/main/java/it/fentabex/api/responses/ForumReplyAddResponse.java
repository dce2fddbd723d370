/*
 * Response body carrying a single reply ID string.
 */
package it.fentabex.api.responses;

public class ForumReplyAddResponse {
    public String replyID;
}
