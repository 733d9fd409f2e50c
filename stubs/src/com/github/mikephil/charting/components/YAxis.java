// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (not served): the
// value axis at the left or right of a chart: label count, headroom, fixed maximum, label
// format.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private int mLabelCount = 6;
    private float mSpaceTop = 10f;
    private float mAxisMaxValue = Float.NaN;
    private ValueFormatter mValueFormatter;
    private final DecimalFormat mDefaultFormat = new DecimalFormat("###,###,##0.#");

    public YAxis(AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    /** Number of labels (and grid lines) along the axis. */
    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /** Room above the largest value, in percent of the value range. */
    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public float getSpaceTop() {
        return mSpaceTop;
    }

    /** Fixes the top of the axis at value instead of following the data. */
    public void setAxisMaxValue(float value) {
        mAxisMaxValue = value;
    }

    public float getAxisMaxValue() {
        return mAxisMaxValue;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(value) : mDefaultFormat.format(value);
    }
}
