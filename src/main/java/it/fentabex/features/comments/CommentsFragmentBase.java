/*
 * Shows a paged list of comments for one object, lets the user post, like, unlike, translate,
 * report and delete comments, and sends each action to the comment API through Retrofit.
 * onCreateView builds the views and reads the fragment's config to choose the object id and
 * comment type, then loads the first page; the scroll listener loads later pages. All rows live in
 * one shared list, items, which the adapter reads: the config as top view at index 0, then an
 * optional "no comments" placeholder, then CommentItem rows. The adapter reports row actions back
 * through the callback interface, and the context-menu actions work on the comment stored by the
 * last onContextItemClicked. For week comments, a global counter in Globals is raised or lowered
 * alongside posts and deletes.
 */
package it.fentabex.features.comments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.models.CommentItem;
import it.fentabex.api.requests.AddCommentRequest;
import it.fentabex.api.requests.CommentActionRequest;
import it.fentabex.api.requests.CommentDeleteRequest;
import it.fentabex.api.requests.ListCommentRequest;
import it.fentabex.api.requests.ReportCommentRequest;
import it.fentabex.features.comments.views.NoCommentsConfig;
import it.fentabex.features.home.views.FruitWithDataSwipeWidgetConfig;
import it.fentabex.features.home.views.FruitWithProgressSwipeWidgetConfig;
import it.fentabex.features.knowledge.Knowledge_ArticleCommentTopConfig;
import it.fentabex.features.video.Video_VideoCommentTopConfig;
import it.fentabex.helpers.Formatters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The public label strings are copied into views while onCreateView runs, so any change to them
 * must be made before the view is created to show up.
 */
public class CommentsFragmentBase extends BaseFragment implements CommentsListViewAdapter.CommentListAdapterCallbacks {


    /**
     * Holds the two upper-case characters cut from a comment's originalLanguage in
     * onContextItemClicked. It is not cleared, so a comment without originalLanguage is compared
     * using the value left by an earlier comment.
     */
    public String country_comment;
    public String country_user;

    /**
     * These labels are read only once, when the matching views are set up, and are never re-read
     * afterwards.
     */
    public String pageTitle = "Comments";
    public String noCommentsTitle = "Be the first to comment!";
    public String contextMenuLikeLabel = "Like";
    public String contextMenuReportLabel = "Report post / user";
    public String contextMenuDeleteLabel = "Delete";
    public String contextMenuOriginalLabel = " See post in original language";
    public String contextMenuTranslatedLabel = "Show translation";

    public String reportPostTitle = "Report post / user";
    public String reportPostHeadingText = "Description (Optional)";
    public String reportPostText = "Thanks for making us aware of potentially inappropriate content.\n\nAfter you have submitted your report we will investigate and take approprate action.\n\n" +
            "We only remove contents that is in violation of the Baby Mam Community Guidelines.";
    public String reportPostButtonText = "SUBMIT";

    public String confirmDeleteText = "Are you sure you want to delete your comment?";
    public String confirmDeleteOK = "OK";
    public String confirmDeleteCancel = "Cancel";

    private Typeface fontOpenSansRegular;
    private Typeface fontOpenSansSemiBold;
    private Typeface fontPlayfairDisplayRegular;

    /**
     * Mixed row list shared with the adapter by reference: the config object, an optional
     * NoCommentsConfig, then CommentItem rows. Every change to it has to be followed by
     * refreshListView so the adapter sees it.
     */
    private ArrayList<Object> items;

    private ListView commentsListView;
    private CommentsListViewAdapter adapter;
    private EditText commentEditText;

    private View contextMenuOverlay;
    private View contextMenu;
    private View contextMenuLike;
    private View contextMenuDelete;
    private View contextMenuReport;
    private View contextMenuOriginal;
    TextView contextMenuOriginalLabelTextView;
    private View contextOriginalLine;

    private View reportCommentOverlay;

    private NoCommentsConfig noCommentsConfig;
    /**
     * True while a list request is in flight. Both the first load and scroll-triggered loads check
     * it, so only one page request runs at a time.
     */
    private boolean loading = false;

