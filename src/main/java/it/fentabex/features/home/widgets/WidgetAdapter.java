/*
 * Turns the start-page response's list of widgets into list rows, one row per widget, chosen by
 * each widget's type string. getView is the single entry point: it either hands the widget, a
 * fresh holder, the parent, the activity, this adapter and often the whole start page to a widget
 * class's static RenderView, or builds the row itself in one of the private render methods here.
 * Those methods share the inflater and the three typefaces loaded in the constructor. Row taps
 * mostly end in MainTabHostActivityBase, which pushes a fragment onto the active tab or handles an
 * app link, so the host activity must be that type. changeItem edits the backing list in place,
 * and refresh then redraws the list.
 */
package it.fentabex.features.home.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.models.WeightOverview;
import it.fentabex.api.models.Widget;
import it.fentabex.api.responses.StartPageResponse;
import it.fentabex.features.home.widgets.belly.BellyWidget;
import it.fentabex.features.home.widgets.daily_read.DailyReadWidget;
import it.fentabex.features.home.widgets.diary_widget.DiaryWidget;
import it.fentabex.features.home.widgets.dual_image.DualImageWidget;
import it.fentabex.features.home.widgets.forum.ForumWidget;
import it.fentabex.features.home.widgets.growth.GrowthWidget;
import it.fentabex.features.home.widgets.image_widget.ImageWidget;
import it.fentabex.features.home.widgets.mood_widget.MoodWidget;
import it.fentabex.features.home.widgets.recommended_readings.RecommendedReadingWidget;
import it.fentabex.features.home.widgets.symptoms.SymptomsWidget;
import it.fentabex.features.home.widgets.training.TrainingsWidget;
import it.fentabex.features.home.widgets.weekly_questions.WeeklyQuestionsWidget;
import it.fentabex.features.home.widgets.weight.WeightWidget;
import it.fentabex.features.knowledge.Knowledge_ArticleFragmentBase;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.browser.SignupWebBrowserDialog;
import it.fentabex.ui.browser.WebBrowserDialog;
import it.fentabex.ui.button.WidgetButton;
import it.fentabex.ui.overview.WeightGraph;
import it.fentabex.ui.widget.WidgetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Array adapter over the start page's widgets, where each position maps to one widget row whose
 * look and behaviour depend on Widget.widgetType.
 */
public class WidgetAdapter  extends ArrayAdapter<Widget> {

    /**
     * Inflater taken from the activity's system services in the constructor and used by every
     * private render method.
     */
    public LayoutInflater vi;
    private final Activity activity;
    /**
     * Kept whole so that many widget classes can read start-page data beyond the single widget
     * they draw.
     */
    private final StartPageResponse startpage;
    /**
     * The same list object as startpage.widgets and the list handed to the superclass, so
     * getCount, getItem and changeItem all work on shared data.
     */
    private final List<Widget> widgets;
    private final int progressPercent;
    /**
     * Passed on only to SetMoodWidget, from the start page's displayInsights flag.
     */
    private final boolean displayInsights;

    /**
     * Loaded once per adapter from the app's assets and shared by every row; the fields are
     * public, so code given this adapter can read them too.
     */
    public Typeface fontRegular;
    public Typeface fontBold;
    public Typeface fontOpenSansLight;

    /**
     * Copies the widget list, progress and insights flag out of the response, then loads the
     * inflater and fonts once, so that rendering rows does not reload the typefaces.
     */
    public WidgetAdapter(Activity context, StartPageResponse _startpage) {
        // Resource id 0 is passed because getView is overridden and never uses ArrayAdapter's
        // default inflation.
        super(context, 0, _startpage.widgets);
        this.activity = context;
        this.startpage = _startpage;
        this.widgets = startpage.widgets;
        this.progressPercent = startpage.progressPercent;
        this.displayInsights = startpage.displayInsights;

        vi = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        fontRegular = Typeface.createFromAsset(activity.getAssets(), "fonts/PlayfairDisplay-Regular.ttf");
        fontBold = Typeface.createFromAsset(activity.getAssets(), "fonts/PlayfairDisplay-Bold.ttf");
        fontOpenSansLight = Typeface.createFromAsset(activity.getAssets(), "fonts/OpenSans-Light.ttf");
    }

