/*
 * Turns any list of items into rows of an image and a title, using two functions passed in to read
 * each item's title and image URL, so one row layout serves several item types. getView reuses or
 * inflates a row, sets its title and loads its image through Glide.
 */
package it.fentabex.ui.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;


import com.bumptech.glide.Glide;

import it.fentabex.R;

import java.util.List;
import java.util.function.Function;

/**
 * List rows of the knowledge and video lists: an image and a title per item. Row i shows item i.
 */
public class ArticleRowAdapter<T> extends ArrayAdapter<T> {
    /**
     * Applied to the row's item on every getView call, so it must accept any item in the list.
     */
    private final Function<T, String> title;
    private final Function<T, String> imageURL;

    public ArticleRowAdapter(Context context, List<T> items, Function<T, String> title, Function<T, String> imageURL) {
        // Resource id 0 is passed because getView inflates article_list_item itself instead of
        // using a layout resource from ArrayAdapter.
        super(context, 0, items);
        this.title = title;
        this.imageURL = imageURL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused convertView still holds the previous item's contents, so every field below must
        // be set on each call, including the image's visibility.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.article_list_item, parent, false);
        T item = getItem(position);
        ((TextView) row.findViewById(R.id.rowTitle)).setText(title.apply(item));
        ImageView imageView = row.findViewById(R.id.rowImage);
        String url = imageURL.apply(item);
        // A null URL hides the image with GONE, so the title takes its space. A reused row whose
        // image was hidden is made visible again here.
        imageView.setVisibility(url == null ? View.GONE : View.VISIBLE);
        if (url != null) {
            Glide.with(getContext()).load(url).centerCrop().into(imageView);
        }
        return row;
    }
}
