/*
 * Stand-in for MPAndroidChart's LineDataSet: the points of one line and how they are drawn. Like the
 * library it keeps the caller's list itself, so later changes to that list show on the next draw.
 * Only the members the app calls.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {
    final List<Entry> entries;
    final String label;
    public int color = Color.rgb(140, 234, 255);
    public float lineWidth = 1f;
    public int circleColor = Color.rgb(140, 234, 255);
    public float circleRadius = 8f;
    public float circleHoleRadius = 4f;
    public int circleHoleColor = Color.WHITE;
    public boolean drawValues = true;
    public float valueTextSize = 17f;
    public float formSize = 8f;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setCircleHoleRadius(float radius) {
        circleHoleRadius = radius;
    }

    public void setCircleHoleColor(int color) {
        circleHoleColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setFormSize(float size) {
        formSize = size;
    }
}