    /**
     * Both stay empty when config is null or of a class the switch in initFromConfig does not
     * name. Requests are then sent with an empty object id and without isGlobal.
     */
    private String objectID = "";
    private String commentType = "";
    /**
     * Page size. A page that returns fewer rows than this sets hasMore to false, which stops
     * further paging.
     */
    private final int takeCount = 10;
    /**
     * Offset of the next page. It is advanced only after a successful list response.
     */
    private int skipIndex = 0;
    private boolean hasMore = true;

    /**
     * When false, the scroll listener always sends 500 to triggerActionbarUpdate, which keeps the
     * action bar fully coloured.
     */
    private boolean updateNavbarOnScroll = true;

    /**
     * Set by onContextItemClicked. The like, report and delete actions read this field rather than
     * an argument.
     */
    private CommentItem contextMenu_selectedComment;

    /**
     * Keyed by comment id. It holds the text a comment showed before it was switched to its
     * original language.
     */
    public Map<String, String> translatedTexts = new HashMap<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs the base onCreate and then the base onCreateView before anything in this class
        // reads the context or the config.
        super.onCreate(savedInstanceState);
        super.onCreateView(inflater, container, savedInstanceState);
        fontOpenSansRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
        fontOpenSansSemiBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Semibold.ttf");
        fontPlayfairDisplayRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/PlayfairDisplay-Regular.ttf");

        View target = inflater.inflate(R.layout.comments_fragment, container, false);
        showTabBar(false);

        setActionBarTitle(target, pageTitle);

        // The list must exist before initFromConfig adds the top view and before initListView
        // hands the list to the adapter.
        items = new ArrayList<>();

        // Has to run before initContextMenu and loadComments, because both read the commentType or
        // objectID that it sets.
        initFromConfig();

        initInputView(target);
        initListView(target);
        initContextMenu(target);
        initReportCommentView(target);

        // First page: skipIndex is still 0 here, so this asks for rows 0 to 9.
        loadComments(skipIndex, takeCount);

