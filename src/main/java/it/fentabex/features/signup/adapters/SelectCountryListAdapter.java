/*
 * Binds CountryListViewDataItem objects to Android's single-choice row layout. Each row's check
 * mark is set from the item's own checked flag on every bind, so the data items, not the
 * ListView's choice state, decide what appears checked.
 */
package it.fentabex.features.signup.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * Shows each country as one row: its name, with a check mark when the row is checked.
 */
public class SelectCountryListAdapter extends ArrayAdapter<CountryListViewDataItem> {

    public SelectCountryListAdapter(Context context, List<CountryListViewDataItem> countries) {
        super(context, android.R.layout.simple_list_item_single_choice, countries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, otherwise one is inflated; the cast holds because this
        // platform layout's root is a CheckedTextView.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        CountryListViewDataItem item = getItem(position);
        row.setText(item.getDisplayName());
        row.setChecked(item.isChecked());
        return row;
    }
}
