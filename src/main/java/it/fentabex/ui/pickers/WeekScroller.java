package it.fentabex.ui.pickers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.fentabex.R;

import java.util.List;

/**
 * Horizontal strip showing seven columns, always snapped so one item sits in the middle. The item
 * at index i is centered at scroll position i - 3. Three dummies pad each end, so week w sits at
 * index w + 2 and is centered at position w - 1.
 */
public class WeekScroller extends HorizontalScrollView {
	
	private static final int SWIPE_MIN_DISTANCE = 5;
    private static final int SWIPE_THRESHOLD_VELOCITY = 300;
	
    private int viewWidth = 0;
    private int itemWidth = 0;

    
    private boolean renderingStarted = false;
    
    private int currentWeek;
    private int currentWeekIndex;
	
	private GestureDetector mGestureDetector;
	
	private List<WeekItem> items;
    private LinearLayout internalWrapper;
    
    private Typeface fontOpenSansRegular;
    private Typeface fontOpenSansSemiBold;

    private int colorSelectable = Color.parseColor("#000000");
    private int colorDisabled = Color.parseColor("#777777");
    private int colorHighlighted = Color.parseColor("#99ffff");
    
    private OnScrolledListener onScrolledListener;

    
	
	public WeekScroller(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	
	public WeekScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public WeekScroller(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		fontOpenSansRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
		fontOpenSansSemiBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Semibold.ttf");
		
		setHorizontalScrollBarEnabled(false);
		
		internalWrapper = new LinearLayout(getContext());
		internalWrapper.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		internalWrapper.setOrientation(LinearLayout.HORIZONTAL);
		
		this.addView(internalWrapper);
		
		// wait until the view is rendered on screen
		ViewTreeObserver vto = getViewTreeObserver(); 
		// Runs on every layout but renders only on the first pass with a width, so setWeekItems must
		// have been called before then because renderItems reads items. The width is split into
		// seven integer columns, for example 1080 / 7 = 154 px with 2 px left over.
		vto.addOnGlobalLayoutListener(() -> {
            if(renderingStarted || getMeasuredWidth() == 0) {
                return;
            }
            viewWidth = getMeasuredWidth();
            itemWidth = viewWidth / 7;

            renderingStarted = true;

            renderItems();

            // scroll to current week item
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                int offset = (currentWeekIndex - 3);
                if(offset < 0) {
                    offset = 0;
                }

                WeekScroller.this.scrollTo(offset * itemWidth, 0);
            }, 100);
		});
		
		
		this.setOnTouchListener((v, event) -> {
            // A fling handled by the detector has already snapped, so the release snap below is
            // skipped.
            if(WeekScroller.this.mGestureDetector.onTouchEvent(event))
            	return true;


            if(event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            	// Rounds to the nearest column: with itemWidth 100, scrollX 249 gives position 2
            	// and 250 gives 3.
            	int position = (getScrollX() + (itemWidth / 2)) / itemWidth;
                scrollToPosition(position);
            	return true;
            }


            return false;
        });
		
