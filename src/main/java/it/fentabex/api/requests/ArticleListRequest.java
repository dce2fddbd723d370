/*
 * A userid and the categoryid whose articles are listed.
 */
package it.fentabex.api.requests;

public class ArticleListRequest {
    public String userid;
    public String categoryid;
}
