package it.fentabex.features.home.views;

import it.fentabex.features.comments.config.CommentBaseConfig;

/** Comment-screen config for a pregnancy week's comments, with the week's header card on top. */
public class FruitWithProgressSwipeWidgetConfig extends CommentBaseConfig {
    public String weekID;
    public boolean hideFooter;
    public boolean addExtraBottomMargin;
}
