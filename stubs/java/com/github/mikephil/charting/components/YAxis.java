/*
 * Stand-in for MPAndroidChart's YAxis. As in the library, an end taken from the data gets spaceBottom /
 * spaceTop percent of the data's range as room, and setStartAtZero(false) resets the minimum.
 * Only the members the app calls.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public float spaceBottom = 10f;
    public float spaceTop = 10f;
    public float xOffset = 5f;
    public boolean gridDashed;

    public void disableGridDashedLine() {
        gridDashed = false;
    }

    /** @deprecated in the library too: true sets the minimum to 0, false resets it. */
    @Deprecated
    public void setStartAtZero(boolean startAtZero) {
        if (startAtZero) setAxisMinimum(0f);
        else resetAxisMinimum();
    }

    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }

    public void setXOffset(float offset) {
        xOffset = offset;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float min = customAxisMin ? axisMinimum : dataMin;
        float max = customAxisMax ? axisMaximum : dataMax;
        if (max == min) {
            max += 1f;
            min -= 1f;
        }
        float range = Math.abs(max - min);
        axisMinimum = customAxisMin ? axisMinimum : min - range / 100f * spaceBottom;
        axisMaximum = customAxisMax ? axisMaximum : max + range / 100f * spaceTop;
    }
}