    /**
     * Counts this.widgets directly, so an item swapped in by changeItem is seen at once without
     * copying.
     */
    @Override
    public int getCount() { return widgets.size(); }

    @Override
    public Widget getItem(int position) {
        return widgets.get(position);
    }

    /**
     * Replaces the widget at index i by removing it and inserting the new one at the same index,
     * so the size and the positions of the other widgets stay the same. An index outside 0..size-1
     * throws IndexOutOfBoundsException from the list. The list is not redrawn here; call refresh
     * afterwards so that getView runs again.
     */
    public void changeItem(int i, Widget widget) {
        widgets.remove(i);
        widgets.add(i, widget);
    }

    /**
     * Notifies the attached list that the data changed, which makes it ask for rows again through
     * getView.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The position is the id, so ids are not stable: after changeItem the new widget has the old
     * widget's id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Picks a renderer by matching widgetType against fixed upper-case strings, and every call
     * builds a new row, ignoring convertView. Most types go to a widget class's RenderView;
     * VIDEOCATEGORY, DISPLAYAD, PHOTOS, WEIGHT, ARTICLE and LINK are built in this class.
     * widgetType must not be null, because a Java switch on a null String throws
     * NullPointerException.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Widget w = getItem(position);

        switch(w.widgetType) {
            case "REPORTWEIGHT":
                Log.wtf("WIDGET", "REPORTWEIGHT widget!");
                return WeightWidget.RenderView(w, new WeightWidget(), parent, activity, this, startpage);
            case "REPORTSYMPTOMS":
                Log.wtf("WIDGET", "My day SYMPTOMS");
                return SymptomsWidget.RenderView(w, new SymptomsWidget(), parent, activity, this, startpage);
            case "REPORTMOOD":
                Log.wtf("WIDGET", "Recommeded Reading widget!");
                return MoodWidget.RenderView(w, new MoodWidget(), parent, activity, this, startpage);
            case "REPORTTRAINING":
                Log.wtf("WIDGET", "My day Training");
                return TrainingsWidget.RenderView(w, new TrainingsWidget(), parent, activity, this, startpage);
            case "PREGNANCYSTATUS":
                Log.wtf("WIDGET", "Render Pregnancy Status widget!");
                return PregnancyStatusWidget.RenderView(w, new PregnancyStatusWidget(), parent, activity, this);
            case "PREGNANCYRESTART":
                Log.wtf("WIDGET", "Render Pregnancy Restart widget!");
                return PregnancyRestartWidget.RenderView(w, new PregnancyRestartWidget(), parent, activity, this);
            case "RECOMMENDEDREADING":
                Log.wtf("WIDGET", "Recommeded Reading widget!");
                return RecommendedReadingWidget.RenderView(w, new RecommendedReadingWidget(), parent, activity, this, startpage);
            case "WEEKLYQUESTIONS":
                Log.d("WIDGET", "Weekly Questions widget!");
                return WeeklyQuestionsWidget.RenderView(w, new WeeklyQuestionsWidget(), parent, activity, this);
            case "RIGHTNOW":
                return RightNowWidget.RenderView(w, new RightNowWidget(), parent, activity, this);
            case "VIDEOCATEGORY":
                Log.wtf("WIDGET", "Render Video Category widget!");
                return renderVideoCategoryWidget(w, new VideoCategoryViewHolder(), parent, activity);
            case "DISPLAYAD":
                Log.wtf("WIDGET", "Render Display Ad widget!");
                return renderDisplayAdWidget(w, new DisplayAdViewHolder(), parent, activity);
            case "BELLYPIC":
                Log.wtf("WIDGET", "Belly widget!");
                return BellyWidget.RenderView(w, new BellyWidget(), parent, activity, this, startpage);
            case "GROWTHPIC":
                Log.wtf("WIDGET", "Growth widget!");
                return GrowthWidget.RenderView(w, new GrowthWidget(), parent, activity, this, startpage);
            case "IMAGE":
                Log.wtf("WIDGET", "IMAGE widget!");
                return ImageWidget.RenderView(w, new ImageWidget(), parent, activity, this, startpage);
            case "DUALIMAGE":
                Log.wtf("WIDGET", "DUALIMAGE widget!");
                return DualImageWidget.RenderView(w, new DualImageWidget(), parent, activity, this, startpage);
            case "PHOTOS":
                return renderPhotosWidget(w, new PhotosViewHolder(), parent, activity);
            case "WEIGHT":
                return renderWeightWidget(w, new WeightViewHolder(), parent, activity);
            case "SWIPE":
                return SwipeWidget.RenderView(w, new SwipeWidget(), parent, activity, this, startpage);
            case "ARTICLE":
                return renderArticleWidget(w, new ArticleWidgetViewHolder(), parent, activity);
            case "LINK":
                return renderLinkWidget(w, new LinkWidgetViewHolder(), parent, activity);
            // SetMoodWidget is the only renderer that takes the displayInsights flag, and it gets
            // no start page.
            case "SETMOOD":
                return SetMoodWidget.RenderView(w, new SetMoodWidget(), displayInsights, parent, activity, this);
            case "FORUM":
                Log.wtf("WIDGET", "FORUM widget!");
                return ForumWidget.RenderView(w, new ForumWidget(), parent, activity, this, startpage);
            case "DAILYREADING":
                Log.wtf("WIDGET", "Daily Reaing");
                return DailyReadWidget.RenderView(w, new DailyReadWidget(), parent, activity, this, startpage);
            case "DIARY":
                Log.wtf("WIDGET", "DIARY widget!");
                return DiaryWidget.RenderView(w, new DiaryWidget(), parent, activity, this, startpage);
            // Any type not listed, including a different letter case such as "image", falls back
            // to an empty placeholder row rather than failing, so new server types do not crash
            // the list.
            default:
                Log.wtf("WIDGET", "Unknown widget " + w.widgetType);
                return renderEmpty(w, new ViewHolder(), parent, activity);
        }
    }

    /**
     * Elements
     **/

