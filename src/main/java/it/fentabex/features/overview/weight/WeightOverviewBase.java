/*
 * Shows a weight overview screen: a line chart of weekly weights, a history list for one week, and
 * a button that opens a dialog to record a new weight. onCreate starts three asynchronous
 * requests. getData fetches the weekly weight map, turns it into chart points and draws them, then
 * fetches the history rows; callInitAction fetches the values the add-weight dialog is filled
 * from. The chart callback appends to entries, listOfWeights and listOfWeeks, which drawChart
 * reads and reloadScreen empties before it refetches. The callbacks use graphic and
 * weightOverviewList, which are only assigned in onCreateView.
 */
package it.fentabex.features.overview.weight;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.API;
import it.fentabex.api.APIFactory;
import it.fentabex.api.models.Weights;
import it.fentabex.api.models.Widget;
import it.fentabex.api.requests.WeightInitActionRequest;
import it.fentabex.api.requests.WeightOverviewListRequest;
import it.fentabex.api.requests.WeightOverviewRequest;
import it.fentabex.api.responses.WeightInitActionResponse;
import it.fentabex.api.responses.WeightOverviewListResponse;
import it.fentabex.api.responses.WeightOverviewResponse;
import it.fentabex.features.home.widgets.weight.WeightWidgetAddWeightDialog;
import it.fentabex.features.navigation.MainTabHostActivityBase;
import it.fentabex.helpers.GlobalSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

/**
 * Reads week and startWeight from its arguments and userId from the UserData preferences;
 * everything else it shows comes from the three API responses.
 */
public class WeightOverviewBase extends BaseFragment {

    public ListView weightOverviewList;
    public ArrayList<Weights> arrayOfWeights;
    /**
     * Chart points as (x position, weight). When startWeight is non-zero, index 0 holds the start
     * weight at x 0, ahead of the fetched weights.
     */
    public ArrayList<Entry> entries = new ArrayList<Entry>();
    TextView tv_training_overview_title;
    public View mainContainer;
    public LineChart graphic;
    public Widget widget;
    public Integer week;
    /**
     * Holds the same non-zero weights as entries, without the start point, and listOfWeeks holds
     * their x positions in the same order. drawChart takes min and max from both, and draws
     * nothing while listOfWeights is empty.
     */
    public ArrayList<Integer> listOfWeights = new ArrayList<Integer>();
    public ArrayList<Integer> listOfWeeks = new ArrayList<Integer>();
    /**
     * Set to the last fragment whose view was created and returned by getInstance; null until
     * onCreateView has run once.
     */
    public static WeightOverviewBase weightOverviewBase;
    Button btnAddWeightOverview;
    /**
     * Supplies the dialog's texts and weights; null until the init request succeeds.
     */
    private WeightInitActionResponse weightInitActionResponse;

    /**
     * Ten label maps keyed by country, filled by initLocales and read once each in onCreateView.
     */
    private final Map<Globals.Countries, String> pageTitle = new HashMap<Globals.Countries, String>();
    private final Map<Globals.Countries, String> lineChartHeading = new HashMap<Globals.Countries, String>();
    private final Map<Globals.Countries, String> lineChartWeightLabel = new HashMap<Globals.Countries, String>();
    private final Map<Globals.Countries, String> lineChartWeekLabel = new HashMap<Globals.Countries, String>();
    private final Map<Globals.Countries, String> historyHeading = new HashMap<Globals.Countries, String>();
    private final Map<Globals.Countries, String> historyDateLabel = new HashMap<Globals.Countries, String>();
    private final Map<Globals.Countries, String> historyWeightLabel = new HashMap<Globals.Countries, String>();
    private final Map<Globals.Countries, String> historyGainLabel = new HashMap<Globals.Countries, String>();
    private final Map<Globals.Countries, String> historyWeekLabel = new HashMap<Globals.Countries, String>();
    private final Map<Globals.Countries, String> addWeightButtonText = new HashMap<Globals.Countries, String>();

