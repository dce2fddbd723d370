/*
 * Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting, not served by any registry): a
 * View that draws its LineData for real: axis labels, grid, the line, its circles and values. At most
 * the visible x range is shown; moveViewTo picks its left end and a horizontal drag scrolls it.
 * Only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * The chart never calculates or draws axisRight, unlike the library, which shows a right axis
     * unless it is disabled.
     */
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;
    private boolean scaleEnabled = true;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float viewLeft;
    private float lastTouchX;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setScaleEnabled(boolean enabled) {
        // The flag is stored but never read: this stub has no pinch or double-tap zoom, whereas
        // the library zooms on those gestures while scaling is enabled.
        scaleEnabled = enabled;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
    }

    /** Moves the left end of the visible range to xValue (kept inside the axis). */
    public void moveViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        // This stub ignores yValue and axis, unlike the library, which also centres the viewport
        // on yValue. viewLeft is stored unclamped, and onDraw clamps it through clampLeft.
        viewLeft = xValue;
        invalidate();
    }

    private float dp(float value) {
        return value * density;
    }

    /** Computes both axes from the data; false when there is nothing to draw. */
    private boolean calculateAxes() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) return false;
        xAxis.calculate(xMin, xMax);
        axisLeft.calculate(yMin, yMax);
        return true;
    }

    private float visibleRange() {
        return Math.min(visibleXRangeMaximum, xAxis.axisMaximum - xAxis.axisMinimum);
    }

    private float clampLeft(float left) {
        return Math.max(xAxis.axisMinimum, Math.min(left, xAxis.axisMaximum - visibleRange()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || !calculateAxes()) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float width = Math.max(1f, getWidth() - dp(50));
            viewLeft = clampLeft(clampLeft(viewLeft) - (event.getX() - lastTouchX) * visibleRange() / width);
            lastTouchX = event.getX();
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(dp(10));
        if (data == null || !calculateAxes()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float left = dp(axisLeft.isEnabled() && axisLeft.drawLabels ? 30 : 10) + dp(axisLeft.xOffset);
        float right = getWidth() - dp(10);
        float top = dp(15);
        float bottom = getHeight() - dp(xAxis.drawLabels ? 20 : 10);
        float range = visibleRange();
        float xStart = clampLeft(viewLeft);
        float yMin = axisLeft.axisMinimum;
        float yRange = Math.max(1e-6f, axisLeft.axisMaximum - yMin);
        float xScale = (right - left) / Math.max(1e-6f, range);
        float yScale = (bottom - top) / yRange;

        // x labels and grid at whole steps
        float xStep = Math.max(1f, (float) Math.ceil(range / Math.max(1, xAxis.labelCount)));
        paint.setTextAlign(Paint.Align.CENTER);
        for (float x = (float) Math.ceil(xStart / xStep) * xStep; x <= xStart + range + 1e-3f; x += xStep) {
            float px = left + (x - xStart) * xScale;
            if (xAxis.drawGridLines) {
                paint.setColor(Color.LTGRAY);
                paint.setStrokeWidth(dp(0.5f));
                canvas.drawLine(px, top, px, bottom, paint);
            }
            if (xAxis.drawLabels) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(String.valueOf(Math.round(x)), px, getHeight() - dp(5), paint);
            }
        }
        // y labels
        if (axisLeft.isEnabled() && axisLeft.drawLabels) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(Color.DKGRAY);
            int count = Math.max(2, axisLeft.labelCount);
            for (int i = 0; i < count; i++) {
                float y = yMin + yRange * i / (count - 1);
                canvas.drawText(String.valueOf(Math.round(y)), left - dp(axisLeft.xOffset), bottom - (y - yMin) * yScale + dp(3), paint);
            }
        }

        canvas.save();
        canvas.clipRect(left - dp(8), 0, right + dp(8), getHeight());
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float px = left + (e.getX() - xStart) * xScale;
                float py = bottom - (e.getY() - yMin) * yScale;
                if (first) path.moveTo(px, py);
                else path.lineTo(px, py);
                first = false;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.lineWidth));
            paint.setColor(set.color);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dp(set.valueTextSize));
            for (Entry e : set.getEntries()) {
                float px = left + (e.getX() - xStart) * xScale;
                float py = bottom - (e.getY() - yMin) * yScale;
                paint.setColor(set.circleColor);
                canvas.drawCircle(px, py, dp(set.circleRadius), paint);
                paint.setColor(set.circleHoleColor);
                canvas.drawCircle(px, py, dp(set.circleHoleRadius), paint);
                if (set.drawValues) {
                    paint.setColor(Color.DKGRAY);
                    canvas.drawText(String.valueOf(e.getY()), px, py - dp(set.circleRadius + 3), paint);
                }
            }
        }
        canvas.restore();
    }
}
