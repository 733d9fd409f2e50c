// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarLineChartBase (not
// served): charts with an x axis of labelled positions and a value axis at each side. It lays
// out the plot area, draws grid, axes and labels, and leaves the series to subclasses; it also
// draws bars and lines for them.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);

    protected boolean mDrawGridBackground = true;
    /**
     * These four gesture flags are only stored: this stub handles no touch events, so pinch zoom,
     * double-tap zoom, dragging and scaling never happen, unlike MPAndroidChart, which pans and
     * zooms the chart by gesture when they are on.
     */
    protected boolean mPinchZoomEnabled;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mDragEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mDrawBarShadow;
    protected boolean mDrawValueAboveBar = true;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    // ---------------------------------------------------------------- value ranges

    /**
     * {min, max} shown on the axis of dependency: from 0 or below to the largest value plus the
     * axis' headroom, or to its fixed maximum. An axis with no series follows the other one.
     */
    protected float[] axisRange(YAxis.AxisDependency dependency) {
        float min = mData.getYMin(dependency);
        float max = mData.getYMax(dependency);
        if (Float.isNaN(min)) {
            YAxis.AxisDependency other = dependency == YAxis.AxisDependency.LEFT
                    ? YAxis.AxisDependency.RIGHT : YAxis.AxisDependency.LEFT;
            min = mData.getYMin(other);
            max = mData.getYMax(other);
        }
        if (Float.isNaN(min)) {
            min = 0;
            max = 1;
        }
        min = Math.min(0, min);
        max = Math.max(0, max);
        YAxis axis = dependency == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
        if (!Float.isNaN(axis.getAxisMaxValue())) {
            max = axis.getAxisMaxValue();
        } else {
            max += (max - min) * axis.getSpaceTop() / 100f;
        }
        if (max <= min) {
            max = min + 1;
        }
        return new float[] { min, max };
    }

    /**
     * Labels sit at evenly divided steps from range[0] to range[1], at least two of them; unlike
     * MPAndroidChart, which rounds the step between labels to a significant figure, this stub
     * divides the range exactly, so the labels need not be round numbers.
     */
    protected String[] axisLabels(YAxis axis, float[] range) {
        int count = Math.max(2, axis.getLabelCount());
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = axis.getFormattedLabel(range[0] + (range[1] - range[0]) * i / (count - 1));
        }
        return labels;
    }

    private float widest(String[] labels) {
        float width = 0;
        for (String label : labels) {
            width = Math.max(width, mTextPaint.measureText(label));
        }
        return width;
    }

    protected float valueToY(float value, float[] range, RectF plot) {
        return plot.bottom - (value - range[0]) / (range[1] - range[0]) * plot.height();
    }

    protected float slotCenter(int xIndex, int count, RectF plot) {
        return plot.left + (xIndex + 0.5f) * plot.width() / count;
    }

    /** Extra room above the plot for subclasses' own labels. */
    protected float extraTopHeight() {
        return 0;
    }

    // ---------------------------------------------------------------- layout and axes

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        int count = mData.getXValCount();
        if (count == 0) {
            return;
        }
        float[] leftRange = axisRange(YAxis.AxisDependency.LEFT);
        float[] rightRange = axisRange(YAxis.AxisDependency.RIGHT);
        mTextPaint.setTypeface(null);

        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        String[] leftLabels = axisLabels(mAxisLeft, leftRange);
        float leftWidth = mAxisLeft.isEnabled() ? widest(leftLabels) + dp(4) : 0;
        mTextPaint.setTextSize(dp(mAxisRight.getTextSize()));
        String[] rightLabels = axisLabels(mAxisRight, rightRange);
        float rightWidth = mAxisRight.isEnabled() ? widest(rightLabels) + dp(4) : 0;

        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float xLabelHeight = mXAxis.isEnabled() ? mTextPaint.getFontSpacing() + dp(2) : 0;
        XAxis.XAxisPosition position = mXAxis.getPosition();
        boolean xTop = position != XAxis.XAxisPosition.BOTTOM;
        boolean xBottom = position != XAxis.XAxisPosition.TOP;

        RectF plot = new RectF(area.left + leftWidth, area.top + (xTop ? xLabelHeight : 0) + extraTopHeight(),
                area.right - rightWidth, area.bottom - (xBottom ? xLabelHeight : 0));
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }

        if (mDrawGridBackground) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, mRenderPaint);
        }

        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(Color.rgb(200, 200, 200));
        drawYGrid(canvas, mAxisLeft, leftLabels.length, plot);
        drawYGrid(canvas, mAxisRight, rightLabels.length, plot);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mRenderPaint.setStrokeWidth(dp(mXAxis.getGridLineWidth()));
            for (int i = 0; i < count; i++) {
                float x = slotCenter(i, count, plot);
                canvas.drawLine(x, plot.top, x, plot.bottom, mRenderPaint);
            }
        }

        drawData(canvas, plot, count);

        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(dp(1));
        mRenderPaint.setColor(Color.GRAY);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            if (xBottom) {
                canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, mRenderPaint);
            }
            if (xTop) {
                canvas.drawLine(plot.left, plot.top, plot.right, plot.top, mRenderPaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, mRenderPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(plot.right, plot.top, plot.right, plot.bottom, mRenderPaint);
        }

        drawYLabels(canvas, mAxisLeft, leftLabels, plot, plot.left - dp(2), Paint.Align.RIGHT);
        drawYLabels(canvas, mAxisRight, rightLabels, plot, plot.right + dp(2), Paint.Align.LEFT);
        if (mXAxis.isEnabled()) {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            if (xBottom) {
                drawXLabels(canvas, mData.getXVals(), count, plot, plot.bottom - mTextPaint.ascent() + dp(2));
            }
            if (xTop) {
                drawXLabels(canvas, mData.getXVals(), count, plot, plot.top - extraTopHeight() - mTextPaint.descent() - dp(2));
            }
        }
        drawExtras(canvas, plot, count);
    }

    private void drawYGrid(Canvas canvas, YAxis axis, int labelCount, RectF plot) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        mRenderPaint.setStrokeWidth(dp(axis.getGridLineWidth()));
        for (int i = 0; i < labelCount; i++) {
            float y = plot.bottom - plot.height() * i / (labelCount - 1);
            canvas.drawLine(plot.left, y, plot.right, y, mRenderPaint);
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, String[] labels, RectF plot, float x, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(align);
        for (int i = 0; i < labels.length; i++) {
            float y = plot.bottom - plot.height() * i / (labels.length - 1);
            canvas.drawText(labels[i], x, y - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Draws one label per x position centred on it, leaving out labels that would come closer to
     * the last drawn one than the axis' space between labels.
     */
    protected void drawXLabels(Canvas canvas, List<String> labels, int count, RectF plot, float baseline) {
        if (labels == null) {
            return;
        }
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float minGap = mXAxis.getSpaceBetweenLabels() * mTextPaint.measureText("0");
        float lastRight = -Float.MAX_VALUE;
        for (int i = 0; i < labels.size() && i < count; i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            float width = mTextPaint.measureText(label);
            float x = slotCenter(i, count, plot);
            if (x - width / 2 < lastRight + minGap) {
                continue;
            }
            canvas.drawText(label, x, baseline, mTextPaint);
            lastRight = x + width / 2;
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    /** Draws the series into plot, which has count x positions. */
    protected abstract void drawData(Canvas canvas, RectF plot, int count);

    /** Hook for labels outside the plot, drawn last. */
    protected void drawExtras(Canvas canvas, RectF plot, int count) {
    }

    // ---------------------------------------------------------------- series

    /**
     * Draws the bar sets side by side in each x position: groups separated by the data's group
     * space, each bar narrowed by its set's bar space, stacked values on top of each other.
     */
    protected void drawBars(Canvas canvas, RectF plot, int count, BarData barData) {
        List<BarDataSet> sets = barData.getDataSets();
        int setCount = sets.size();
        if (setCount == 0) {
            return;
        }
        float slot = plot.width() / count;
        float barWidth = slot / (setCount + barData.getGroupSpace());
        float groupOffset = barData.getGroupSpace() * barWidth / 2;

        for (int d = 0; d < setCount; d++) {
            BarDataSet set = sets.get(d);
            float[] range = axisRange(set.getAxisDependency());
            float inset = barWidth * set.getBarSpace() / 2;
            float zeroY = valueToY(0, range, plot);
            for (BarEntry entry : set.getYVals()) {
                float left = plot.left + entry.getXIndex() * slot + groupOffset + d * barWidth + inset;
                float right = left + barWidth - 2 * inset;
                if (mDrawBarShadow) {
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    mRenderPaint.setColor(set.getBarShadowColor());
                    canvas.drawRect(left, plot.top, right, plot.bottom, mRenderPaint);
                }
                float[] vals = entry.getVals() != null ? entry.getVals() : new float[] { entry.getVal() };
                float base = 0;
                for (int s = 0; s < vals.length; s++) {
                    float top = base + vals[s] * mPhaseY;
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    mRenderPaint.setColor(entry.getVals() != null ? set.getColor(s) : set.getColor(entry.getXIndex()));
                    canvas.drawRect(left, Math.min(valueToY(base, range, plot), valueToY(top, range, plot)),
                            right, Math.max(valueToY(base, range, plot), valueToY(top, range, plot)), mRenderPaint);
                    base = top;
                }
                if (set.isDrawValuesEnabled()) {
                    applyValueStyle(set);
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    float topY = valueToY(entry.getVal() * mPhaseY, range, plot);
                    float y = mDrawValueAboveBar ? topY - dp(3) : topY - mTextPaint.ascent() + dp(3);
                    if (topY > zeroY) {
                        y = mDrawValueAboveBar ? topY - mTextPaint.ascent() + dp(3) : topY - dp(3);
                    }
                    canvas.drawText(formatValue(set, entry.getVal()), (left + right) / 2, y, mTextPaint);
                    mTextPaint.setTextAlign(Paint.Align.LEFT);
                }
            }
        }
    }

    /**
     * Draws each line set as a line through its points (smoothed when cubic), with a circle at
     * each point; an x animation shows the points up to the current phase only.
     */
    protected void drawLines(Canvas canvas, RectF plot, int count, LineData lineData) {
        float lastVisible = mPhaseX * (count - 1);
        for (LineDataSet set : lineData.getDataSets()) {
            float[] range = axisRange(set.getAxisDependency());
            Path path = new Path();
            float prevX = 0;
            float prevY = 0;
            boolean first = true;
            for (Entry entry : set.getYVals()) {
                if (entry.getXIndex() > lastVisible) {
                    continue;
                }
                float x = slotCenter(entry.getXIndex(), count, plot);
                float y = valueToY(entry.getVal() * mPhaseY, range, plot);
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else if (set.isDrawCubicEnabled()) {
                    float midX = (prevX + x) / 2;
                    path.cubicTo(midX, prevY, midX, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
            mRenderPaint.setColor(set.getColor());
            canvas.drawPath(path, mRenderPaint);

            mRenderPaint.setStyle(Paint.Style.FILL);
            for (Entry entry : set.getYVals()) {
                if (entry.getXIndex() > lastVisible) {
                    continue;
                }
                float x = slotCenter(entry.getXIndex(), count, plot);
                float y = valueToY(entry.getVal() * mPhaseY, range, plot);
                mRenderPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleSize()), mRenderPaint);
                if (set.isDrawValuesEnabled()) {
                    applyValueStyle(set);
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(formatValue(set, entry.getVal()), x, y - dp(set.getCircleSize()) - dp(3), mTextPaint);
                    mTextPaint.setTextAlign(Paint.Align.LEFT);
                }
            }
        }
    }
}
