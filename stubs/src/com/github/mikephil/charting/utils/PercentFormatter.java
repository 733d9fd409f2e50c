// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.PercentFormatter (not served):
// one decimal and a percent sign, e.g. 83.33 gives "83.3 %".
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

public class PercentFormatter implements ValueFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
