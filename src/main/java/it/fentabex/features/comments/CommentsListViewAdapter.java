/*
 * Turns a mixed list of plain objects into rows for the comments screen. getView chooses a
 * renderer from the item's simple class name. Comment items become CommentItemView rows with a
 * like toggle and a context popup, and article or video header configs become a top view that is
 * then cached for position 0. Fruit widget configs are rendered with their footer hidden, and any
 * other type falls back to an inflated empty layout. The adapter holds the caller's own list, so
 * changeItem edits it in place and refresh must follow to redraw; user actions reach the host
 * through CommentListAdapterCallbacks.
 */
package it.fentabex.features.comments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.models.CommentItem;
import it.fentabex.features.comments.views.CommentItemView;
import it.fentabex.features.comments.views.NoCommentsConfig;
import it.fentabex.features.comments.views.NoCommentsView;
import it.fentabex.features.home.views.FruitWithDataSwipeWidget;
import it.fentabex.features.home.views.FruitWithDataSwipeWidgetConfig;
import it.fentabex.features.home.views.FruitWithProgressSwipeWidget;
import it.fentabex.features.home.views.FruitWithProgressSwipeWidgetConfig;
import it.fentabex.features.knowledge.Knowledge_ArticleCommentTopConfig;
import it.fentabex.features.knowledge.Knowledge_ArticleCommentTopView;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.features.video.Video_VideoCommentTopConfig;
import it.fentabex.features.video.Video_VideoCommentTopView;

import java.util.List;

/**
 * Overrides getCount, getItem and getView to read straight from items, and builds every row view
 * fresh, ignoring convertView, except the cached top view.
 */
public class CommentsListViewAdapter extends ArrayAdapter<Object> {

    private final static String TAG = "CommentListView";

    private final Activity activity;
    private final List<Object> items;
    private final LayoutInflater vi;
    private final CommentListAdapterCallbacks callbacks;

    private final Typeface fontRegular;
    private final Typeface fontBold;
    private final Typeface fontOpenSansLight;

    private int progressPercent;

    /**
     * Set together when an article or video header is rendered, so that getView can return topView
     * for position 0 instead of building it again.
     */
    private boolean topViewRendered;
    private View topView;

    public CommentsListViewAdapter(Activity activity, List<Object> items, CommentListAdapterCallbacks callbacks) {
        super(activity, 0, items);
        this.activity = activity;
        this.items = items;
        this.callbacks = callbacks;

        // Used only by renderEmpty to inflate the fallback layout.
        vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontRegular = Typeface.createFromAsset(activity.getAssets(), "fonts/PlayfairDisplay-Regular.ttf");
        fontBold = Typeface.createFromAsset(activity.getAssets(), "fonts/PlayfairDisplay-Bold.ttf");
        fontOpenSansLight = Typeface.createFromAsset(activity.getAssets(), "fonts/OpenSans-Light.ttf");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id shifts when items are inserted or
        // removed before it.
        return position;
    }