    /**
     * Fills every label map for seven countries. It runs on each onCreateView, and because put
     * overwrites the same keys, repeated calls leave the maps unchanged. A country outside these
     * seven gets null from every lookup.
     */
    private void initLocales() {
        // PageTitle
        this.pageTitle.put(Globals.Countries.IT, "Andamento del peso");
        this.pageTitle.put(Globals.Countries.SE, "Översikt");
        this.pageTitle.put(Globals.Countries.ES, "Resumen");
        this.pageTitle.put(Globals.Countries.FR, "Aperçu");
        this.pageTitle.put(Globals.Countries.DE, "Übersicht");
        this.pageTitle.put(Globals.Countries.GB, "Overview");
        this.pageTitle.put(Globals.Countries.MX, "Resumen");

        // Line Chart Heading
        this.lineChartHeading.put(Globals.Countries.IT, "Grafico");
        this.lineChartHeading.put(Globals.Countries.SE, "Statistik");
        this.lineChartHeading.put(Globals.Countries.ES, "Gráfica");
        this.lineChartHeading.put(Globals.Countries.FR, "Statistiques");
        this.lineChartHeading.put(Globals.Countries.DE, "Diagramm");
        this.lineChartHeading.put(Globals.Countries.GB, "Graph");
        this.lineChartHeading.put(Globals.Countries.MX, "Gráfica");

        // Line Chart label for weight
        this.lineChartWeightLabel.put(Globals.Countries.IT, "PESO");
        this.lineChartWeightLabel.put(Globals.Countries.SE, "VIKT");
        this.lineChartWeightLabel.put(Globals.Countries.ES, "PESO");
        this.lineChartWeightLabel.put(Globals.Countries.FR, "POIDS");
        this.lineChartWeightLabel.put(Globals.Countries.DE, "GEWICHT");
        this.lineChartWeightLabel.put(Globals.Countries.GB, "WEIGHT");
        this.lineChartWeightLabel.put(Globals.Countries.MX, "PESO");

        // Line Chart label for week
        this.lineChartWeekLabel.put(Globals.Countries.IT, "SETTIMANA");
        this.lineChartWeekLabel.put(Globals.Countries.SE, "VECKA");
        this.lineChartWeekLabel.put(Globals.Countries.ES, "SEMANA");
        this.lineChartWeekLabel.put(Globals.Countries.FR, "SEMAINE");
        this.lineChartWeekLabel.put(Globals.Countries.DE, "WOCHE");
        this.lineChartWeekLabel.put(Globals.Countries.GB, "WEEK");
        this.lineChartWeekLabel.put(Globals.Countries.MX, "SEMANA");

        // History Heading
        this.historyHeading.put(Globals.Countries.IT, "Storico");
        this.historyHeading.put(Globals.Countries.SE, "Historik");
        this.historyHeading.put(Globals.Countries.ES, "Historial");
        this.historyHeading.put(Globals.Countries.FR, "Historique");
        this.historyHeading.put(Globals.Countries.DE, "Verlauf");
        this.historyHeading.put(Globals.Countries.GB, "History");
        this.historyHeading.put(Globals.Countries.MX, "Historial");

        // History Date label
        this.historyDateLabel.put(Globals.Countries.IT, "DATA");
        this.historyDateLabel.put(Globals.Countries.SE, "DATUM");
        this.historyDateLabel.put(Globals.Countries.ES, "FECHA");
        this.historyDateLabel.put(Globals.Countries.FR, "DATE");
        this.historyDateLabel.put(Globals.Countries.DE, "DATUM");
        this.historyDateLabel.put(Globals.Countries.GB, "DATE");
        this.historyDateLabel.put(Globals.Countries.MX, "FECHA");

        // History Weight label
        this.historyWeightLabel.put(Globals.Countries.IT, "PESO");
        this.historyWeightLabel.put(Globals.Countries.SE, "VIKT");
        this.historyWeightLabel.put(Globals.Countries.ES, "PESO");
        this.historyWeightLabel.put(Globals.Countries.FR, "POIDS");
        this.historyWeightLabel.put(Globals.Countries.DE, "GEWICHT");
        this.historyWeightLabel.put(Globals.Countries.GB, "WEIGHT");
        this.historyWeightLabel.put(Globals.Countries.MX, "PESO");

        // History Gain label
        this.historyGainLabel.put(Globals.Countries.IT, "AUMENTO");
        this.historyGainLabel.put(Globals.Countries.SE, "ÖKNING");
        this.historyGainLabel.put(Globals.Countries.ES, "AUMENTO");
        this.historyGainLabel.put(Globals.Countries.FR, "PRISE");
        this.historyGainLabel.put(Globals.Countries.DE, "ZUNAHME");
        this.historyGainLabel.put(Globals.Countries.GB, "GAIN");
        this.historyGainLabel.put(Globals.Countries.MX, "AUMENTO");

        // History Week label
        this.historyWeekLabel.put(Globals.Countries.IT, "SETTIMANA");
        this.historyWeekLabel.put(Globals.Countries.SE, "VECKA");
        this.historyWeekLabel.put(Globals.Countries.ES, "SEMANA");
        this.historyWeekLabel.put(Globals.Countries.FR, "SEMAINE");
        this.historyWeekLabel.put(Globals.Countries.DE, "WOCHE");
        this.historyWeekLabel.put(Globals.Countries.GB, "WEEK");
        this.historyWeekLabel.put(Globals.Countries.MX, "SEMANA");

        // Add Weight Button text
        this.addWeightButtonText.put(Globals.Countries.IT, "REGISTRA IL PESO");
        this.addWeightButtonText.put(Globals.Countries.SE, "LÄGG TILL DIN VIKT");
        this.addWeightButtonText.put(Globals.Countries.ES, "AÑADIR PESO");
        this.addWeightButtonText.put(Globals.Countries.FR, "AJOUTER");
        this.addWeightButtonText.put(Globals.Countries.DE, "GEWICHT EINTRAGEN");
        this.addWeightButtonText.put(Globals.Countries.GB, "ADD WEIGHT");
        this.addWeightButtonText.put(Globals.Countries.MX, "AÑADIR PESO");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both requests start here, before any view exists, so their callbacks can only fill in
        // views after onCreateView has assigned them.
        super.onCreate(savedInstanceState);
        getData();
        callInitAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initLocales();

        // Passing false leaves attaching the inflated view to the fragment machinery instead of
        // adding it to container directly.
        View view = inflater.inflate(R.layout.widget_weight_overview, container, false);
        TextView tv_overview_graphic, tv_overview_historic, tv_date_overview, tv_weight_overview, tv_gain_overview, tv_week_overview, tv_yAxis_Name, tv_xAxis_Name;
        Typeface regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/PlayfairDisplay-Regular.ttf");

        weightOverviewList = view.findViewById(R.id.lv_weight_historic);
        btnAddWeightOverview = view.findViewById(R.id.button_overview_add_weight);
        tv_training_overview_title = view.findViewById(R.id.tv_training_overview_title);
        tv_training_overview_title.setTypeface(regular);
        mainContainer = view.findViewById(R.id.transp_overview_weight_close);
        // Publishes this fragment for getInstance as soon as its view exists.
        weightOverviewBase = this;

        graphic = view.findViewById(R.id.chart1);
        GlobalSettings globalSettings = GlobalSettings.getInstance();

        // Without an active pregnancy the add button is removed from the layout, so no dialog can
        // be opened from this screen.
        if(globalSettings.hasActivePregnancy() == false){
            btnAddWeightOverview.setVisibility(View.GONE);
        }

        // Each label is looked up by the current country at the moment the view is built; a later
        // country change needs a new view.
        tv_training_overview_title.setText(this.pageTitle.get(Globals.getInstance().getCountry()));

        tv_overview_graphic = view.findViewById(R.id.tv_overview_graphic);
        tv_yAxis_Name = view.findViewById(R.id.tv_yAxis_Name);
        tv_xAxis_Name = view.findViewById(R.id.tv_xAxis_Name);
        tv_overview_historic = view.findViewById(R.id.tv_overview_historic);
        tv_date_overview = view.findViewById(R.id.tv_date_overview);
        tv_weight_overview = view.findViewById(R.id.tv_weight_overview);
        tv_gain_overview = view.findViewById(R.id.tv_gain_overview);
        tv_week_overview = view.findViewById(R.id.tv_week_overview);

        tv_overview_graphic.setText(this.lineChartHeading.get(Globals.getInstance().getCountry()));
        tv_yAxis_Name.setText(this.lineChartWeightLabel.get(Globals.getInstance().getCountry()));
        tv_xAxis_Name.setText(this.lineChartWeekLabel.get(Globals.getInstance().getCountry()));
        tv_overview_historic.setText(this.historyHeading.get(Globals.getInstance().getCountry()));

        tv_date_overview.setText(this.historyDateLabel.get(Globals.getInstance().getCountry()));
        tv_weight_overview.setText(this.historyWeightLabel.get(Globals.getInstance().getCountry()));
        tv_gain_overview.setText(this.historyGainLabel.get(Globals.getInstance().getCountry()));
        tv_week_overview.setText(this.historyWeekLabel.get(Globals.getInstance().getCountry()));

        btnAddWeightOverview.setText(this.addWeightButtonText.get(Globals.getInstance().getCountry()));

        btnAddWeightOverview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showAddWeightDialog();

                // Block repeated taps for a short while
                btnAddWeightOverview.setEnabled(false);
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        btnAddWeightOverview.setEnabled(true);
                    }
                };
                // The button is re-enabled 2000 ms after the tap, whether or not the dialog
                // opened.
                handler.postDelayed(r, 2000);
                Log.d(TAG, "onClick: launchPopUp ");
            }
        });

        showTabBar(false);

        return view;
    }

    /**
     * Builds the chart data and the history list from two independent requests. Chart points are
     * only appended here, so callers must empty entries, listOfWeights and listOfWeeks first, as
     * reloadScreen does, or points would repeat.
     */
    public void getData(){

        // A missing userId is sent as an empty string.
        final SharedPreferences settings = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        API client = APIFactory.getInstance();
        final WeightOverviewRequest weightOverviewRequest = new WeightOverviewRequest();
        weightOverviewRequest.userid = settings.getString("userId","");
        // week defaults to 0 when absent. It is sent with the history request and also used by
        // drawChart to scroll the chart.
        this.week = getArguments().getInt("week", 0);

        client.overviewWeight(weightOverviewRequest).enqueue(new Callback<WeightOverviewResponse>() {
            @Override
            public void onResponse(Call<WeightOverviewResponse> call, Response<WeightOverviewResponse> response) {

                // A failed status leaves the chart as it was; drawChart runs only after a
                // successful response.
                if(response.isSuccessful()){

                    Map <String, Integer> weights = response.body().weights;
                    // i advances for every key, zero weights included, so skipped weeks leave gaps
                    // on the x axis. For example, values 0, 65, 0, 67 in iteration order give
                    // points (2, 65) and (4, 67).
                    int i = 0;
                    for(String key : weights.keySet()){
                        if(weights.get(key) != 0){

                            // The start point is added only while entries is still empty, so at
                            // most once per fill and only once a non-zero weight exists. With
                            // startWeight 62 the example above becomes (0, 62), (2, 65), (4, 67).
                            if(entries.isEmpty() && getArguments().getInt("startWeight", 0) != 0){
                                entries.add(0, new Entry(0, getArguments().getInt("startWeight")));
                            }

                            // x is i + 1, so fetched weights start at 1 and x 0 stays free for the
                            // start point.
                            entries.add(new Entry(i + 1, weights.get(key)));
                            listOfWeights.add(weights.get(key));
                            listOfWeeks.add(i + 1);
                        }
                        i++;
                    }
                    // Drawn once, after the whole map has been read.
                    drawChart();
                }
            }
            @Override
            public void onFailure(Call<WeightOverviewResponse> call, Throwable t) {
                Log.d(TAG, "onCreateView: RESPONSE  fail " + t.toString());
            }
        });

        // The history request does not wait for the chart request, so the two responses may arrive
        // in either order.
        final WeightOverviewListRequest weightOverviewListRequest = new WeightOverviewListRequest();
        weightOverviewListRequest.userid = settings.getString("userId","");
        weightOverviewRequest.userid = settings.getString("userId","");
        weightOverviewListRequest.week = week;

        client.overviewListWeight(weightOverviewListRequest).enqueue(new Callback<WeightOverviewListResponse>() {
            @Override
            public void onResponse(Call<WeightOverviewListResponse> call, Response<WeightOverviewListResponse> response) {
                // An error status has no body, and a screen already left has no activity to build on.
                if (!response.isSuccessful() || getActivity() == null) {
                    return;
                }
                // Each successful response replaces the list's adapter with a new one over the
                // fetched rows.
                arrayOfWeights = response.body().weights;
                WeightOverviewAdapter adapter = new WeightOverviewAdapter(getActivity().getApplicationContext(), arrayOfWeights);

                weightOverviewList.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<WeightOverviewListResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Asks for the dialog's set-up values with the stored userId. A failed call leaves
     * weightInitActionResponse as it was.
     */
    private void callInitAction()
    {
        final SharedPreferences settings = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        API client = APIFactory.getInstance();
        final WeightInitActionRequest weightInitActionRequest = new WeightInitActionRequest();
        weightInitActionRequest.userid = settings.getString("userId","");
        // The response is kept only on success. Until then weightInitActionResponse stays null,
        // and a tap on the add button asks for it again instead of opening the dialog.
        client.initActionWeight(weightInitActionRequest).enqueue(new Callback<WeightInitActionResponse>() {
            @Override
            public void onResponse(Call<WeightInitActionResponse> call, Response<WeightInitActionResponse> response) {
                if(response.isSuccessful()){
                    weightInitActionResponse = response.body();
                }
            }

            @Override
            public void onFailure(Call<WeightInitActionResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Opens the add-weight dialog filled from the init response. Once the dialog reports a saved
     * weight, the screen is refetched.
     */
    private void showAddWeightDialog() {
        WeightWidgetAddWeightDialog dialogFragment = new WeightWidgetAddWeightDialog();
        Bundle bundle = new Bundle();
        if (this.weightInitActionResponse == null) {
            callInitAction();
            return;
        }
        // These keys are what the dialog receives as its arguments: texts, weight unit, completion
        // flag, and the default and start weights.
        bundle.putString("title", this.weightInitActionResponse.updateTitle);
        bundle.putString("content", this.weightInitActionResponse.updateContent);
        bundle.putString("buttonText", this.weightInitActionResponse.updateButton);
        bundle.putString("weightUnit", this.weightInitActionResponse.weightUnit);
        bundle.putBoolean("isComplete", this.weightInitActionResponse.isComplete);
        bundle.putInt("defaultWeight", this.weightInitActionResponse.defaultWeight);
        bundle.putInt("startWeight", this.weightInitActionResponse.startWeight);
        dialogFragment.setArguments(bundle);
        dialogFragment.setOnDialogActionListener(new WeightWidgetAddWeightDialog.OnDialogActionListener() {
            @Override
            public void onWeightSaved(int weight) {
                // Storing the saved weight as defaultWeight means the next dialog opened from this
                // fragment starts at the value just entered.
                weightInitActionResponse.defaultWeight = weight;
                reloadScreen();
            }
        });
        // The host activity must be a MainTabHostActivityBase; any other activity fails this cast.
        dialogFragment.show(((MainTabHostActivityBase)getActivity()).getSupportFragmentManager(), "WeightWidgetAddWeightDialog");
    }

    /**
     * Draws entries once at least one non-zero weight has been collected, and sets both axes from
     * the collected weights and weeks.
     */
    public void drawChart(){
        if(listOfWeights.size() == 0){
            Log.d(TAG, "populateArray: listOfWeights.size() " + listOfWeights.size());
        }else{
            // The data set wraps entries as they are, start point included.
            LineDataSet dataSet = new LineDataSet(entries, "GRAPHIC");
            dataSet.setDrawValues(false);
            LineData data = new LineData(dataSet);

            dataSet.setColor(Color.parseColor("#BA5E98"));
            dataSet.setLineWidth(3f);
            dataSet.setCircleColor(Color.parseColor("#BA5E98"));
            dataSet.setCircleRadius(5f);
            dataSet.setCircleHoleRadius(2f);
            dataSet.setCircleHoleColor(Color.parseColor("#FFE1F5"));
            dataSet.setDrawValues(true);
            dataSet.setValueTextSize(10f);

            // Max and min come from listOfWeights, so the start point is not counted here.
            Integer maxWeight = Collections.max(listOfWeights);
            Integer minWeight = Collections.min(listOfWeights);

            // Whenever entries has a first element, which is always the case in this branch, the
            // lower bound is replaced by the startWeight argument, even when that argument is 0.
            if(entries.size() > 0 && entries.get(0) != null){
                minWeight = getArguments().getInt("startWeight", 0);
            }

            Integer maxWeek = Collections.max(listOfWeeks);
            Integer minWeek = Collections.min(listOfWeeks);

            dataSet.setColor(Color.parseColor("#BA5E98"));

            dataSet.setFormSize(5f);

            XAxis xAxis = graphic.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawLabels(true);
            xAxis.setDrawAxisLine(false);
            xAxis.setDrawGridLines(true);
            xAxis.setAxisMinimum(0f);
            // The x axis always starts at 0 and ends two units past the last week, but never
            // before 5. For example, a last week of 12 ends at 14, and a last week of 3 ends at 5.
            if(maxWeek >= 5){
                xAxis.setAxisMaximum(maxWeek+2);
            }else{
                xAxis.setAxisMaximum(5f);
            }

            xAxis.setLabelCount(5);
            xAxis.setCenterAxisLabels(true);
            xAxis.setAvoidFirstLastClipping(true);
            xAxis.setCenterAxisLabels(false);

            Description description = graphic.getDescription();
            description.setEnabled(false);

            YAxis yAxis = graphic.getAxisLeft();
            YAxis rightYAxis = graphic.getAxisRight();
            // The left axis runs from 20 below the lower bound to 10 above the highest weight. For
            // example, startWeight 60 and a highest weight of 72 give 40 to 82.
            yAxis.setAxisMinimum(minWeight - 20);

            float minYVal = yAxis.getAxisMinimum();
            Log.d(TAG, "drawChart:minWeight " + yAxis.getAxisMinimum());

            yAxis.setAxisMaximum(maxWeight+10);
            // Only the left axis is drawn; its bounds are the ones set above.
            rightYAxis.setEnabled(false);

            yAxis.disableGridDashedLine();
            yAxis.setDrawLabels(true);
            yAxis.setStartAtZero(false);

            yAxis.setSpaceBottom(18f);
            yAxis.setXOffset(15f);

            yAxis.setDrawGridLines(false);
            yAxis.setDrawAxisLine(false);


            Legend legend = graphic.getLegend();
            legend.setEnabled(false);
            graphic.getDescription().setEnabled(false);
            graphic.setScaleEnabled(false);
            // At most five x units are visible at once. Because scaling is off, the rest is
            // reached by scrolling, and moveViewTo starts the view at the week argument.
            graphic.setVisibleXRangeMaximum(5);
            graphic.moveViewTo(week, 31, YAxis.AxisDependency.LEFT);
            // Assigning the data last means the chart renders with every axis and viewport setting
            // already in place.
            graphic.setData(data);
        }

    }

    /**
     * Empties the chart data and asks the chart and list to redraw, then refetches after a delay.
     * Called from the dialog's save callback.
     */
    public void reloadScreen(){
        // Emptying all three collections is required because getData only appends. Otherwise the
        // refetched points would follow the old ones and the start point would not be added again.
        entries.removeAll(entries);
        listOfWeights.clear();
        listOfWeeks.clear();
        graphic.refreshDrawableState();
        weightOverviewList.invalidate();
        weightOverviewList.deferNotifyDataSetChanged();
        graphic.notifyDataSetChanged();
        graphic.invalidate();

        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                if (getActivity() != null) {
                    getData();
                }
            }
        };
        // Refetching 1000 ms after the dialog reports the save gives the server time to include
        // the new weight. A screen left by then refetches nothing.
        handler.postDelayed(r, 1000);
    }

    /**
     * Returns the fragment whose view was created last, or null if none has been created.
     */
    public static WeightOverviewBase getInstance(){
        return weightOverviewBase;
    }
}
