/*
 * One forum post with author alias and ID, texts, original language, date, counters and replies;
 * the counters and isLiked are boxed types, so they can be null.
 */
package it.fentabex.api.responses;

import it.fentabex.api.models.Reply;

import java.util.List;

public class ForumPostGetResponse {
    public String userAlias;
    public String title;
    public String content;
    public String categoryTitle;
    public Integer replyCounter;
    public Integer likeCounter;
    public String userID;
    public String originalContent;
    public String originalLanguage;
    public String createDate;
    public Integer viewCounter;
    public Boolean isLiked;
    public List<Reply> replies;
}
