package it.fentabex.features.comments.views;

/**
 * The "no comments yet" row of the comments list.
 */
public class NoCommentsConfig {
    public String title;
}
