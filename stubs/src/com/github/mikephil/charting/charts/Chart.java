// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.Chart (not served): the base
// chart view. It keeps the data and settings it is given and draws them simply on a Canvas: the
// no-data text, the chart itself (subclasses), the description and the legend.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;
    private String mDescription = "Description";
    private String mNoDataText = "No chart data available.";
    protected final Legend mLegend = new Legend();
    protected boolean mTouchEnabled = true;
    protected boolean mHighlightEnabled = true;
    protected float mDragDecelerationFrictionCoef = 0.9f;
    protected Highlight[] mIndicesToHighlight;

    /** Animation phases from 0 to 1: share of the x range shown and of each value's height. */
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mDefaultValueFormat = new DecimalFormat("###,###,##0.#");

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the data to draw; null makes the chart show its no-data text.
     */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Text drawn at the bottom right; an empty text draws nothing. */
    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    public String getDescription() {
        return mDescription;
    }

    /** Text shown instead of the chart while there is no data. */
    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    public String getNoDataText() {
        return mNoDataText;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * Only stored: this stub has no touch handling, so the flag changes nothing, unlike
     * MPAndroidChart, where it turns the chart's touch gestures on and off.
     */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    /**
     * Only stored: with no drag handling in this stub the coefficient has no effect, unlike
     * MPAndroidChart, where it sets how quickly a flung chart slows down.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    /** Marks entries as highlighted; null clears all highlights. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    protected boolean isHighlighted(int xIndex, int dataSetIndex) {
        if (mIndicesToHighlight == null || !mHighlightEnabled) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h != null && h.getXIndex() == xIndex && h.getDataSetIndex() == dataSetIndex) {
                return true;
            }
        }
        return false;
    }

    /** Grows the values from the x axis up over durationMillis. */
    public void animateY(int durationMillis) {
        animate(false, durationMillis, null);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        animate(false, durationMillis, easing);
    }

    /** Reveals the chart from left to right over durationMillis. */
    public void animateX(int durationMillis) {
        animate(true, durationMillis, null);
    }

    private void animate(final boolean xPhase, int durationMillis, TimeInterpolator interpolator) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = (Float) animation.getAnimatedValue();
                if (xPhase) {
                    mPhaseX = phase;
                } else {
                    mPhaseY = phase;
                }
                invalidate();
            }
        });
        if (xPhase) {
            mPhaseX = 0f;
        } else {
            mPhaseY = 0f;
        }
        animator.start();
    }

    protected boolean hasData() {
        return mData != null && mData.getYValCount() > 0;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                mTextPaint.setTextSize(dp(12));
                mTextPaint.setColor(Color.rgb(247, 189, 51));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
                mTextPaint.setTextAlign(Paint.Align.LEFT);
            }
            return;
        }
        float legendHeight = legendHeight();
        RectF area = new RectF(getPaddingLeft() + dp(5), getPaddingTop() + dp(5),
                getWidth() - getPaddingRight() - dp(5), getHeight() - getPaddingBottom() - dp(5) - legendHeight);
        drawChart(canvas, area);
        drawDescription(canvas, area);
        if (mLegend.isEnabled()) {
            drawLegend(canvas, area.bottom + dp(3));
        }
    }

    /**
     * Draws the chart into area, the view less padding, legend and a small margin.
     */
    protected abstract void drawChart(Canvas canvas, RectF area);

    private void drawDescription(Canvas canvas, RectF area) {
        if (mDescription == null || mDescription.length() == 0) {
            return;
        }
        mTextPaint.setTextSize(dp(9));
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription, area.right, area.bottom - dp(2), mTextPaint);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    /** Text formatted for a value label of dataSet. */
    protected String formatValue(DataSet<? extends Entry> dataSet, float value) {
        ValueFormatter formatter = dataSet.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(value) : mDefaultValueFormat.format(value);
    }

    protected void applyValueStyle(DataSet<? extends Entry> dataSet) {
        mTextPaint.setTextSize(dp(dataSet.getValueTextSize()));
        mTextPaint.setColor(dataSet.getValueTextColor());
        mTextPaint.setTypeface(dataSet.getValueTypeface());
    }

    /**
     * Legend entries as pairs of label and colour; by default one per data set, one per stack
     * value for stacked bars.
     */
    protected List<Object[]> legendEntries() {
        List<Object[]> entries = new ArrayList<Object[]>();
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (set instanceof BarDataSet && ((BarDataSet) set).isStacked()) {
                String[] labels = ((BarDataSet) set).getStackLabels();
                for (int i = 0; i < ((BarDataSet) set).getStackSize(); i++) {
                    entries.add(new Object[] { i < labels.length ? labels[i] : "", set.getColor(i) });
                }
            } else {
                entries.add(new Object[] { set.getLabel(), set.getColor() });
            }
        }
        return entries;
    }

    private float legendHeight() {
        if (!mLegend.isEnabled()) {
            return 0;
        }
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        return mTextPaint.getFontSpacing() + dp(6);
    }

    private void drawLegend(Canvas canvas, float top) {
        List<Object[]> entries = legendEntries();
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTypeface(null);
        float box = mTextPaint.getTextSize() * 0.8f;
        float gap = dp(4);
        float space = dp(mLegend.getXEntrySpace());

        float total = 0;
        for (Object[] entry : entries) {
            total += box + gap + mTextPaint.measureText(String.valueOf(entry[0])) + space;
        }
        float x = getPaddingLeft() + dp(5);
        if (mLegend.getPosition() == Legend.LegendPosition.BELOW_CHART_CENTER) {
            x = (getWidth() - total + space) / 2f;
        }
        float baseline = top - mTextPaint.ascent();
        for (Object[] entry : entries) {
            String label = String.valueOf(entry[0]);
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor((Integer) entry[1]);
            canvas.drawRect(x, baseline - box, x + box, baseline, mRenderPaint);
            x += box + gap;
            canvas.drawText(label, x, baseline, mTextPaint);
            x += mTextPaint.measureText(label) + space;
        }
    }
}