    /**
     * Replaces the element by removing it and reinserting at the same index, so the list size
     * stays the same. Because items is the constructor's list, its owner sees the change, but
     * nothing redraws until refresh is called; a position outside the list throws from remove.
     */
    public void changeItem(int _position, Object _item){
        items.remove(_position);
        items.add(_position, _item);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        View newView = null;

        final Object item = items.get(position);
        // Once an article or video top view has been built, position 0 returns that same view,
        // whatever convertView the list passes. Nothing in this class resets the flag, so a new
        // top item at position 0 is not re-rendered.
        if ((position == 0) && (topViewRendered)) {
            Log.wtf(TAG, "==> topview recycled");
            return topView;
        }

        // Dispatch is by simple class name, so a subclass of a handled type, or a renamed type,
        // falls through to renderEmpty; for example a CommentItem gives "CommentItem" and goes to
        // renderCommentItem.
        String simpleName = item.getClass().getSimpleName();
        Log.wtf("Adapter", "==> " + position + " class: " + simpleName);

        // refactoring:
        // this method shouldn know about specific item implementation!

        switch (simpleName) {
            case "NoCommentsConfig":
                newView = renderNoCommentsView((NoCommentsConfig) item, parent, activity);
                break;

            case "CommentItem":
                newView = renderCommentItem((CommentItem) item, parent, activity);
                break;

            // The flags are written onto the list's own config object, so they stay set on that
            // item after the row is built.
            case "FruitWithProgressSwipeWidgetConfig":
                FruitWithProgressSwipeWidgetConfig fruitWithProgressSwipeWidgetConfig = (FruitWithProgressSwipeWidgetConfig) item;
                fruitWithProgressSwipeWidgetConfig.hideFooter = true;
                fruitWithProgressSwipeWidgetConfig.addExtraBottomMargin = true;
                newView = renderTopFruitWithProgress(fruitWithProgressSwipeWidgetConfig, parent, activity);
                break;


            case "FruitWithDataSwipeWidgetConfig":
                FruitWithDataSwipeWidgetConfig fruitWithDataSwipeWidgetConfig = (FruitWithDataSwipeWidgetConfig) item;
                fruitWithDataSwipeWidgetConfig.hideFooter = true;
                fruitWithDataSwipeWidgetConfig.addExtraBottomMargin = true;
                newView = renderTopFruitWithData(fruitWithDataSwipeWidgetConfig, parent, activity);
                break;


            // Only the article and video headers are cached; after this, the guard above returns
            // the same view for every later call at position 0.
            case "Knowledge_ArticleCommentTopConfig":
                newView = renderArticleTop((Knowledge_ArticleCommentTopConfig) item, parent, activity);
                topView = newView;
                topViewRendered = true;
                break;

            case "Video_VideoCommentTopConfig":
                newView = renderVideoTop((Video_VideoCommentTopConfig) item, parent, activity);
                topView = newView;
                topViewRendered = true;
                break;

            // Unknown item types still get a row, from the empty layout, so the list count and the
            // shown rows stay aligned.
            default:
                newView = renderEmpty(parent, activity);
                break;
        }

        return newView;
    }

    private View renderTopFruitWithProgress(FruitWithProgressSwipeWidgetConfig item,
                                            final ViewGroup parent, Activity activity) {
        FruitWithProgressSwipeWidget fruitWithProgressSwipeWidget =
                new FruitWithProgressSwipeWidget(activity);

        fruitWithProgressSwipeWidget.render(item);

        return fruitWithProgressSwipeWidget;
    }

    private View renderTopFruitWithData(FruitWithDataSwipeWidgetConfig item,
                                        final ViewGroup parent, Activity activity) {
        FruitWithDataSwipeWidget fruitWithDataSwipeWidget =
                new FruitWithDataSwipeWidget(activity);

        fruitWithDataSwipeWidget.render(item);

        return fruitWithDataSwipeWidget;
    }

    /**
     * The header views, unlike the fruit widgets and the empty-state view, receive callbacks so
     * they can report to the host.
     */
    private View renderArticleTop(Knowledge_ArticleCommentTopConfig item,
                               final ViewGroup parent, Activity activity) {

        Knowledge_ArticleCommentTopView knowledgeArticleInfoView =
                new Knowledge_ArticleCommentTopView(activity);

        knowledgeArticleInfoView.render(item, callbacks);

        return knowledgeArticleInfoView;
    }

    private View renderVideoTop(Video_VideoCommentTopConfig item,
                                  final ViewGroup parent, Activity activity) {

        Video_VideoCommentTopView videoArticleInfoView =
                new Video_VideoCommentTopView(activity);

        videoArticleInfoView.render(item, callbacks);

        return videoArticleInfoView;
    }

    private View renderNoCommentsView(NoCommentsConfig item, final ViewGroup parent, Activity activity) {

        NoCommentsView noCommentsView =
                new NoCommentsView(activity);

        noCommentsView.render(item);

        return noCommentsView;
    }

