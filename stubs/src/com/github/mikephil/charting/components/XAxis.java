// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.XAxis (not served): where
// the x labels go and how closely they may follow each other. A chart's extra top axis shows its
// own labels given with setValues.
package com.github.mikephil.charting.components;

import java.util.List;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private int mSpaceBetweenLabels = 4;
    private List<String> mValues;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    /**
     * Smallest gap between two drawn labels, in characters; labels that would come closer are
     * left out.
     */
    public void setSpaceBetweenLabels(int characters) {
        mSpaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }

    /** Labels of this axis, one per x position, in place of the chart data's x labels. */
    public void setValues(List<String> values) {
        mValues = values;
    }

    public List<String> getValues() {
        return mValues;
    }
}
