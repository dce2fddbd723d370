/*
 * Response body carrying a single post ID string.
 */
package it.fentabex.api.responses;

public class ForumPostAddResponse {
    public String postID;
}
