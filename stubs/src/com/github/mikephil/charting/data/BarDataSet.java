// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarDataSet (not served): a bar
// series with bar spacing, shadow colour and the labels of stacked values.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private float mBarSpacePercent = 15f;
    private int mBarShadowColor = Color.rgb(215, 215, 215);
    private String[] mStackLabels = new String[] { "Stack" };

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Share of each bar's slot, in percent, left empty beside the bar. */
    public void setBarSpacePercent(float percent) {
        mBarSpacePercent = percent;
    }

    public float getBarSpace() {
        return mBarSpacePercent / 100f;
    }

    public void setBarShadowColor(int color) {
        mBarShadowColor = color;
    }

    public int getBarShadowColor() {
        return mBarShadowColor;
    }

    /** Legend labels of the stacked values, in stack order. */
    public void setStackLabels(String[] labels) {
        mStackLabels = labels;
    }

    public String[] getStackLabels() {
        return mStackLabels;
    }

    /** Number of values per stacked bar, 1 for plain bars. */
    public int getStackSize() {
        int size = 1;
        for (BarEntry entry : getYVals()) {
            if (entry.getVals() != null) {
                size = Math.max(size, entry.getVals().length);
            }
        }
        return size;
    }

    public boolean isStacked() {
        return getStackSize() > 1;
    }
}
