// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.CombinedChart (not served): a
// view that draws the bars and then the lines of its CombinedData over shared x positions.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends BarLineChartBase<CombinedData> {

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Draws a grey full-height column behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    @Override
    protected void drawData(Canvas canvas, RectF plot, int count) {
        if (mData.getBarData() != null) {
            drawBars(canvas, plot, count, mData.getBarData());
        }
        if (mData.getLineData() != null) {
            drawLines(canvas, plot, count, mData.getLineData());
        }
    }
}
