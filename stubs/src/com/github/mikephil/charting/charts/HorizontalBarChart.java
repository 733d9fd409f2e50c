// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.HorizontalBarChart (not
// served): a bar chart turned sideways: x labels down the left side, bars growing to the right,
// the left axis' values along the top and the right axis' along the bottom.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Lays out and paints a sideways bar chart in one pass. drawChart measures the left labels and the
 * two value-axis label rows, carves the plot rectangle out of the given area, then paints the
 * grid, the bars through drawHorizontalBars, the axis lines and the labels. The shared text paint
 * is set back to left alignment at the end.
 */
public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float valueToX(float value, float[] range, RectF plot) {
        return plot.left + (value - range[0]) / (range[1] - range[0]) * plot.width();
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        int count = mData.getXValCount();
        if (count == 0) {
            return;
        }
        float[] range = axisRange(YAxis.AxisDependency.LEFT);
        List<String> xLabels = mData.getXVals();
        mTextPaint.setTypeface(null);

        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float labelWidth = 0;
        if (mXAxis.isEnabled()) {
            for (String label : xLabels) {
                labelWidth = Math.max(labelWidth, mTextPaint.measureText(label == null ? "" : label));
            }
            labelWidth += dp(4);
        }
        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float topHeight = mAxisLeft.isEnabled() ? mTextPaint.getFontSpacing() + dp(2) : 0;
        mTextPaint.setTextSize(dp(mAxisRight.getTextSize()));
        float bottomHeight = mAxisRight.isEnabled() ? mTextPaint.getFontSpacing() + dp(2) : 0;
        // Room at the right for the value label of the longest bar.
        float valueRoom = dp(30);

        // The right margin is a fixed 30 dp, whether values are drawn or not and however long they
        // are; MPAndroidChart instead works out its chart offsets from the content.
        RectF plot = new RectF(area.left + labelWidth, area.top + topHeight, area.right - valueRoom, area.bottom - bottomHeight);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        if (mDrawGridBackground) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, mRenderPaint);
        }

        String[] valueLabels = axisLabels(mAxisLeft, range);
        int steps = valueLabels.length - 1;
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(Color.rgb(200, 200, 200));
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            mRenderPaint.setStrokeWidth(dp(mAxisLeft.getGridLineWidth()));
            for (int i = 0; i <= steps; i++) {
                float x = plot.left + plot.width() * i / steps;
                canvas.drawLine(x, plot.top, x, plot.bottom, mRenderPaint);
            }
        }
        float slot = plot.height() / count;
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mRenderPaint.setStrokeWidth(dp(mXAxis.getGridLineWidth()));
            for (int i = 0; i < count; i++) {
                float y = plot.top + (i + 0.5f) * slot;
                canvas.drawLine(plot.left, y, plot.right, y, mRenderPaint);
            }
        }

        drawHorizontalBars(canvas, plot, count, range);

        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(dp(1));
        mRenderPaint.setColor(Color.GRAY);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, mRenderPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(plot.left, plot.top, plot.right, plot.top, mRenderPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, mRenderPaint);
        }

        // Category labels at the left, one per bar position.
        if (mXAxis.isEnabled()) {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < xLabels.size() && i < count; i++) {
                float y = plot.top + (i + 0.5f) * slot - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
                canvas.drawText(xLabels.get(i) == null ? "" : xLabels.get(i), plot.left - dp(2), y, mTextPaint);
            }
        }
        drawValueAxis(canvas, mAxisLeft, valueLabels, plot, plot.top - dp(2) - mTextPaint.descent());
        drawValueAxis(canvas, mAxisRight, axisLabels(mAxisRight, axisRange(YAxis.AxisDependency.RIGHT)), plot,
                plot.bottom + dp(2) - mTextPaint.ascent());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawValueAxis(Canvas canvas, YAxis axis, String[] labels, RectF plot, float baseline) {
        if (!axis.isEnabled()) {
            return;
        }
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < labels.length; i++) {
            canvas.drawText(labels[i], plot.left + plot.width() * i / (labels.length - 1), baseline, mTextPaint);
        }
    }

    private void drawHorizontalBars(Canvas canvas, RectF plot, int count, float[] range) {
        List<BarDataSet> sets = mData.getDataSets();
        int setCount = sets.size();
        if (setCount == 0) {
            return;
        }
        float slot = plot.height() / count;
        float barHeight = slot / (setCount + mData.getGroupSpace());
        float groupOffset = mData.getGroupSpace() * barHeight / 2;
        float zeroX = valueToX(0, range, plot);

        for (int d = 0; d < setCount; d++) {
            BarDataSet set = sets.get(d);
            float inset = barHeight * set.getBarSpace() / 2;
            for (BarEntry entry : set.getYVals()) {
                float top = plot.top + entry.getXIndex() * slot + groupOffset + d * barHeight + inset;
                float bottom = top + barHeight - 2 * inset;
                if (mDrawBarShadow) {
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    mRenderPaint.setColor(set.getBarShadowColor());
                    canvas.drawRect(plot.left, top, plot.right, bottom, mRenderPaint);
                }
                float[] vals = entry.getVals() != null ? entry.getVals() : new float[] { entry.getVal() };
                float base = 0;
                for (int s = 0; s < vals.length; s++) {
                    float end = base + vals[s] * mPhaseY;
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    mRenderPaint.setColor(entry.getVals() != null ? set.getColor(s) : set.getColor(entry.getXIndex()));
                    float x1 = valueToX(base, range, plot);
                    float x2 = valueToX(end, range, plot);
                    canvas.drawRect(Math.min(x1, x2), top, Math.max(x1, x2), bottom, mRenderPaint);
                    base = end;
                }
                if (set.isDrawValuesEnabled()) {
                    applyValueStyle(set);
                    float endX = valueToX(entry.getVal() * mPhaseY, range, plot);
                    String text = formatValue(set, entry.getVal());
                    float y = (top + bottom) / 2 - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
                    // Beyond the bar's end, or inside it when values are not drawn above bars.
                    boolean placeRight = mDrawValueAboveBar == (endX >= zeroX);
                    mTextPaint.setTextAlign(placeRight ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(text, endX + (placeRight ? dp(3) : -dp(3)), y, mTextPaint);
                    mTextPaint.setTextAlign(Paint.Align.LEFT);
                }
            }
        }
    }
}
