package it.fentabex.features.comments.config;

/**
 * What the comments screen shows comments of: the object's id and its kind ("ARTICLE", "VIDEO").
 */
public class CommentBaseConfig {
    public String objectID;
    public String commentType;
}
