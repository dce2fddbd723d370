/*
 * Draws a weight chart on a Canvas from a WeightOverview given to setWeightOverview, which stores
 * it and schedules a redraw. onDraw puts the four bases and the usable values on one vertical
 * scale running from their minimum to their maximum. Each base becomes a gray line with its
 * rounded value as a label. The values are plotted in eight equal columns, and consecutive plotted
 * points are joined. Nothing is drawn while no overview is set or when no base or value can be
 * used.
 */
package it.fentabex.ui.overview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import it.fentabex.api.models.WeightOverview;

/**
 * The small weight chart of the home WEIGHT row: the chart title, the four base values as
 * horizontal lines, and up to eight values (a missing or negative one is left out) joined by a
 * line above their eight titles.
 */
public class WeightGraph extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, read once, so that every offset below can be given in dp and scaled.
     */
    private final float density;
    private WeightOverview weightOverview;

    public WeightGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setWeightOverview(WeightOverview weightOverview) {
        this.weightOverview = weightOverview;
        invalidate();
    }

    public WeightOverview getWeightOverview() {
        return weightOverview;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (weightOverview == null) {
            return;
        }
        WeightOverview w = weightOverview;
        Double[] bases = {w.base1, w.base2, w.base3, w.base4};
        Double[] values = {w.value1, w.value2, w.value3, w.value4, w.value5, w.value6, w.value7, w.value8};
        String[] titles = {w.title1, w.title2, w.title3, w.title4, w.title5, w.title6, w.title7, w.title8};

        // The range covers the non-null bases and the non-null, non-negative values. Values below
        // zero do not stretch the scale, because they are never plotted.
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (Double v : bases) {
            if (v != null) { min = Math.min(min, v); max = Math.max(max, v); }
        }
        for (Double v : values) {
            if (v != null && v >= 0) { min = Math.min(min, v); max = Math.max(max, v); }
        }
        // min stays above max only when every base and value was skipped, leaving nothing to place
        // on the scale.
        if (min > max) {
            return;
        }
        // If everything sits at one level, say 80, max - min would be zero and the division below
        // would fail. Widening the range to 79..81 puts that level at mid-height.
        if (min == max) { min -= 1; max += 1; }

        // The plot area is inset in dp: 36 on the left for the base labels, 24 at the top for the
        // chart title and 20 at the bottom for the column titles.
        float left = 36 * density, right = getWidth() - 12 * density;
        float top = 24 * density, bottom = getHeight() - 20 * density;
        float column = (right - left) / values.length;

        paint.setTextSize(10 * density);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.LEFT);
        if (w.chartTitle != null) {
            canvas.drawText(w.chartTitle, 0, 12 * density, paint);
        }
        paint.setStrokeWidth(density);
        for (Double base : bases) {
            if (base == null) continue;
            // Maps linearly from value to y: min lands on bottom and max on top, because screen y
            // grows downward.
            float y = (float) (bottom - (base - min) / (max - min) * (bottom - top));
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(left, y, right, y, paint);
            paint.setColor(Color.DKGRAY);
            // The label goes in the left margin at x 0, with its baseline 4 dp below the line so
            // the 10 dp text sits roughly level with it.
            canvas.drawText(String.valueOf(Math.round(base)), 0, y + 4 * density, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        float lastX = -1, lastY = -1;
        for (int i = 0; i < values.length; i++) {
            // Each of the eight slots gets an equal column, and its point sits in the middle. With
            // a plot width of 320 px, column is 40 and slot 2 lands at left + 100.
            float x = left + column * (i + 0.5f);
            if (titles[i] != null) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(titles[i], x, getHeight() - 4 * density, paint);
            }
            // A skipped value leaves out only its point. The next plotted value still joins the
            // last plotted one, because lastX and lastY keep the previous point.
            if (values[i] == null || values[i] < 0) continue;
            float y = (float) (bottom - (values[i] - min) / (max - min) * (bottom - top));
            paint.setColor(Color.parseColor("#BA5E98"));
            // lastX stays -1 until the first point is drawn, so the first point gets a dot but no
            // line.
            if (lastX >= 0) {
                paint.setStrokeWidth(2 * density);
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            canvas.drawCircle(x, y, 4 * density, paint);
            lastX = x;
            lastY = y;
        }
    }
}