    /**
     * Builds a comment row and wires two footer actions. The like button updates the comment and
     * the view at once, and the context button opens a CommentsPopupMenu whose chosen options are
     * forwarded to callbacks.
     */
    private View renderCommentItem(final CommentItem comment, final ViewGroup parent, final Activity activity) {

        final CommentItemView commentItemView =
                new CommentItemView(activity);

        commentItemView.render(comment);

        commentItemView.footerOnLikeClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles optimistically: liked and likeCounter change on the list's CommentItem
                // before the host is told, and the view is then updated from those fields, so a
                // count of 5 shows 6 after a like and 5 again after an unlike.
                if(comment.liked) {
                    comment.liked = false;
                    comment.likeCounter -=1;
                    // callbacks may be null; the local state and the view still change without it.
                    if (callbacks != null) {
                        callbacks.onCommentUnlike(comment);
                    }
                } else {
                    comment.liked = true;
                    comment.likeCounter +=1;
                    if (callbacks != null) {
                        callbacks.onCommentLike(comment);
                    }
                }
                commentItemView.setLikeState(comment.liked);
                commentItemView.setLikeCount(comment.likeCounter);
            }
        });

        commentItemView.footerOnContextMenuClick(new CommentContextMenuClickListener(comment){
            public void onClick(View view) {
                // The button's top edge in screen coordinates is passed to the host with the
                // comment, so the host can position content relative to the tapped row.
                Rect globalVisibleRect = new Rect();
                view.getGlobalVisibleRect(globalVisibleRect);

                Log.wtf("ContextClick", " globalVisibleRect.top = " + globalVisibleRect.top
                        + " comment = " + comment.commentID);

                if (callbacks != null) {
                    callbacks.onContextItemClicked(comment, globalVisibleRect.top);
                }

                String userCountry = "";
                String countryCode = "";
                // isOriginal is computed once per comment and then kept on the item, so later taps
                // reuse it. The code takes characters 3 and 4 of originalLanguage and upper-cases
                // them, so originalLanguage must be at least five characters long; for example
                // "es_MX" gives "MX", which matches a user whose country is MX and sets isOriginal
                // to true.
                if (comment.isOriginal == null) {
                    if (comment.originalLanguage != null) {
                        countryCode = comment.originalLanguage.substring(3,5).toUpperCase();
                    }

                    userCountry = Globals.getInstance().getCountry().toString();

                    if (countryCode != null && countryCode.equals(userCountry))
                        comment.isOriginal = true;
                    else
                        comment.isOriginal = false;
                }

                // These three keys are what CommentsPopupMenu reads to decide which buttons show
                // and how the language button is labelled.
                CommentsPopupMenu fragment = new CommentsPopupMenu();
                Bundle b = new Bundle();
                b.putBoolean("mine", comment.mine);
                b.putBoolean("isOriginal", comment.isOriginal);
                b.putString("originalLanguage", comment.originalLanguage);
                fragment.setArguments(b);

                fragment.setOnEventListener(new CommentsPopupMenu.OnEventListener() {
                    @Override
                    public void itemChanged(boolean result) {

                    }

                    @Override
                    public void menuOptionSelected(String option) {
                        // The option strings are the fixed ones CommentsPopupMenu sends. Matching
                        // is case-insensitive through toUpperCase, and any other option is
                        // ignored.
                        switch (option.toUpperCase()) {
                            case "DELETE_COMMENT":
                                callbacks.onCommentDelete(comment);
                                break;
                            case "REPORT_COMMENT":
                                callbacks.onCommentReport(comment);
                                break;
                            case "LIKE_COMMENT":
                                callbacks.onCommentLikeWeek(comment);
                                break;
                            case "TOGGLE_TRANSLATION":
                                callbacks.onCommentTranslate(comment);
                                break;
                        }
                    }
                });

                // The cast requires the adapter's activity to be a MainTabHostActivityBase,
                // otherwise it throws ClassCastException; the popup is added under the tag
                // "CommentPopUp".
                fragment.show(((MainTabHostActivityBase)activity).getSupportFragmentManager(), "CommentPopUp");
            }
        });

        return commentItemView;
    }

    /**
     * Inflated without attaching to parent, since the list view adds the returned row itself.
     */
    private View renderEmpty(final ViewGroup parent, Activity activity) {
        return vi.inflate(R.layout.widget_empty, parent, false);
    }

    /**
     * Implemented by the host. The like, unlike and context-click calls come from the row buttons,
     * and delete, report, translate and onCommentLikeWeek come from options chosen in the popup.
     */
    public interface CommentListAdapterCallbacks {
        void onCommentLike(CommentItem comment);
        void onCommentReport(CommentItem comment);
        void onCommentDelete(CommentItem comment);
        void onCommentTranslate(CommentItem comment);

        void onCommentUnlike(CommentItem comment);
        void onCommentLikeWeek(CommentItem comment);
        void onTopViewRendered();
        void onContextItemClicked(CommentItem comment, int viewTopPosition);

    }

    private class ViewHolder {
        TextView lblIntro;
        TextView lblHeading;
    }
}
