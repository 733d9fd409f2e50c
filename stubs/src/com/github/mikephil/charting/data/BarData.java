// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarData (not served): the bar
// series of a chart and the space between groups of bars.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    private float mGroupSpace = 80f;

    public BarData() {
        super();
    }

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /**
     * Space between the groups of bars at neighbouring x positions, in percent of one bar's
     * width. It only applies when there is more than one data set.
     */
    public void setGroupSpace(float percent) {
        mGroupSpace = percent;
    }

    public float getGroupSpace() {
        return getDataSetCount() > 1 ? mGroupSpace / 100f : 0f;
    }
}
