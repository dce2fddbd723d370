/*
 * Inflates the toolbar layout into itself and keeps the five child views it drives. Callers push
 * the like state, like count and comment count in through setters, choose whether the share button
 * shows, and attach their own click listeners. The view keeps no counts of its own; it shows what
 * it was last given.
 */
package it.fentabex.features.comments.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.fentabex.R;

/**
 * Toolbar under an article or video: like button and count, comment button and count, and a
 * share button that callers can hide.
 */
public class LikeCommentToolbarView extends LinearLayout {
    private final ImageView btnLike;
    private final TextView txtLikeCount;
    private final View btnComment;
    private final TextView txtCommentCount;
    private final View btnShare;

    /**
     * Takes an AttributeSet, so the toolbar can be declared directly in an XML layout.
     */
    public LikeCommentToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.like_comment_toolbar_view, this);
        btnLike = findViewById(R.id.toolbarLikeButton);
        txtLikeCount = findViewById(R.id.toolbarLikeCount);
        btnComment = findViewById(R.id.toolbarCommentButton);
        txtCommentCount = findViewById(R.id.toolbarCommentCount);
        btnShare = findViewById(R.id.toolbarShareButton);
    }

    public void setLikeState(boolean liked) {
        btnLike.setBackgroundResource(liked ? R.drawable.icon_like_full : R.drawable.icon_heart_empty);
    }

    /**
     * The count is shown as plain decimal digits, for example 12 shows "12", with no formatting
     * for large numbers.
     */
    public void setLikeCount(int count) {
        txtLikeCount.setText(Integer.toString(count));
    }

    public void setCommentCount(int count) {
        txtCommentCount.setText(Integer.toString(count));
    }

    /**
     * GONE rather than INVISIBLE, so a hidden share button also gives up its space in the row.
     */
    public void showShare(boolean show) {
        btnShare.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The count text gets the same listener as the icon, so a tap on the number acts as a like tap
     * too.
     */
    public void onLikeClick(View.OnClickListener listener) {
        btnLike.setOnClickListener(listener);
        txtLikeCount.setOnClickListener(listener);
    }

    public void onCommentClick(View.OnClickListener listener) {
        btnComment.setOnClickListener(listener);
    }
}
