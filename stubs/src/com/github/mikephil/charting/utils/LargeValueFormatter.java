// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.LargeValueFormatter (not
// served): shortens large numbers with k, m, b or t and appends a fixed suffix, e.g. with "%":
// 25.3 gives "25.3%", 1500 gives "1.5k%".
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

public class LargeValueFormatter implements ValueFormatter {

    private static final String[] UNITS = new String[] { "", "k", "m", "b", "t" };

    private final DecimalFormat mFormat = new DecimalFormat("###,##0.#");
    private final String mSuffix;

    public LargeValueFormatter(String suffix) {
        mSuffix = suffix == null ? "" : suffix;
    }

    @Override
    public String getFormattedValue(float value) {
        double shown = value;
        int unit = 0;
        while (Math.abs(shown) >= 1000 && unit < UNITS.length - 1) {
            shown /= 1000;
            unit++;
        }
        return mFormat.format(shown) + UNITS[unit] + mSuffix;
    }
}