    private View renderEmpty(Widget widget, final ViewHolder viewHolder, ViewGroup parent, Activity activity) {
        // Inflates a fixed layout with no data bound; the widget argument is unused, and the row
        // is tagged with an empty holder.
        View rowView = vi.inflate(R.layout.widget_empty, parent, false);

        ViewHolder holder = new ViewHolder();
        rowView.setTag(holder);

        return rowView;
    }

    /**
     * Builds a horizontally scrolling strip with one ImageView per URL in widget.photos, each
     * added to the inner layout and loaded asynchronously by Glide. widget.photos must be non-null
     * for the for-each loop, and an empty list leaves only the heading.
     */
    private View renderPhotosWidget(Widget widget, final PhotosViewHolder viewHolder, ViewGroup parent, final Activity activity) {
        View rowView = vi.inflate(R.layout.widget_photos, parent, false);

        PhotosViewHolder holder = new PhotosViewHolder();
        holder.lblHeading = rowView.findViewById(R.id.lblHeading);
        holder.scrollView = rowView.findViewById(R.id.scrollView);

        // Prepare view
        holder.lblHeading.setText(widget.heading);
        holder.lblHeading.setTypeface(fontRegular);

        holder.scrollView.setHorizontalScrollBarEnabled(false);

        // Converts 240 dp to pixels with the screen density; for example, a density of 2.0 gives
        // 480 px squares and 3.0 gives 720 px.
        float scale = activity.getResources().getDisplayMetrics().density;
        final int _240dp = (int) (scale * 240.0f);
        // Plain pixels with no density scaling, used both as the right margin between images and
        // as the padding on each side of an image.
        final int _40dp = 40;

        final LinearLayout innerLayout = rowView.findViewById(R.id.innerlayout);
        List<ImageView> imageViews = new ArrayList<>();

        for(String url : widget.photos) {
            ImageView imageView = new ImageView(activity);
            // Fixed width and height with weight 1.0; in the horizontal inner layout the fixed 240
            // dp size keeps the tiles square.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    _240dp, _240dp, 1.0f);
            params.setMargins(0, 0, _40dp, 0);
            imageView.setLayoutParams(params);
            // Padding sits inside the 240 dp box, so the picture area is 240 dp minus 80 px in
            // each direction, on a white background.
            imageView.setPadding(_40dp, _40dp, _40dp, _40dp);
            imageView.setBackgroundColor(activity.getResources().getColor(R.color.colorWhite));

            innerLayout.addView(imageView);
            // Glide ties the request to the activity's lifecycle and scales each image with
            // fitCenter to fit inside the padded area.
            Glide.with(activity)
                    .load(url)
                    .fitCenter()
                    .into(imageView);
        }

        rowView.setTag(holder);

        return rowView;
    }

