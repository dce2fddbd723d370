/*
 * Forum reply with current and original text, language, and like state. replies holds more Reply
 * objects, so replies nest to any depth.
 */
package it.fentabex.api.models;

import java.util.List;

public class Reply {
    public String replyID;
    public String postID;
    public String userID;
    public String userAlias;
    public String content;
    public String originalContent;
    public String originalLanguage;
    public String createDate;
    public Integer likeCounter;
    public Boolean isLiked;
    public List<Reply> replies;
}
