/*
 * One article's id, text, image, like state, like and comment counts, and a DisplayAd reference
 * that may be null.
 */
package it.fentabex.api.responses;

import it.fentabex.api.models.DisplayAd;

public class ArticleResponse {
    public String articleID;
    public String title;
    public String content;
    public String imageURL;
    public boolean isLiked;
    public int likeCounter;
    public int commentCounter;
    public DisplayAd displayAd;
}
