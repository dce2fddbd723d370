/*
 * One comment with current and original text, original language, like state and count, and an int
 * commentType. isOriginal is a boxed Boolean and may be null.
 */
package it.fentabex.api.models;

public class CommentItem {
    public String commentID;
    public String comment;
    public String originalComment;
    public String originalLanguage;
    public Boolean isOriginal;
    public boolean mine;
    public boolean liked;
    public int likeCounter;
    public int commentType;
}
