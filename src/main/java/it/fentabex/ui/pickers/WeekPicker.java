/*
 * A horizontal week selector that inflates a title, an underline and a WeekScroller, and only lets
 * weeks up to the current one be chosen. initWeeks builds items 1..weeksCount and hands them to
 * the scroller, and this must happen before the scroller's first layout pass renders them. When
 * the scroller settles on a week, the registered listener is told first. Then the title and line
 * turn highlighted for the current week and dark grey for any other week.
 */
package it.fentabex.ui.pickers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.fentabex.R;

import java.util.ArrayList;
import java.util.List;

public class WeekPicker extends LinearLayout {
    private int numberOfVisibleWeeks = 7;

    private View weekLine;
    private TextView weekTitle;

    private OnWeekSelectedListener onWeekSelectedListener;
    private List<WeekScroller.WeekItem> weeks;
    private WeekScroller weekScroller;

    private Context context;

    private int currentWeek;


    public WeekPicker(Context context) {
        this(context, null);
    }

    public WeekPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        int colorDisabled = Color.parseColor("#6E6E6E");
        int colorSelectable = Color.parseColor("#C1C1C1");
        int colorHighlighted = Color.parseColor("#BA5E98");

        inflate(getContext(), R.layout.weekpicker_layout, this);

        Typeface fontOpenSansRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");

        weekScroller = findViewById(R.id.weekScroller);
        weekLine = findViewById(R.id.weekLine);
        weekLine.setBackgroundColor(colorHighlighted);

        weekTitle = findViewById(R.id.weekTitle);
        weekTitle.setTypeface(fontOpenSansRegular);
        weekTitle.setTextColor(colorHighlighted);

        // Not called for scrollToItem, which asks the scroller for no callback. After a drag or
        // fling onto a later week, the scroller snaps back and reports currentWeek, so that case
        // ends highlighted; clicks on later weeks are ignored entirely.
        weekScroller.setOnScrolledListener(week -> {
            Log.d("WeekPicker", "Scroller selected " + week);

            if(WeekPicker.this.onWeekSelectedListener != null) {
                onWeekSelectedListener.onWeekSelected(week);
            }

            if(week == currentWeek) {
                weekTitle.setTextColor(colorHighlighted);
                weekLine.setBackgroundColor(colorHighlighted);
            } else {
                weekTitle.setTextColor(colorDisabled);
                weekLine.setBackgroundColor(colorDisabled);
            }
        });

        weekScroller.setColorSelectable(colorDisabled);
        weekScroller.setColorDisabled(colorSelectable);
        weekScroller.setColorHighlighted(colorHighlighted);
    }


    public void setTitle(String title) {
        weekTitle.setText(title);
    }

    public void scrollToItem(int week) {
        Log.d("WeekPicker", "==> ScrollToItem : " + week);


        weekScroller.scrollToItem(week);
    }

    public void initWeeks(int currentWeek, int weeksCount) {
        this.currentWeek = currentWeek;

        weeks = new ArrayList<>();

        // populate data
        for(int i = 1; i <= weeksCount; i++) {
            WeekScroller.WeekItem item = new WeekScroller.WeekItem();
            item.week = i;
            item.weekTitle = String.valueOf(i);
            item.selected = false;
            // Weeks after the current one are unselectable: with currentWeek 5 and weeksCount 10,
            // weeks 1-5 can be picked and 6-10 snap back to 5.
            item.isSelectable = (i <= currentWeek);

            weeks.add(item);
        }

        // The scroller pads the given list with three dummy items at each end, so weeks holds
        // weeksCount + 6 entries afterwards. The scroller renders only once, so a later call does
        // not redraw the items.
        weekScroller.setWeekItems(weeks, currentWeek);
    }

    public void setOnWeekSelectedListener(OnWeekSelectedListener onWeekSelectedListener) {
        this.onWeekSelectedListener = onWeekSelectedListener;
    }

    public interface OnWeekSelectedListener {
        void onWeekSelected(int week);
    }
}
