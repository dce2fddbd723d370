/*
 * A list title together with its ArticleResponse entries.
 */
package it.fentabex.api.responses;

import java.util.List;

public class ArticleListResponse {
    public String title;
    public List<ArticleResponse> articles;
}
