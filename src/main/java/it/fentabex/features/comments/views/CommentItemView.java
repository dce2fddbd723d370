/*
 * Inflates the comment row layout into itself and keeps its four child views, which are looked up
 * once. render fills the text, the like icon and the like count from a CommentItem. The setters
 * let a caller update the like state and count after a tap without rendering again. The view holds
 * no comment itself, so callers attach click handling through the two footer methods.
 */
package it.fentabex.features.comments.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.fentabex.R;
import it.fentabex.api.models.CommentItem;

/**
 * One comment row: the text, and a footer with the like button, the like count and the context
 * button.
 */
public class CommentItemView extends LinearLayout {
    private final TextView txtComment;
    private final ImageView btnLike;
    private final TextView txtLikeCount;
    private final View btnContextMenu;

    /**
     * All four ids must exist in the inflated layout; a missing one leaves its field null and the
     * first setter call on it fails.
     */
    public CommentItemView(Context context) {
        super(context);
        inflate(context, R.layout.comments_item_view, this);
        txtComment = findViewById(R.id.commentText);
        btnLike = findViewById(R.id.commentLikeButton);
        txtLikeCount = findViewById(R.id.commentLikeCount);
        btnContextMenu = findViewById(R.id.commentContextButton);
    }

    /**
     * The comment's like fields go through the same setters a caller uses later, so both paths
     * draw the same icon and count.
     */
    public void render(CommentItem comment) {
        txtComment.setText(comment.comment);
        setLikeState(comment.liked);
        setLikeCount(comment.likeCounter);
    }

    /**
     * true shows the full like icon and false the empty heart; only the background resource
     * changes, so the click listener stays.
     */
    public void setLikeState(boolean liked) {
        btnLike.setBackgroundResource(liked ? R.drawable.icon_like_full : R.drawable.icon_heart_empty);
    }

    public void setLikeCount(int count) {
        txtLikeCount.setText(Integer.toString(count));
    }

    public void footerOnLikeClick(View.OnClickListener listener) {
        btnLike.setOnClickListener(listener);
    }

    public void footerOnContextMenuClick(View.OnClickListener listener) {
        btnContextMenu.setOnClickListener(listener);
    }
}
