/*
 * Stand-in for MPAndroidChart's XAxis. Only the members the app calls.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    /**
     * As in the library, but this stub's LineChart always draws x labels along the bottom.
     */
    public XAxisPosition position = XAxisPosition.TOP;
    public boolean centerAxisLabels;
    public boolean avoidFirstLastClipping;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }
}
