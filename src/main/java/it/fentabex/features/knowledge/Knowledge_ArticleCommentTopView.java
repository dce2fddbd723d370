/*
 * Renders an article's title, image and HTML body as the top view of a comment list, and reports
 * back through the comment list adapter's callbacks. The constructor inflates the layout and sets
 * up the WebView once. Each render call stores the config and callbacks, sets the title, loads the
 * styled HTML and starts the image load. When the WebView finishes loading, the view waits one
 * second and then tells the callbacks the top view is rendered.
 */
package it.fentabex.features.knowledge;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import it.fentabex.R;
import it.fentabex.features.comments.CommentsListViewAdapter;

public class Knowledge_ArticleCommentTopView extends RelativeLayout
{
    private CommentsListViewAdapter.CommentListAdapterCallbacks callbacks;
    private Knowledge_ArticleCommentTopConfig config;

    private TextView txtTitle;

    private WebView contentWebView;
    private long mLastClickTime = 0;
    private boolean contentLoaded;

    /**
     * CSS placed in front of the article HTML: it declares a font from the app's bundled assets,
     * sets the body color and font size, and removes body and paragraph margins.
     */
    private String style = "<style> @font-face { font-family:\"OpenSans-Regular\"; src:url(\"file:///android_asset/fonts/OpenSans-Regular.ttf\");" +
            " } body {" +
            " color: #546978; margin:0; padding:0; font-size: 16px; font-family: OpenSans-Regular; }" +
            " p { margin: 0; }</style>";



    /***********************************************
     *  INITIALIZATION
     **********************************************/
    public Knowledge_ArticleCommentTopView(Context context)
    {
        super(context);
        initView();
    }


    private void initView()
    {
        inflate(getContext(), R.layout.activity_article_comment_top, this);

        Typeface playfairFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/PlayfairDisplay-Regular.ttf");

        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setTypeface(playfairFont);

        contentWebView = findViewById(R.id.contentWebView);
        contentWebView.setFocusable(false);
        contentWebView.setVerticalScrollBarEnabled(false);
        contentWebView.setWebChromeClient(new WebChromeClient());
        contentWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.wtf("ContentView", "Clicked url=" + url);

                // Taps less than 1000 ms after the last accepted tap are dropped. Every branch
                // returns true, so the WebView never navigates on its own, and this view does not
                // act on the URL beyond logging it.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    Log.wtf("ContentView", "Excessive clicking.. ignoring");
                    return true;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("ContentView", "==> Content Loaded..");
                contentLoaded = true;

                // The callbacks are notified one second after loading ends. The null check covers
                // render having been given null callbacks.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callbacks != null)
                            callbacks.onTopViewRendered();
                    }
                }, 1000);
            }

        });

        contentWebView.getSettings().setLoadsImagesAutomatically(true);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setAllowFileAccess(true);
        contentWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        contentWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }



    public void render(Knowledge_ArticleCommentTopConfig config, CommentsListViewAdapter.CommentListAdapterCallbacks callbacks)
    {
        this.config = config;
        this.callbacks = callbacks;

        // A null articleInfo in the config throws here, before anything is loaded.
        txtTitle.setText(config.articleInfo.title);
        // The style block goes first so its rules apply to the article markup; a null content
        // string would be appended as the text "null".
        contentWebView.loadDataWithBaseURL(null, style + config.articleInfo.content, "text/html", "utf-8", null);

        ImageView imageView = findViewById(R.id.topImageView);
        // Any exception thrown while starting the Glide load is swallowed, and the image view is
        // left as it was.
        try {
            Glide.with(this)
                    .load(config.articleInfo.imageURL)
                    .fitCenter()
                    .into(imageView);
        } catch (Exception e) {

        }

    }

}
