/*
 * One forum category: its ID, title, image link and list of posts.
 */
package it.fentabex.api.responses;

import it.fentabex.api.models.Post;
import java.util.List;

public class ForumCategoryGetResponse {
    public List<Post> posts;
    public String categoryID;
    public String title;
    public String imageURL;
}
