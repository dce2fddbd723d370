/*
 * Inflates the no-comments layout into itself and shows the title a NoCommentsConfig carries.
 */
package it.fentabex.features.comments.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.fentabex.R;

/**
 * The row shown when an object has no comments yet.
 */
public class NoCommentsView extends LinearLayout {
    private final TextView txtTitle;

    public NoCommentsView(Context context) {
        super(context);
        inflate(context, R.layout.comments_no_comments_view, this);
        txtTitle = findViewById(R.id.noCommentsTitle);
    }

    /**
     * Only the title text changes, so one view can be rendered again with another config.
     */
    public void render(NoCommentsConfig config) {
        txtTitle.setText(config.title);
    }
}
