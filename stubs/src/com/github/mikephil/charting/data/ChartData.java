// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.ChartData (not served): the x
// labels and the data sets of a chart.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

    private List<String> mXVals;
    private final List<T> mDataSets;

    public ChartData() {
        this(new ArrayList<String>(), new ArrayList<T>());
    }

    public ChartData(List<String> xVals) {
        this(xVals, new ArrayList<T>());
    }

    public ChartData(String[] xVals) {
        this(new ArrayList<String>(Arrays.asList(xVals)), new ArrayList<T>());
    }

    public ChartData(List<String> xVals, List<T> dataSets) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        // Copies the given list of data sets, so later changes to the caller's list are not seen
        // here; MPAndroidChart keeps the list it is given.
        mDataSets = dataSets == null ? new ArrayList<T>() : new ArrayList<T>(dataSets);
    }

    public List<String> getXVals() {
        return mXVals;
    }

    /**
     * Number of x positions: the x labels, or more when an entry lies beyond the last label.
     */
    public int getXValCount() {
        // Counts an x position past the last label when an entry's x index lies beyond it, while
        // MPAndroidChart returns only the number of x labels.
        int count = mXVals.size();
        for (T set : getDataSets()) {
            for (Entry entry : set.getYVals()) {
                count = Math.max(count, entry.getXIndex() + 1);
            }
        }
        return count;
    }

    public void addDataSet(T dataSet) {
        mDataSets.add(dataSet);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return getDataSets().size();
    }

    public T getDataSetByIndex(int index) {
        return getDataSets().get(index);
    }

    /** Number of entries over all data sets. */
    public int getYValCount() {
        int count = 0;
        for (T set : getDataSets()) {
            count += set.getEntryCount();
        }
        return count;
    }

    public float getYMin(YAxis.AxisDependency dependency) {
        float min = Float.MAX_VALUE;
        for (T set : getDataSets()) {
            if (set.getAxisDependency() == dependency && set.getEntryCount() > 0) {
                min = Math.min(min, set.getYMin());
            }
        }
        return min == Float.MAX_VALUE ? Float.NaN : min;
    }

    public float getYMax(YAxis.AxisDependency dependency) {
        float max = -Float.MAX_VALUE;
        for (T set : getDataSets()) {
            if (set.getAxisDependency() == dependency && set.getEntryCount() > 0) {
                max = Math.max(max, set.getYMax());
            }
        }
        return max == -Float.MAX_VALUE ? Float.NaN : max;
    }

    /** Applies the size (dp) to the value labels of every data set. */
    public void setValueTextSize(float size) {
        for (T set : getDataSets()) {
            set.setValueTextSize(size);
        }
    }

    public void setValueTextColor(int color) {
        for (T set : getDataSets()) {
            set.setValueTextColor(color);
        }
    }

    public void setValueTypeface(Typeface typeface) {
        for (T set : getDataSets()) {
            set.setValueTypeface(typeface);
        }
    }

    public void setValueFormatter(ValueFormatter formatter) {
        for (T set : getDataSets()) {
            set.setValueFormatter(formatter);
        }
    }
}
