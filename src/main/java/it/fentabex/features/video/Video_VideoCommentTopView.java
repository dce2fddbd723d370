/*
 * The constructor inflates the header layout and prepares the title font and web view; render then
 * fills them from the config's video and stores the callbacks. Once the HTML has finished loading,
 * the stored callbacks hear about it one second later. render has to run before that notice can
 * reach anyone, since callbacks is null until then.
 */
package it.fentabex.features.video;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import it.fentabex.R;
import it.fentabex.features.comments.CommentsListViewAdapter;

/**
 * Header above a video's comments: title, image and the HTML content, then tells the callbacks
 * once the content has rendered. Links in the content do nothing here.
 */
public class Video_VideoCommentTopView extends RelativeLayout
{
    /**
     * Set by render and read later by the delayed runnable, hence the null check there.
     */
    private CommentsListViewAdapter.CommentListAdapterCallbacks callbacks;

    private final TextView txtTitle;
    private final WebView contentWebView;

    public Video_VideoCommentTopView(Context context)
    {
        super(context);
        inflate(context, R.layout.activity_article_comment_top, this);

        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/PlayfairDisplay-Regular.ttf"));

        contentWebView = findViewById(R.id.contentWebView);
        // Not focusable, so the web view does not take focus away from the surrounding list.
        contentWebView.setFocusable(false);
        contentWebView.setVerticalScrollBarEnabled(false);
        contentWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the tapped URL itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Handler() binds to the thread running onPageFinished; the notice follows 1000 ms
                // after loading ends.
                new Handler().postDelayed(() -> {
                    if (callbacks != null)
                        callbacks.onTopViewRendered();
                }, 1000);
            }
        });
    }

    public void render(Video_VideoCommentTopConfig config, CommentsListViewAdapter.CommentListAdapterCallbacks callbacks)
    {
        this.callbacks = callbacks;

        txtTitle.setText(config.videoInfo.title);
        // The style header string resource is prepended to the video's HTML; a null base URL means
        // no base for relative links.
        contentWebView.loadDataWithBaseURL(null, getContext().getString(R.string.html_styleheader_videocontent) + config.videoInfo.content, "text/html", "utf-8", null);

        ImageView imageView = findViewById(R.id.topImageView);
        // Any exception from Glide is caught and ignored, so the header still shows title and
        // content with an empty image view.
        try {
            Glide.with(this)
                    .load(config.videoInfo.imageURL)
                    .fitCenter()
                    .into(imageView);
        } catch (Exception e) {

        }
    }
}
