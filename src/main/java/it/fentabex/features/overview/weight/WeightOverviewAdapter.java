/*
 * Fills a recycled list row with each Weights item's date, weight, signed gain and week.
 */
package it.fentabex.features.overview.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.fentabex.R;
import it.fentabex.api.models.Weights;

import java.util.ArrayList;

/** Rows of the weight history: date, weight, gain since the start weight, week. */
public class WeightOverviewAdapter extends ArrayAdapter<Weights> {

    public WeightOverviewAdapter(Context context, ArrayList<Weights> weights) {
        // Resource id 0 is passed because getView below always inflates its own row layout.
        super(context, 0, weights);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the row the list hands back for recycling and inflates a new one only when there
        // is none.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.widget_weight_overview_item, parent, false);
        // Below, only a gain above zero gets an explicit "+" prefix. Zero prints as its plain
        // value, and a negative gain keeps its own minus sign.
        Weights weights = getItem(position);
        ((TextView) row.findViewById(R.id.tv_item_date)).setText(weights.date);
        ((TextView) row.findViewById(R.id.tv_item_weight)).setText(String.valueOf(weights.weight));
        ((TextView) row.findViewById(R.id.tv_item_gain)).setText(weights.gain > 0 ? "+" + weights.gain : String.valueOf(weights.gain));
        ((TextView) row.findViewById(R.id.tv_item_week)).setText(String.valueOf(weights.week));
        return row;
    }
}
