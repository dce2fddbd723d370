/*
 * A userid and the articleid of a single article.
 */
package it.fentabex.api.requests;

public class ArticleRequest {
    public String userid;
    public String articleid;
}
