/*
 * Forum post with ids, author alias, text, category title, date strings and counters. The counters
 * and isLiked are boxed, so each may be null.
 */
package it.fentabex.api.models;

public class Post {
    public String postID;
    public String userID;
    public String userAlias;
    public String title;
    public String content;
    public String categoryTitle;
    public String originalLanguage;
    public String createDate;
    public String modifiedDate;
    public Integer replyCounter;
    public Integer likeCounter;
    public Integer viewCounter;
    public Boolean isLiked;

    public Post() {
    }

    /**
     * Copies every field. Strings and boxed numbers are immutable, so later assignments to the
     * copy leave other untouched. A null other throws NullPointerException.
     */
    public Post(Post other) {
        postID = other.postID;
        userID = other.userID;
        userAlias = other.userAlias;
        title = other.title;
        content = other.content;
        categoryTitle = other.categoryTitle;
        originalLanguage = other.originalLanguage;
        createDate = other.createDate;
        modifiedDate = other.modifiedDate;
        replyCounter = other.replyCounter;
        likeCounter = other.likeCounter;
        viewCounter = other.viewCounter;
        isLiked = other.isLiked;
    }
}