    /**
     * Builds a row with image, heading and intro whose tap action depends on widget.link: two
     * fixed app links, web URLs opened in an in-app browser dialog, and anything else ignored.
     */
    private View renderLinkWidget(Widget widget, final LinkWidgetViewHolder viewHolder, ViewGroup parent, final Activity activity) {
        View rowView = vi.inflate(R.layout.widget_link, parent, false);

        LinkWidgetViewHolder holder = new LinkWidgetViewHolder();
        holder.widgetContainer = rowView.findViewById(R.id.widgetContainer);
        holder.lblHeading = rowView.findViewById(R.id.lblHeading);
        holder.lblIntro = rowView.findViewById(R.id.lblIntro);
        holder.imageView = rowView.findViewById(R.id.imageView);

        // A failure to start the Glide request is logged and the rest of the row is still bound,
        // so the row shows text without an image.
        try
        {
            Glide.with(activity)
                    .load(widget.imageURL)
                    .fitCenter()
                    .into(holder.imageView);
        }
        catch (Exception e) {
            Log.e("WidgetAdapter", "Glide failed with exception: " + e.getMessage());
        }

        holder.lblHeading.setText(widget.heading);
        holder.lblIntro.setText(widget.intro);
        holder.lblHeading.setTypeface(fontRegular);
        holder.lblIntro.setTypeface(fontRegular);

        // Read once when the row is built, with "" when no value is stored, and captured by the
        // click listener for web links.
        final String deviceId = activity.getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("externalId", "");

        holder.widgetContainer.setClickable(true);
        holder.widgetContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.wtf("LinkWidget", "Link Clicked");
                AppCompatActivity baseActivity = (AppCompatActivity) activity;

                // widget.link must be non-null here, since the switch throws on a null String when
                // the row is tapped.
                switch(widget.link) {
                    case "app:insurance":
                        (new SignupWebBrowserDialog(new SignupWebBrowserDialog.CompletionListener() {
                            @Override
                            public void DialogClosed(boolean viewOnly) {
                                if (viewOnly) {
                                    MainTabHostActivityBase tabHostActivity = (MainTabHostActivityBase) activity;
                                    if (tabHostActivity != null) {
                                        tabHostActivity.setActiveTab(0);
                                        tabHostActivity.popActiveTabToRoot();
                                    }
                                }
                            }
                        })).show(baseActivity.getSupportFragmentManager().beginTransaction(), WebBrowserDialog.TAG);
                        break;
                    // Forwards the mood link to the tab host activity, which decides where it
                    // leads.
                    case "app:mood":
                        ((MainTabHostActivityBase)activity).handleAppLink("app:mood");
                        break;
                    default:
                        // Any link beginning with "http", so https too, opens in WebBrowserDialog
                        // with the URL, a null title and the stored externalId; links that match
                        // no case do nothing.
                        if (widget.link.startsWith("http")) {
                            WebBrowserDialog dialog = new WebBrowserDialog();
                            Bundle args = new Bundle();
                            args.putString("url", widget.link);
                            args.putString("title", null);
                            args.putString("externalId", deviceId);
                            dialog.setArguments(args);
                            dialog.show(baseActivity.getSupportFragmentManager().beginTransaction(), WebBrowserDialog.TAG);
                        }
                        break;
                }
            }
        });

        rowView.setTag(holder);

        return rowView;
    }
    /**
     * Uses the same layout and bindings as the link row, but every tap opens an article fragment
     * on the active tab instead of following a link.
     */
    private View renderArticleWidget(Widget widget, final ArticleWidgetViewHolder viewHolder, ViewGroup parent, final Activity activity) {
        View rowView = vi.inflate(R.layout.widget_link, parent, false);

        ArticleWidgetViewHolder holder = new ArticleWidgetViewHolder();
        holder.widgetContainer = rowView.findViewById(R.id.widgetContainer);
        holder.lblHeading = rowView.findViewById(R.id.lblHeading);
        holder.lblIntro = rowView.findViewById(R.id.lblIntro);
        holder.imageView = rowView.findViewById(R.id.imageView);

        try
        {
            Glide.with(activity)
                    .load(widget.imageURL)
                    .fitCenter()
                    .into(holder.imageView);
        }
        catch (Exception ignored) { }

        holder.lblHeading.setText(widget.heading);
        holder.lblIntro.setText(widget.intro);
        holder.lblHeading.setTypeface(fontRegular);
        holder.lblIntro.setTypeface(fontRegular);

        holder.widgetContainer.setClickable(true);
        holder.widgetContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Strip first part from link (replace "app:article:" with "")
                // We get the article ID as a param
                final String pattern = "app:article:";
                // Lower-cases the whole link before stripping the prefix, so the prefix matches in
                // any case but the id is lower-cased too: "APP:ARTICLE:Ab12" gives "ab12". replace
                // removes every occurrence of the prefix, and a link without it passes through
                // whole, lower-cased.
                String articleId = widget.link.toLowerCase().replace(pattern, "");

                Log.wtf("ArticleWidget", "Open Article " + articleId);

                BaseFragment fragment = new Knowledge_ArticleFragmentBase();
                Bundle args = new Bundle();
                args.putString("articleId", articleId);
                fragment.setArguments(args);

                MainTabHostActivityBase tabHostActivity = (MainTabHostActivityBase) activity;
                // The fragment is pushed onto whichever tab is active, so the article opens inside
                // the home tab's stack.
                tabHostActivity.pushContentToActiveTab(fragment, null, false, "");
            }
        });

        rowView.setTag(holder);

        return rowView;
    }

    /**
     * Builds a training video card whose title and button text come from per-country string maps,
     * with the widget's subHeading on the right; a tap opens the video category screen for
     * widget.categoryID.
     */
    private View renderVideoCategoryWidget(Widget widget, VideoCategoryViewHolder viewHolder, ViewGroup parent, final Activity activity) {
        View rowView = vi.inflate(R.layout.widget_video_category_new, parent, false);

        VideoCategoryViewHolder holder = new VideoCategoryViewHolder();
        holder.itemContainer = rowView.findViewById(R.id.itemContainer);
        holder.button = rowView.findViewById(R.id.button_main_training);
        holder.rightItem = rowView.findViewById(R.id.right_content_text);

        // Both maps are rebuilt on every render and hold entries for the same seven countries,
        // keyed by Globals.Countries.
        Map<Globals.Countries, String> mapTitle = new HashMap<>();
        Map<Globals.Countries, String> mapButtonTitle = new HashMap<>();

        mapButtonTitle.put(Globals.Countries.GB,   "Train with us!");
        mapButtonTitle.put(Globals.Countries.ES,   "Entrena con nosotros");
        mapButtonTitle.put(Globals.Countries.IT,   "Allenati con noi!");
        mapButtonTitle.put(Globals.Countries.FR,   "C’est parti !");
        mapButtonTitle.put(Globals.Countries.DE,   "Trainiere mit uns!");
        mapButtonTitle.put(Globals.Countries.SE,   "Träna med oss!");
        mapButtonTitle.put(Globals.Countries.MX,   "Entrena con nosotros");

        mapTitle.put(Globals.Countries.GB,   "Exercise video");
        mapTitle.put(Globals.Countries.ES,   "Vídeo de entrenamiento");
        mapTitle.put(Globals.Countries.IT,   "Video di allenamento");
        mapTitle.put(Globals.Countries.FR,   "Cours vidéo");
        mapTitle.put(Globals.Countries.DE,   "Trainingsvideo");
        mapTitle.put(Globals.Countries.SE,   "Träningsvideo");
        mapTitle.put(Globals.Countries.MX,   "Vídeo de entrenamiento");

        // Looks up the current country from the Globals singleton and upper-cases the result, so
        // for IT the title becomes "VIDEO DI ALLENAMENTO".
        String title = mapTitle.get(Globals.getInstance().getCountry()).toUpperCase();

        holder.itemContainer.setTitle(title);
        holder.button.setText (mapButtonTitle.get(Globals.getInstance().getCountry()).toUpperCase());
        holder.rightItem.setText(widget.subHeading);

        // Loaded from assets on every render of this row, unlike the three fonts cached in the
        // constructor.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
        holder.rightItem.setTypeface(font);

        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String categoryID = widget.categoryID;

                Log.wtf("VideoCategoryWidget", "Open video category " + categoryID);
                // The target fragment comes from ViewRouter, and the category id travels in its
                // arguments under "videoCategoryId".
                BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.VIDEO_CATEGORY);
                Bundle args = new Bundle();
                args.putString("videoCategoryId", categoryID);
                fragment.setArguments(args);


                MainTabHostActivityBase tabHostActivity = (MainTabHostActivityBase) activity;
                tabHostActivity.pushContentToActiveTab(fragment, null, false, "");
            }
        });

        rowView.setTag(holder);

        return rowView;
    }

    /**
     * Builds a sponsored card with sponsor line, heading, content and a center-cropped image; a
     * tap opens the display-ad article screen for widget.displayAdID.
     */
    private View renderDisplayAdWidget(Widget widget, DisplayAdViewHolder viewHolder, ViewGroup parent, final Activity activity) {
        View rowView = vi.inflate(R.layout.widget_display_ad, parent, false);

        DisplayAdViewHolder holder = new DisplayAdViewHolder();
        holder.itemContainer = rowView.findViewById(R.id.itemContainer);
        holder.lblSponsorText = rowView.findViewById(R.id.lblSponsorText);
        holder.lblHeading = rowView.findViewById(R.id.lblHeading);
        holder.lblContent = rowView.findViewById(R.id.lblContent);
        holder.imageView = rowView.findViewById(R.id.imageView);

        try
        {
            // centerCrop fills the image view and trims overflow, whereas the link and article
            // rows use fitCenter.
            Glide.with(activity)
                    .load(widget.imageURL)
                    .centerCrop()
                    .into(holder.imageView);
        }
        catch (Exception ignored) { }

        // sponsorText must be non-null, since it is upper-cased before binding; it is shown in the
        // light OpenSans face.
        holder.lblSponsorText.setText(widget.sponsorText.toUpperCase());
        holder.lblHeading.setText(widget.heading);
        holder.lblContent.setText(widget.content);
        holder.lblSponsorText.setTypeface(fontOpenSansLight);
        holder.lblHeading.setTypeface(fontRegular);
        holder.lblContent.setTypeface(fontRegular);

        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String displayAdID = widget.displayAdID;

                Log.wtf("VideoCategoryWidget", "Open display Ad  " + displayAdID);
                // Routed through ViewRouter like the video category row, passing the id under
                // "displayAdId".
                BaseFragment fragment = ViewRouter.getFragmentView(ViewRouter.ViewID.DISPLAYAD_ARTICLE);
                Bundle args = new Bundle();
                args.putString("displayAdId", displayAdID);
                fragment.setArguments(args);

                MainTabHostActivityBase tabHostActivity = (MainTabHostActivityBase) activity;
                tabHostActivity.pushContentToActiveTab(fragment, null, false, "");
            }
        });

        rowView.setTag(holder);

        return rowView;
    }

    /**
     * Builds the weight chart row: it fills in Swedish or Italian defaults for empty texts, copies
     * the widget's chart data into a WeightOverview for WeightGraph, and makes the button send the
     * "app:weight" link.
     */
    private View renderWeightWidget(Widget widget, WeightViewHolder viewHolder, ViewGroup parent, final Activity activity) {
        View rowView = vi.inflate(R.layout.widget_weight, parent, false);

        WeightViewHolder holder = new WeightViewHolder();
        holder.lblHeading = rowView.findViewById(R.id.lblHeading);
        holder.weightGraph = rowView.findViewById(R.id.weightGraph);
        holder.button = rowView.findViewById(R.id.button_belly_main);

        holder.lblHeading.setTypeface(fontRegular);
        // The default is written into the Widget itself, not only the label, so it stays on the
        // model for later renders. Only SE and IT get defaults; other countries keep an empty
        // heading.
        if (TextUtils.isEmpty(widget.heading) && Globals.getInstance().getCountry() == Globals.Countries.SE) {
            widget.heading = "Din viktkurva";
        }
        if (TextUtils.isEmpty(widget.heading) && Globals.getInstance().getCountry() == Globals.Countries.IT) {
            widget.heading = "Evoluzione del tuo peso";
        }
        holder.lblHeading.setText(widget.heading);

        holder.button.setTypeface(fontBold);
        // Same rule for the button text: only an empty or null linkText is replaced, and only for
        // SE and IT.
        if (TextUtils.isEmpty(widget.linkText) && Globals.getInstance().getCountry() == Globals.Countries.SE) {
            widget.linkText = "LOGGA DIN VIKT";
        }
        if (TextUtils.isEmpty(widget.linkText) && Globals.getInstance().getCountry() == Globals.Countries.IT) {
            widget.linkText = "Rigistra il tuo peso";
        }
        holder.button.setText(widget.linkText);

        // Copies the four base values, eight values and eight titles one field at a time, so each
        // graph value i lines up with title i.
        WeightOverview weightOverview = new WeightOverview();
        weightOverview.base1 = widget.base1;
        weightOverview.base2 = widget.base2;
        weightOverview.base3 = widget.base3;
        weightOverview.base4 = widget.base4;
        // The chart title fallback follows the same country rule before it is copied into the
        // overview.
        if (TextUtils.isEmpty(widget.chartTitle) && Globals.getInstance().getCountry() == Globals.Countries.SE) {
            widget.chartTitle = "VIKT (KG)";
        }
        if (TextUtils.isEmpty(widget.chartTitle) && Globals.getInstance().getCountry() == Globals.Countries.IT) {
            widget.chartTitle = "PESO (KG)";
        }
        weightOverview.chartTitle = widget.chartTitle;
        weightOverview.value1 = widget.value1;
        weightOverview.value2 = widget.value2;
        weightOverview.value3 = widget.value3;
        weightOverview.value4 = widget.value4;
        weightOverview.value5 = widget.value5;
        weightOverview.value6 = widget.value6;
        weightOverview.value7 = widget.value7;
        weightOverview.value8 = widget.value8;
        weightOverview.title1 = widget.title1;
        weightOverview.title2 = widget.title2;
        weightOverview.title3 = widget.title3;
        weightOverview.title4 = widget.title4;
        weightOverview.title5 = widget.title5;
        weightOverview.title6 = widget.title6;
        weightOverview.title7 = widget.title7;
        weightOverview.title8 = widget.title8;

        holder.weightGraph.setWeightOverview(weightOverview);

        // The click is sent as an app link to the tab host rather than opening a screen directly,
        // so the host decides where weight entry lives.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.wtf("WeightWidget", "Clicked");
                ((MainTabHostActivityBase) activity).handleAppLink("app:weight");
            }
        });

        rowView.setTag(holder);

        return rowView;
    }

    /**
     * Builds a sample overview with fixed bases 56, 59, 62 and 66, one random first value and
     * fixed week titles; with these bases value1 is a whole number from 56.0 to 65.0.
     */
    private WeightOverview generateRandomWeightOverview() {
        WeightOverview weightOverview = new WeightOverview();

        weightOverview.base1 = 56.0;
        weightOverview.base2 = 59.0;
        weightOverview.base3 = 62.0;
        weightOverview.base4 = 66.0;

        weightOverview.value1 = getRandomWeight(weightOverview.base1, weightOverview.base4, false);
        // The remaining seven values are set to -1.0, the same value getRandomWeight returns when
        // an optional value is skipped.
        weightOverview.value2 = -1.0;
        weightOverview.value3 = -1.0;
        weightOverview.value4 = -1.0;
        weightOverview.value5 = -1.0;
        weightOverview.value6 = -1.0;
        weightOverview.value7 = -1.0;
        weightOverview.value8 = -1.0;

        weightOverview.title1 = "v.8";
        weightOverview.title2 = "v.9";
        weightOverview.title3 = "v.10";
        weightOverview.title4 = "v.11";
        weightOverview.title5 = "v.12";
        weightOverview.title6 = "v.13";
        weightOverview.title7 = "v.14";
        weightOverview.title8 = "v.15";

        return weightOverview;
    }

    /**
     * Returns a whole-number weight from base1 up to, but not including, base4: with 56.0 and 66.0
     * the bound is 10, so the result is 56.0 to 65.0. When optional is true, about half of the
     * calls return -1.0 instead.
     */
    private Double getRandomWeight(Double base1, Double base4, boolean optional) {
        Random random = new Random();
        Double weight = 0.0;

        if (optional && random.nextBoolean()) {
            return -1.0;
        }

        // The difference is truncated to int and passed to nextInt, which throws
        // IllegalArgumentException unless the bound is at least 1, so base4 must exceed base1 by
        // at least 1.0.
        return random.nextInt((int)(base4 - base1)) + base1;
    }

    /**
     * View holder classes
     */

    private class ViewHolder {
        TextView lblHeading;
        TextView lblIntro;
    }

    private class PhotosViewHolder {
        TextView lblHeading;
        HorizontalScrollView scrollView;
    }

    private class WeightViewHolder {
        TextView lblHeading;
        Button button;
        WeightGraph weightGraph;
    }

    private class LinkWidgetViewHolder {
        View widgetContainer;
        TextView lblHeading;
        TextView lblIntro;
        ImageView imageView;
    }

    private class ArticleWidgetViewHolder {
        View widgetContainer;
        TextView lblHeading;
        TextView lblIntro;
        ImageView imageView;
    }

    private class SetMoodViewHolder {
        TextView lblHeading;
        TextView lblIntro;
        ImageView imageView;
        Button button;
    }

    /**
     * itemContainer is a WidgetView, so the card title is set through its setTitle, and button is
     * a WidgetButton.
     */
    private class VideoCategoryViewHolder {
        WidgetView itemContainer;
        TextView lblHeading;
        TextView lblSubheading;
        ImageView imageView;
        WidgetButton button;
        TextView rightItem;
    }

    private class DisplayAdViewHolder {
        View itemContainer;
        TextView lblSponsorText;
        TextView lblHeading;
        TextView lblContent;
        ImageView imageView;
    }

    private class SingleButtonViewHolder {
        Button btnButton;
    }

    private class SectionHolder {
        TextView lblTitle;
    }

    /**
     * Holds a three-section horizontal scroller for mother, child and partner, each with its own
     * layout, button, title and text, plus three heading labels and three indicator lines.
     */
    private class RightNowViewHolder {
        HorizontalScrollView scrollView;

        TextView lblHeading;

        TextView scroll_head_1;
        TextView scroll_head_2;
        TextView scroll_head_3;
        LinearLayout scroll_line_1;
        LinearLayout scroll_line_2;
        LinearLayout scroll_line_3;

        RelativeLayout motherLayout;
        RelativeLayout childLayout;
        RelativeLayout partnerLayout;

        Button motherButton;
        Button childButton;
        Button partnerButton;

        TextView motherTitle;
        TextView childTitle;
        TextView partnerTitle;

        TextView motherText;
        TextView childText;
        TextView partnerText;

        /**
         * Shows scroll_line_1, hides the other two lines, then scrolls to the mother section's x
         * position.
         */
        public void focusMother() {
            scroll_line_1.setVisibility(View.VISIBLE);
            scroll_line_2.setVisibility(View.INVISIBLE);
            scroll_line_3.setVisibility(View.INVISIBLE);

            scrollTo(motherLayout.getX());
        }

        /**
         * Sets the same line visibility as focusMother, then scrolls to the child section's x
         * position.
         */
        public void focusChild() {
            scroll_line_1.setVisibility(View.VISIBLE);
            scroll_line_2.setVisibility(View.INVISIBLE);
            scroll_line_3.setVisibility(View.INVISIBLE);

            scrollTo(childLayout.getX());
        }

        /**
         * Sets the same line visibility as the other focus methods, then scrolls to the partner
         * section's x position.
         */
        public void focusPartner() {
            scroll_line_1.setVisibility(View.VISIBLE);
            scroll_line_2.setVisibility(View.INVISIBLE);
            scroll_line_3.setVisibility(View.INVISIBLE);

            scrollTo(partnerLayout.getX());
        }

        /**
         * Scrolls smoothly so that the target x sits 30 px from the left edge, leaving a little of
         * the previous section in view; with xpos 500 it scrolls to 470, and the cast to int drops
         * any fraction first.
         */
        public void scrollTo(float xpos) {
            scrollView.smoothScrollTo((int)xpos - 30, 0);
        }
    }
}
