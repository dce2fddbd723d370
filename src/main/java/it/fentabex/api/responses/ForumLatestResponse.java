/*
 * Response body wrapping one list of Post entries in a public field.
 */
package it.fentabex.api.responses;

import it.fentabex.api.models.Post;

import java.util.List;

public class ForumLatestResponse {
    public List<Post> posts;
}
