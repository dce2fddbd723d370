/*
 * A horizontal week selector built like WeekPicker, but every week from 1 to weeksCount can be
 * chosen, including weeks after the current one. initWeeks stores currentWeek and passes the items
 * to the WeekScroller, which must happen before the scroller's first layout pass renders them.
 * When the scroller settles on a week, the listener is told first. Then the title and underline
 * take one of three colors relative to currentWeek; adjustColor applies the same rule on demand
 * for moves that bring no callback.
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

public class WeekPickerUnlimited extends LinearLayout {
	private int numberOfVisibleWeeks = 7;
	
	private View weekLine;
	private TextView weekTitle;
	
	private WeekPicker.OnWeekSelectedListener onWeekSelectedListener;
    private List<WeekScroller.WeekItem> weeks;
    private WeekScroller weekScroller;

    private Context context;

    private int currentWeek;


    public WeekPickerUnlimited(Context context) {
        this(context, null);
    }

    public WeekPickerUnlimited(Context context, AttributeSet attrs) {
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

        weekScroller.setOnScrolledListener(week -> {
            Log.d("WeekPicker", "Scroller selected " + week);

            if(WeekPickerUnlimited.this.onWeekSelectedListener != null) {
                onWeekSelectedListener.onWeekSelected(week);
            }

            // Exactly one of these three branches runs: with currentWeek 5, week 5 is highlighted,
            // week 7 light grey and week 3 dark grey.
            if(week == currentWeek) {
                weekTitle.setTextColor(colorHighlighted);
                weekLine.setBackgroundColor(colorHighlighted);
            }
            
            if(week > currentWeek) {
            	weekTitle.setTextColor(colorSelectable);
            	weekLine.setBackgroundColor(colorSelectable);
            }
            
            if(week < currentWeek) {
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

    /**
     * Call only after initWeeks, since the scroller reads item position + 3 from its padded list.
     * The scroller moves without invoking the scrolled listener, so neither the outer listener nor
     * the colors change here; adjustColor covers the colors.
     */
    public void scrollToItem(int week) {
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
            // Always true inside this loop because i never exceeds weeksCount, so the scroller
            // accepts every real week and snaps back only from the dummy padding.
            item.isSelectable = (i <= weeksCount);

            weeks.add(item);
        }

        weekScroller.setWeekItems(weeks, currentWeek);
    }
    
    /**
     * Repeats the scroll callback's color rule without notifying the listener. It reads
     * currentWeek, so it reflects the last initWeeks call; before any such call currentWeek is 0,
     * so every week from 1 up gets the light grey color.
     */
    public void adjustColor(int week) {
    	int colorDisabled = Color.parseColor("#6E6E6E");
        int colorSelectable = Color.parseColor("#C1C1C1");
        int colorHighlighted = Color.parseColor("#BA5E98");
    	
        if(week == currentWeek) {
        	weekTitle.setTextColor(colorHighlighted);
        	weekLine.setBackgroundColor(colorHighlighted);
        }
        
        if(week > currentWeek) {
        	weekTitle.setTextColor(colorSelectable);
        	weekLine.setBackgroundColor(colorSelectable);
        }
        
        if(week < currentWeek) {
        	weekTitle.setTextColor(colorDisabled);
        	weekLine.setBackgroundColor(colorDisabled);
        }
    }

    public void setOnWeekSelectedListener(WeekPicker.OnWeekSelectedListener onWeekSelectedListener) {
        this.onWeekSelectedListener = onWeekSelectedListener;
    }

    public interface OnWeekSelectedListener {
        void onWeekSelected(int week);
    }
}