		// The touch listener reads this field only when a touch arrives, so it can be assigned
		// after the listener is set.
		mGestureDetector = new GestureDetector(getContext(), new MyGestureDetector());

	}
	
	
	/**
	 * item is a scroll position, not a week number; no scroll listener is notified.
	 */
	public void scrollToItem(int item) {
        scrollToPosition(item, false);
	}
	
	private void scrollToPosition(int position) {
        scrollToPosition(position, true);
    }

	/**
	 * position + 3 must be a valid index into items, or get throws. notifyListener only controls the
	 * listener callback; the scroll itself is always smooth. Unselectable targets, including the
	 * dummies, snap back to the current week and report it.
	 */
	private void scrollToPosition(int position, boolean notifyListener) {
        // item at position could have been a dummy item... Find out if selected week is actually
        // something valid (or just some empty space before the first valid element)
        WeekItem selectedItem = items.get(position + 3);

        // in case user clicked on some invalid item (either a dummy item or a item which is not selectable)
        // just snapback to initial week
        if(selectedItem.isSelectable) {
            Log.wtf("WeekScroller", "scrollToPosition=" + position + " selectedWeek=" + selectedItem.week);

            smoothScrollTo(position * itemWidth, 0);

            if(WeekScroller.this.onScrolledListener != null && notifyListener) {
                onScrolledListener.onScrolledToWeek(selectedItem.week);
            }
        } else {
            Log.wtf("WeekScroller", "SnapBack! Ignoring position=" + position + " selectedWeek=" + selectedItem.week);

            smoothScrollTo((currentWeekIndex - 3) * itemWidth, 0);

            if(onScrolledListener != null && notifyListener) {
                onScrolledListener.onScrolledToWeek(currentWeek);
            }
        }
    }
	
	private void renderItems() {
		Log.d("WeekScroller", "viewWidth=" + viewWidth);
		Log.d("WeekScroller", "itenWidth=" + itemWidth);
		
		for(int i = 0; i < items.size(); i++) {
            WeekItem item = items.get(i);

			RelativeLayout view = (RelativeLayout) View.inflate(getContext(), R.layout.weekpicker_item, null);
			RelativeLayout wrapper = view.findViewById(R.id.wrapper);
			
			RelativeLayout.LayoutParams wrapperLayoutParams = (RelativeLayout.LayoutParams) wrapper.getLayoutParams();
			wrapperLayoutParams.width = itemWidth;
			wrapper.setLayoutParams(wrapperLayoutParams);
			
			
			// init view
			item.viewHolder = new WeekItemViewHolder();
			item.viewHolder.lblWeek = view.findViewById(R.id.lblWeek);
			item.viewHolder.lblWeek.setText(item.weekTitle);
			item.viewHolder.lblWeek.setTypeface(fontOpenSansRegular);
			
			// Weeks after currentWeek get the disabled color even when selectable. The current
			// week then overrides this with the highlight color and the semibold font.
			if(!item.isSelectable || item.week > currentWeek) {
				item.viewHolder.lblWeek.setTextColor(colorDisabled);
			} else {
				item.viewHolder.lblWeek.setTextColor(colorSelectable);
			}
			
			if(item.week == currentWeek) {
				item.viewHolder.lblWeek.setTypeface(fontOpenSansSemiBold);
				item.viewHolder.lblWeek.setTextColor(colorHighlighted);

                Log.d("WeekScroller", "current week index " + i + " currentWeekIndex=" + currentWeekIndex);
			}
			
			internalWrapper.addView(view);

            // Clicking index i centers that item, since the centered index is position + 3.
            final int position = i - 3;
            view.setOnClickListener(v -> {
                if(item.isSelectable) {
                    Log.d("WeekScroller", "click on iten " + position);
                    scrollToPosition(position);
                } else {
                    Log.d("WeekScroller", "click ignored");
                }
            });
		}
	}

    /**
     * Changes the caller's list in place, inserting the same dummy instance three times at each
     * end. currentWeekIndex assumes week 1 ends up at index 3.
     */
    public void setWeekItems(List<WeekItem> items, int currentWeek) {
        this.items = items;
        this.currentWeek = currentWeek;
        this.currentWeekIndex = currentWeek + 2;

        // At the beginning and at the end of the scrollview we want to have
        // some empty space to ensure, that the first and last element can be
        // positioned in the center
        WeekItem dummyItem = new WeekItem();
        dummyItem.week = -1;
        dummyItem.weekTitle = "";
        dummyItem.dummyItem = true;
        dummyItem.isSelectable = false;

        this.items.add(0, dummyItem);
        this.items.add(0, dummyItem);
        this.items.add(0, dummyItem);

        this.items.add(dummyItem);
        this.items.add(dummyItem);
        this.items.add(dummyItem);
    }


    public void setColorDisabled(int colorDisabled) {
        this.colorDisabled = colorDisabled;
    }


    public void setColorHighlighted(int colorHighlighted) {
        this.colorHighlighted = colorHighlighted;
    }


    public void setColorSelectable(int colorSelectable) {
        this.colorSelectable = colorSelectable;
    }


    public interface OnWeekSelectedListener {
        void onWeekSelected(int week);
    }

	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
            	// Both directions round to the nearest column, and so does a fling under 5 px or
            	// 300 px/s.
            	int predictedPosition = (getScrollX() + (itemWidth / 2)) / itemWidth;

            	if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                   predictedPosition = (getScrollX() + (itemWidth / 2)) / itemWidth;
                }  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                   predictedPosition = (getScrollX() + (itemWidth / 2)) / itemWidth;
                }

                Log.d("WeekScroller", "Flinged to position=" + predictedPosition);

                scrollToPosition(predictedPosition);

                return true;
            } catch (Exception e) {
            	// Reached when items.get gets an out-of-range position; the fling is then reported
            	// as unhandled.
            	Log.e("WeekScroller", "There was an error processing the Fling event:" + e.getMessage());
            }
            
            return false; 
		}
	}
	
	
	static class WeekItem {
		 public int week; 
		 public String weekTitle;		 		 
		 public boolean selected;
		 public boolean isSelectable;
        public boolean dummyItem;
		 
		 public WeekItemViewHolder viewHolder;
	}
	
	static class WeekItemViewHolder {
		public TextView lblWeek;
	}


    public void setOnScrolledListener(OnScrolledListener onScrolledListener) {
        this.onScrolledListener = onScrolledListener;
    }


    public interface OnScrolledListener {
        public void onScrolledToWeek(int week);
    }
}
