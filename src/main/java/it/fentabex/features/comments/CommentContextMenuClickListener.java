package it.fentabex.features.comments;

import android.view.View;

import it.fentabex.api.models.CommentItem;

/**
 * Click listener of a comment row's context button; it keeps the comment the row shows.
 */
public abstract class CommentContextMenuClickListener implements View.OnClickListener {
    protected final CommentItem comment;

    public CommentContextMenuClickListener(CommentItem comment) {
        this.comment = comment;
    }
}
