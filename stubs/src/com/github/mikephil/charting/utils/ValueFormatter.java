// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.ValueFormatter (not served):
// turns a value into the text drawn for it.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

    String getFormattedValue(float value);
}