        return target;
    }


    private void initFromConfig() {

        // With no config, there is no top view and objectID and commentType keep their empty
        // defaults.
        if (config != null) {
            addTopView();

            String simpleName = config.getClass().getSimpleName();
            Log.wtf("initFromConfig", "==> Configuration: " + simpleName);

            // Chooses the case by the runtime class's simple name, not by instanceof. A subclass
            // with another name falls to default, but its config is still shown as the top view.
            switch (simpleName) {
                case "FruitWithProgressSwipeWidgetConfig":
                    objectID = ((FruitWithProgressSwipeWidgetConfig) config).weekID;
                    commentType = "WEEK";
                    break;
                case "FruitWithDataSwipeWidgetConfig":
                    objectID = ((FruitWithDataSwipeWidgetConfig) config).weekID;
                    commentType = "WEEK";
                    break;
                case "Knowledge_ArticleCommentTopConfig":
                    Knowledge_ArticleCommentTopConfig articleConfig = (Knowledge_ArticleCommentTopConfig) config;
                    objectID = articleConfig.objectID;
                    commentType = articleConfig.commentType;
                    // Article and video screens turn scroll-driven colouring off and set the
                    // action bar straight to full colour.
                    updateNavbarOnScroll = false;
                    updateActionBarColor(1);
                    break;
                case "Video_VideoCommentTopConfig":
                    Video_VideoCommentTopConfig videoConfig = (Video_VideoCommentTopConfig) config;
                    objectID = videoConfig.objectID;
                    commentType = videoConfig.commentType;
                    updateNavbarOnScroll = false;
                    updateActionBarColor(1);
                    break;
                default:
                    break;
            }
        }
    }

    private void addTopView() {
        // Index 0 is reserved for the config, so comment rows and the placeholder are always
        // inserted after it.
        items.add(0, config);
    }

    private void addNoCommentsView() {
        noCommentsConfig = new NoCommentsConfig();
        noCommentsConfig.title = noCommentsTitle;
        // Index 1 places this view directly under the top view at index 0, when there is one.
        items.add(Math.min(1, items.size()), noCommentsConfig);
    }

    private void removeNoCommentsView() {
        try {
            items.remove(noCommentsConfig);
            refreshListView();
        } catch (Exception e) {
            Log.e("removeNoCommentsView", e.getMessage());
        }
    }

    /**
     * post queues the scroll on the list view's message queue so it runs after the pending layout.
     * Position 1 is the first row below the top view.
     */
    private final void scrollToFirstItem() {
        commentsListView.post(new Runnable() {
            public void run() {
                commentsListView.smoothScrollToPosition(1);
            }
        });
    }

    private void initListView(View target) {
        commentsListView = target.findViewById(R.id.commentsListView);
        commentsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Converts 60 dp to pixels; at density 2 this gives detectTopValue 120.
                float d = getResources().getDisplayMetrics().density;
                int detectTopValue = (int) (60 * d);

                // load the next page once the end of the list is reached
                if(firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    // The loading flag stops repeated onScroll calls at the list end from firing
                    // duplicate requests. hasMore stops requests once a short page has arrived.
                    if (!loading && hasMore) {
                        loading = true;
                        loadComments(skipIndex, takeCount);
                    }
                }

                if (updateNavbarOnScroll) {
                    int firstVisiblePosition = view.getFirstVisiblePosition();
                    View c = view.getChildAt(0);

                    if (c != null) {
                        // Worked case at density 2: when the top row's top is at -400, percentVal
                        // is 120 + 400 = 520. On position 0 this becomes 520 - 300 = 220, and
                        // triggerActionbarUpdate turns that into 220 / 300 ≈ 0.73.
                        int percentVal = detectTopValue - c.getTop();

                        if (firstVisiblePosition == 0) {
                            percentVal -= 300;
                            if (percentVal < 0) {
                                percentVal = 0;
                            }
                            triggerActionbarUpdate(percentVal);
                        }
                        else {
                            // Once the top row has scrolled away, 500 / 300 is over 1 and is
                            // clamped, so the bar is fully coloured.
                            triggerActionbarUpdate(500);
                        }
                    }
                }
                else {
                    triggerActionbarUpdate(500);
                }

            }

        });

        // The adapter receives the same items list, not a copy, so later adds and removes reach it
        // after notifyDataSetChanged.
        adapter = new CommentsListViewAdapter(getActivity(), items, this);
        commentsListView.setAdapter(adapter);
    }

    private void initInputView(View target) {
        Button emoji_1 = target.findViewById(R.id.emoji_1);
        Button emoji_2 = target.findViewById(R.id.emoji_2);
        Button emoji_3 = target.findViewById(R.id.emoji_3);
        Button emoji_4 = target.findViewById(R.id.emoji_4);
        Button emoji_5 = target.findViewById(R.id.emoji_5);
        Button emoji_6 = target.findViewById(R.id.emoji_6);
        Button emoji_7 = target.findViewById(R.id.emoji_7);
        Button emoji_8 = target.findViewById(R.id.emoji_8);

        // Inserts the button's text at the cursor's start position, so an emoji replaces nothing
        // and lands before any selected text.
        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (v instanceof Button) {
                    Button b = (Button)v;
                    Log.wtf("EMOJI", b.getText().toString());
                    commentEditText.getText().insert(commentEditText.getSelectionStart(), b.getText().toString());
                }
            }
        };

        emoji_1.setOnClickListener(clickListener);
        emoji_2.setOnClickListener(clickListener);
        emoji_3.setOnClickListener(clickListener);
        emoji_4.setOnClickListener(clickListener);
        emoji_5.setOnClickListener(clickListener);
        emoji_6.setOnClickListener(clickListener);
        emoji_7.setOnClickListener(clickListener);
        emoji_8.setOnClickListener(clickListener);

        commentEditText = target.findViewById(R.id.commentEditText);
        commentEditText.setTextSize(14);
        commentEditText.setTypeface(fontOpenSansRegular);

        Button sendBtn = target.findViewById(R.id.commentSendButton);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is trimmed and then passed through Formatters.removeMultipleLineBreaks
                // before its length is checked.
                String text = commentEditText.getText().toString().trim();
                text = Formatters.removeMultipleLineBreaks(text);
                // Text that is empty after trimming sends nothing and leaves the field as it is.
                if (text.length() > 0) {
                    postComment(text);
                    //update comment count
                    if (commentType.equals("WEEK")) {
                        // The count goes up as soon as the request is queued, before the server
                        // confirms the comment; postFailed takes it back if the post fails.
                        Globals.getInstance().currentWeek_commentCount += 1;
                    }

                    // The field is cleared right away. If the post fails, postFailed writes the
                    // same text back into it.
                    commentEditText.setText("");
                    closeKeyboard();
                }

            }
        });
    }

    private void initContextMenu(View target) {

        contextMenuOverlay = target.findViewById(R.id.contextMenuOverlay);
        contextMenuOverlay.setClickable(true);
        contextMenuOverlay.setOnClickListener((v) -> {
            v.setVisibility(View.GONE);
        });

        contextMenuLike = target.findViewById(R.id.contextMenuLike);
        contextMenuLike.setClickable(true);
        contextMenuLike.setOnClickListener((v) -> {
            contextMenuLike();
        });

        TextView contextMenuLikeLabelTextView = target.findViewById(R.id.contextMenuLikeLabel);
        contextMenuLikeLabelTextView.setTypeface(fontOpenSansRegular);
        contextMenuLikeLabelTextView.setText(contextMenuLikeLabel);


        contextMenuDelete = target.findViewById(R.id.contextMenuDelete);
        contextMenuDelete.setClickable(true);
        contextMenuDelete.setOnClickListener((v) -> {
            contextMenuDelete();
        });

        TextView contextMenuDeleteLabelTextView = target.findViewById(R.id.contextMenuDeleteLabel);
        contextMenuDeleteLabelTextView.setTypeface(fontOpenSansRegular);
        contextMenuDeleteLabelTextView.setText(contextMenuDeleteLabel);

        contextMenuReport = target.findViewById(R.id.contextMenuReport);
        contextMenuReport.setClickable(true);
        contextMenuReport.setOnClickListener((v) -> {
            contextMenuReport();
        });

        TextView contextMenuReportLabelTextView = target.findViewById(R.id.contextMenuReportLabel);
        contextMenuReportLabelTextView.setTypeface(fontOpenSansRegular);
        contextMenuReportLabelTextView.setText(contextMenuReportLabel);

        contextMenuOriginal = target.findViewById(R.id.contextMenuOriginal);
        contextOriginalLine = target.findViewById(R.id.OriginalLine);
        contextMenuOriginal.setClickable(true);
        contextMenuOriginal.setOnClickListener((v) -> {
            contextMenuOriginal();
        });
        // the original-language item is only shown for week comments
        if (commentType.equals("WEEK")) {
            // This only sets the starting state. onContextItemClicked sets both views again for
            // every comment it opens.
            contextMenuOriginal.setVisibility(View.VISIBLE);
            contextOriginalLine.setVisibility(View.VISIBLE);
        }
        else {
            contextMenuOriginal.setVisibility(View.GONE);
            contextOriginalLine.setVisibility(View.GONE);
        }
        contextMenuOriginalLabelTextView = target.findViewById(R.id.contextMenuOriginalLabel);
        contextMenuOriginalLabelTextView.setTypeface(fontOpenSansRegular);
        contextMenuOriginalLabelTextView.setText(contextMenuOriginalLabel);

        contextMenu = target.findViewById(R.id.contextMenu);
    }

    private void initReportCommentView(View target) {
        reportCommentOverlay = target.findViewById(R.id.reportCommentOverlay);
        reportCommentOverlay.setVisibility(View.GONE);
        reportCommentOverlay.setClickable(true);
        reportCommentOverlay.setOnClickListener((v) -> {
            reportCommentOverlay.setVisibility(View.GONE);
        });

        TextView headingTextView = target.findViewById(R.id.reportCommmentHeading);
        headingTextView.setTypeface(fontPlayfairDisplayRegular);
        headingTextView.setText(reportPostTitle);

        TextView textTextView = target.findViewById(R.id.reportCommentText);
        textTextView.setTypeface(fontOpenSansRegular);
        textTextView.setText(reportPostText);

        TextView descriptionTextView = target.findViewById(R.id.reportDescriptionLabel);
        descriptionTextView.setTypeface(fontOpenSansRegular);
        descriptionTextView.setText(reportPostHeadingText);

        EditText descriptionEditText = target.findViewById(R.id.reportDescriptionEditText);
        descriptionEditText.setTextSize(14);
        descriptionEditText.setTypeface(fontOpenSansRegular);

        Button sendButton = target.findViewById(R.id.reportSendButton);
        sendButton.setTypeface(fontOpenSansSemiBold);
        sendButton.setText(reportPostButtonText);
        // The first read is only logged; the trimmed text is what gets sent. The overlay is hidden
        // and the field cleared whether or not a comment was selected.
        sendButton.setOnClickListener(v -> {
            String description = descriptionEditText.getText().toString();
            Log.wtf("reportSendButton", "report description: " + description);

            description = descriptionEditText.getText().toString().trim();
            // With no comment selected, nothing is sent, but the overlay is still closed.
            if (contextMenu_selectedComment != null) {
                reportComment(contextMenu_selectedComment.commentID, description);
            }

            closeKeyboard();
            reportCommentOverlay.setVisibility(View.GONE);
            descriptionEditText.setText("");
        });

        // Closing discards the typed description, the same way a send does.
        ImageView closeBtn = target.findViewById(R.id.reportCommmentCloseIcom);
        closeBtn.setClickable(true);
        closeBtn.setOnClickListener((v) -> {
            closeKeyboard();
            reportCommentOverlay.setVisibility(View.GONE);
            descriptionEditText.setText("");
        });
    }

    private void loadComments(int skip, int take) {
        // This flag is set here as well as in onScroll, so the initial load from onCreateView also
        // blocks scroll-triggered loads until the request has ended.
        loading = true;

        ListCommentRequest r = new ListCommentRequest();
        // The user id comes from the "UserData" preferences; when it is missing, an empty string
        // is sent.
        r.userid = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("userId", "");
        r.objectID = objectID;
        r.skipCount = skip;
        r.takeCount = take;

        // Week comments are asked for with isGlobal set. Other types leave isGlobal at whatever
        // default the request class has.
        if (commentType.equals("WEEK")) {
            r.isGlobal = true;
        }

        Call<List<CommentItem>> call = APIFactory.getInstance().listComments(r);
        call.enqueue(new Callback<List<CommentItem>>() {
            @Override
            public void onResponse(Call<List<CommentItem>> call, Response<List<CommentItem>> response) {
                if (response.isSuccessful()) {
                    Log.i("Body", new Gson().toJson(response.body()));

                    List<CommentItem> comments = response.body();
                    addLoadedComments(comments);
                    // A full page of 10 rows means there may be more. Any shorter page, including
                    // an empty one, ends paging.
                    hasMore = comments.size() == take;

                    // display 'be the first to comment'
                    if (comments.size() == 0 && skipIndex == 0 && hasMore == false) {
                        addNoCommentsView();
                        refreshListView();
                    }

                    // Advances the offset even when addLoadedComments dropped the page because the
                    // fragment was detached, so those rows are not asked for again.
                    skipIndex = skip + take;
                }
                // An error status frees the flag as well, so the page is asked for again when
                // the list is next at its end.
                loading = false;
            }
            @Override
            public void onFailure(Call<List<CommentItem>> call, Throwable t) {
                loading = false;
            }
        });
    }

    private void addLoadedComments(List<CommentItem> items) {
        // Rows that arrive after the fragment is detached are not added to the list or shown.
        if (attached) {
            this.items.addAll(items);
            refreshListView();
        }
    }

    /**
     * The adapter is notified through runOnUiThread, after any change to items.
     */
    private void refreshListView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void addNewComment(CommentItem commentItem) {
        if (attached) {
            // Index 1 puts the new comment directly below the top view, which makes it the newest
            // visible row. The list is scrolled there so the user sees it.
            items.add(1, commentItem);
            refreshListView();
            commentsListView.smoothScrollToPosition(1);
        }
    }

    // post comment
    private void postComment(String text) {
        AddCommentRequest r = new AddCommentRequest();
        r.userid = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("userId", "");
        r.objectID = objectID;
        r.commentType = commentType;
        r.comment = text;
        Call<CommentItem> call = APIFactory.getInstance().addComment(r);
        call.enqueue(new Callback<CommentItem>() {
            @Override
            public void onResponse(Call<CommentItem> call, Response<CommentItem> response) {
                if (response.isSuccessful()) {
                    Log.i("Body", new Gson().toJson(response.body()));
                    // A first comment replaces the "be the first" placeholder. When no placeholder
                    // was added, removing null from the list changes nothing.
                    removeNoCommentsView();
                    //add originalLanguage to comment
                    String userCountry = Globals.getInstance().getCountry().toString();
                    // Gives the new comment "XX-XX", where XX is the user's own country.
                    // onContextItemClicked cuts characters 3 to 4 from this, gets the user's
                    // country back, and hides the original-language item.
                    response.body().originalLanguage = userCountry + "-" + userCountry;
                    addNewComment(response.body());
                } else {
                    postFailed(text);
                }
            }

            @Override
            public void onFailure(Call<CommentItem> call, Throwable t) {
                postFailed(text);
            }
        });
    }

    // A post that fails puts its text back in the field and takes back the week count that the
    // send button raised.
    private void postFailed(String text) {
        commentEditText.setText(text);
        if (commentType.equals("WEEK")) {
            Globals.getInstance().currentWeek_commentCount -= 1;
        }
    }

    private void triggerActionbarUpdate(float val) {
        // Maps the value to the 0 to 1 range: 150 gives 0.5, 500 gives 1.67 and is clamped to 1,
        // and a negative value is clamped to 0.
        double d = (double)val / 300;
        if (d > 1) {
            d = 1;
        }
        if (d < 0) {
            d = 0;
        }
        updateActionBarColor(d);
    }

    // --- CONTEXT MENU ITEM CLICKED ---
    @Override
    public void onContextItemClicked(CommentItem commentItem, int top) {
        contextMenu_selectedComment = commentItem;

        // Own comments offer delete; other people's comments offer report. The two items are never
        // shown together.
        if (commentItem.mine) {
            contextMenuReport.setVisibility(View.GONE);
            contextMenuDelete.setVisibility(View.VISIBLE);
        } else {
            contextMenuReport.setVisibility(View.VISIBLE);
            contextMenuDelete.setVisibility(View.GONE);
        }

        if (commentItem.originalLanguage != null) {
            // Takes the two characters at positions 3 and 4 and upper-cases them, so "ab-cd" gives
            // "CD". The string must be at least 5 characters long.
            country_comment = commentItem.originalLanguage.substring(3, 5).toUpperCase();
        }
        country_user = Globals.getInstance().getCountry().toString();
        // The original-language item is hidden only when the comment's code matches the user's
        // country. When country_comment is null, the item is shown.
        if (country_comment != null && country_comment.equals(country_user))
        {
            contextMenuOriginal.setVisibility(View.GONE);
            contextOriginalLine.setVisibility(View.GONE);
        } else {
            contextMenuOriginal.setVisibility(View.VISIBLE);
            contextOriginalLine.setVisibility(View.VISIBLE);
        }

        // Moves the menu next to the tapped row before the overlay is shown.
        positionContextMenu(top);

        // A comment whose commentType is 0 gets the menu positioned but the overlay hidden, so no
        // menu appears for it.
        if (commentItem.commentType == 0) {
            contextMenuOverlay.setVisibility(View.GONE);
        }
        else {
            contextMenuOverlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCommentLike(CommentItem commentItem) {
        // Only sends the like request. Unlike onCommentLikeWeek, this changes neither the local
        // liked state nor the count.
        addCommentLike(commentItem);
    }

    @Override
    public void onCommentLikeWeek(CommentItem commentItem) {
        Log.w("CONTEXTMENU", "Like");
        // like
        addCommentLike(commentItem);
        // Updates the row locally at once instead of waiting for the server. The request's result
        // is not checked.
        commentItem.liked = true;
        commentItem.likeCounter += 1;

        refreshListView();
    }

    @Override
    public void onCommentReport(CommentItem commentItem) {
        Log.w("CONTEXTMENU", "Report");
        // Both report and delete act on contextMenu_selectedComment and ignore the passed
        // commentItem, so a comment must have been chosen through onContextItemClicked first.
        if (contextMenu_selectedComment == null) {
            return;
        }

        reportCommentOverlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCommentDelete(CommentItem commentItem) {
        Log.w("CONTEXTMENU", "Delete");
        if (contextMenu_selectedComment == null) {
            return;
        }

        confirmDeleteComment();
    }

    @Override
    public void onCommentTranslate(CommentItem commentItem) {
        Log.w("CONTEXTMENU", "Translate");
        // A null isOriginal counts as "showing the translation", so the first toggle always
        // switches to the original text.
        if (commentItem.isOriginal != null && commentItem.isOriginal == true) {
            goToTranslated(commentItem);
        } else {
            goToOriginal(commentItem);
        }
    }

    @Override
    public void onCommentUnlike(CommentItem commentItem) {
        removeCommentLike(commentItem);
    }

    @Override
    public void onTopViewRendered() {
        Log.wtf("onTopViewRendered", "==> onTopViewRendered callback");
        // The adapter calls this once the top view has been laid out, so the list can scroll to
        // the first comment.
        scrollToFirstItem();
    }

    // --- CONTEXT MENU ACTIONS ---
    private void contextMenuLike() {
        Log.w("CONTEXTMENU", "Like");
        // The overlay is closed before the null check, so tapping an item always dismisses the
        // menu.
        contextMenuOverlay.setVisibility(View.GONE);
        if (contextMenu_selectedComment == null) {
            return;
        }

        // An already-liked comment is left unchanged: no second request is sent and the count is
        // not raised again.
        if (!contextMenu_selectedComment.liked) {
            // like
            addCommentLike(contextMenu_selectedComment);
            contextMenu_selectedComment.liked = true;
            contextMenu_selectedComment.likeCounter += 1;

            refreshListView();

        }
    }

     private void contextMenuDelete() {
        Log.w("CONTEXTMENU", "Delete");
        // Deletion is not done here; it goes through the confirmation dialog first.
        contextMenuOverlay.setVisibility(View.GONE);
        if (contextMenu_selectedComment == null) {
            return;
        }

        confirmDeleteComment();
    }

    private void contextMenuReport() {
        Log.w("CONTEXTMENU", "Report");
        contextMenuOverlay.setVisibility(View.GONE);
        if (contextMenu_selectedComment == null) {
            return;
        }

        // Opens the report form. The send button there reads contextMenu_selectedComment again
        // when it is pressed.
        reportCommentOverlay.setVisibility(View.VISIBLE);

    }

    private void contextMenuOriginal() {
    }

    // --- HELPER METHODS ---
    private void goToOriginal(CommentItem commentItem) {
        // translatedTexts keeps the displayed text of each comment switched to its original, by
        // comment id, and goToTranslated restores from it.
        translatedTexts.put(commentItem.commentID, commentItem.comment);
        // Saves the shown text first, so goToTranslated can restore exactly what was displayed
        // before.
        commentItem.comment = commentItem.originalComment;
        commentItem.isOriginal = true;
        refreshListView();
    }

    private void goToTranslated(CommentItem commentItem) {
        // This restores the text that goToOriginal saved for this comment.
        commentItem.comment = translatedTexts.get(commentItem.commentID);
        commentItem.isOriginal = false;
        refreshListView();
    }

    private void confirmDeleteComment() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(confirmDeleteText);

        // Only the positive button deletes. Cancel just logs, and the dialog closes on either
        // button.
        builder.setPositiveButton(confirmDeleteOK, (dialog, which) -> {
            Log.w("Confirm", "==> delete confirmed");
            deleteComment();
            });

        builder.setNegativeButton(confirmDeleteCancel, (dialog, which) -> {
            Log.w("Confirm", "==> delete cancelled");
            });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void deleteComment() {
        if (contextMenu_selectedComment == null) {
            return;
        }
        //update comment count
        if (commentType.equals("WEEK")) {
            // The week count is lowered before the request is sent, and it is not raised again
            // whatever the server replies.
            Globals.getInstance().currentWeek_commentCount -= 1;
        }

        // Hands off to the overload, which removes the row locally and then calls the API.
        deleteComment(contextMenu_selectedComment);
    }

    private void positionContextMenu(int itemTop) {
        // if item is in upper part of screen show below context menu
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float d = getResources().getDisplayMetrics().density;

        // Worked case at density 2 on a 1600-pixel screen: menu height is 120 and row height 160.
        // A row at 500 (above the middle, 800) gets a top margin of 500 - 120 + 80 = 460. A row at
        // 1000 gets 1000 - 120 - 40 = 840.
        int contextMenuHeight = (int) (60 * d);
        int screenHeight = dm.heightPixels;
        int itemHeight = (int) (80 * d);

        boolean isTop = false;
        if (itemTop < screenHeight/2) {
            isTop = true;
        }

        Log.wtf("positionContextMenu", "height=" + screenHeight + " top=" + itemTop + " aboveCenter=" + isTop);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.rightMargin = (int) (10 * getResources().getDisplayMetrics().density);

        if (isTop) {
            // Upper half of the screen: the menu is moved down by half a row height. Lower half:
            // it is moved up by a quarter row height.
            params.topMargin = itemTop - contextMenuHeight + itemHeight/2;
        } else {
            params.topMargin = itemTop - contextMenuHeight - itemHeight/4;
        }

        contextMenu.setLayoutParams(params);
    }

    private void deleteComment(CommentItem commentItem) {
        // delete from list
        items.remove(commentItem);
        // Size 1 means only the top view is left after the removal, so the "be the first"
        // placeholder is shown in place of the list.
        if (items.size() == 1) {
            addNoCommentsView();
        }
        refreshListView();
        // The row is removed before the request is sent. Both callbacks are empty, so the list is
        // not changed again whatever the server answers.
        scrollToFirstItem();

        // request
        SharedPreferences prefs = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);

        CommentDeleteRequest r = new CommentDeleteRequest();
        r.userID = prefs.getString("userId", "");
        r.commentID = commentItem.commentID;
        if (commentType.equals("WEEK")) {
            r.isGlobal = true;
        }

        // Week comments are deleted with isGlobal set, to match how they were listed.
        Call<Void> call = APIFactory.getInstance().deleteComment(r);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the report with the trimmed description, which may be empty. The response is not used.
     */
    private void reportComment(String commentID, String description) {
        SharedPreferences prefs = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        ReportCommentRequest r = new ReportCommentRequest();
        r.userID = prefs.getString("userId", "");
        r.commentID = commentID;
        r.description = description;

        Call<Void> call = APIFactory.getInstance().reportComment(r);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * The comment id is sent in the request's objectID field. Callers update the row's liked state
     * and count themselves, where they do so at all.
     */
    private void addCommentLike(CommentItem commentItem) {
        SharedPreferences prefs = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);

        CommentActionRequest r = new CommentActionRequest();
        r.userID = prefs.getString("userId", "");
        r.objectID = commentItem.commentID;

        if (commentType.equals("WEEK")) {
            r.isGlobal = true;
        }

        Call<Void> call = APIFactory.getInstance().addCommentLike(r);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * Same request shape as addCommentLike but sent to the unlike call. No local liked flag or
     * count is changed here.
     */
    private void removeCommentLike(CommentItem commentItem) {
        SharedPreferences prefs = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        CommentActionRequest r = new CommentActionRequest();
        r.userID = prefs.getString("userId", "");
        r.objectID = commentItem.commentID;

        if (commentType.equals("WEEK")) {
            r.isGlobal = true;
        }

        Call<Void> call = APIFactory.getInstance().removeCommentLike(r);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });

    }

}
