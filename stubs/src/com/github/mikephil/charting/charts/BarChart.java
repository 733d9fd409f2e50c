// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarChart (not served): a view
// that draws its BarData as vertical bars, with an optional extra x axis above the plot that
// shows its own labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {

    private final XAxis mXAxisTop = new XAxis();
    private boolean mDrawXAxisTop;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Draws a grey full-height column behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /** Value labels above the bars (true) or inside their tops (false). */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** Shows the top axis, whose labels are set through getXAxisTop().setValues. */
    public void setIsDrawXAxisTop(boolean enabled) {
        mDrawXAxisTop = enabled;
    }

    public XAxis getXAxisTop() {
        return mXAxisTop;
    }

    private boolean showsXAxisTop() {
        return mDrawXAxisTop && mXAxisTop.isEnabled() && mXAxisTop.getValues() != null;
    }

    @Override
    protected float extraTopHeight() {
        if (!showsXAxisTop()) {
            return 0;
        }
        mTextPaint.setTextSize(dp(mXAxisTop.getTextSize()));
        return mTextPaint.getFontSpacing() + dp(2);
    }

    @Override
    protected void drawData(Canvas canvas, RectF plot, int count) {
        drawBars(canvas, plot, count, mData);
    }

    @Override
    protected void drawExtras(Canvas canvas, RectF plot, int count) {
        if (!showsXAxisTop()) {
            return;
        }
        mTextPaint.setTextSize(dp(mXAxisTop.getTextSize()));
        mTextPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        mTextPaint.setColor(mXAxisTop.getTextColor());
        float baseline = plot.top - mTextPaint.descent() - dp(2);
        for (int i = 0; i < mXAxisTop.getValues().size() && i < count; i++) {
            canvas.drawText(mXAxisTop.getValues().get(i), slotCenter(i, count, plot), baseline, mTextPaint);
        }
        mTextPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
    }
}
