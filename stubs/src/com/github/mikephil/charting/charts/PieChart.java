// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart (not served): a view
// that draws its PieData as slices around an optional hole with a centre text; a drag turns the
// pie when touch and rotation are enabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the pie in drawChart, going clockwise from the rotation angle, with one slice per entry
 * swept in proportion to its absolute value, and then the translucent ring, the hole and the
 * centre text over it. onTouchEvent records the finger's angle on down and turns the pie by the
 * change on each move, which repaints through setRotationAngle.
 */
public class PieChart extends Chart<PieData> {

    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    private boolean mHoleTransparent;
    /**
     * The hole colour stays white in this stub because nothing here changes it; MPAndroidChart
     * lets it be set with setHoleColor.
     */
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawCenterText = true;
    private String mCenterText;
    private int mCenterTextColor = Color.BLACK;
    private float mCenterTextSize = 12f;
    private Typeface mCenterTextTypeface;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;

    private float mTouchStartAngle;
    private float mTouchStartRotation;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Slice labels show each slice's share of the total in percent instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /** A transparent hole lets the background show through instead of the hole colour. */
    public void setHoleColorTransparent(boolean enabled) {
        mHoleTransparent = enabled;
    }

    /** Colour of the translucent ring around the hole. */
    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** Outer radius of the translucent ring in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /** Text in the middle of the pie; "\n" starts a new line. */
    public void setCenterText(String text) {
        mCenterText = text;
        invalidate();
    }

    public String getCenterText() {
        return mCenterText;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    /** Centre text size in dp. */
    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        mCenterTextTypeface = typeface;
    }

    /** Angle in degrees, clockwise from 3 o'clock, where the first slice starts. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
        invalidate();
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /** One legend entry per slice, with the slice's x label. */
    @Override
    protected List<Object[]> legendEntries() {
        List<Object[]> entries = new ArrayList<Object[]>();
        PieDataSet set = mData.getDataSet();
        List<String> labels = mData.getXVals();
        for (int i = 0; i < set.getEntryCount(); i++) {
            int xIndex = set.getYVals().get(i).getXIndex();
            entries.add(new Object[] { xIndex < labels.size() ? labels.get(xIndex) : "", set.getColor(i) });
        }
        return entries;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        PieDataSet set = mData.getDataSet();
        float shift = dp(set.getSelectionShift());
        float radius = Math.min(area.width(), area.height()) / 2f - shift;
        if (radius <= 0) {
            return;
        }
        float cx = area.centerX();
        float cy = area.centerY();
        float holeRadius = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0;
        float total = set.getYValueSum();

        float angle = mRotationAngle;
        List<Entry> entries = set.getYVals();
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            float sweep = total == 0 ? 0 : Math.abs(entry.getVal()) / total * 360f * mPhaseY;
            if (sweep > 0) {
                // The gap is taken off both sides of the slice along the outer edge.
                float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);
                float start = angle + gap / 2;
                float drawSweep = Math.max(0, sweep - gap);
                float offX = 0;
                float offY = 0;
                if (isHighlighted(entry.getXIndex(), 0)) {
                    double mid = Math.toRadians(angle + sweep / 2);
                    offX = (float) (Math.cos(mid) * shift);
                    offY = (float) (Math.sin(mid) * shift);
                }
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawPath(slicePath(cx + offX, cy + offY, radius, holeRadius, start, drawSweep), mRenderPaint);

                // Only the value is drawn on a slice; MPAndroidChart by default also draws the
                // slice's x label there.
                if (set.isDrawValuesEnabled()) {
                    float value = mUsePercentValues ? Math.abs(entry.getVal()) / total * 100f : entry.getVal();
                    double mid = Math.toRadians(angle + sweep / 2);
                    float labelRadius = holeRadius > 0 ? (radius + holeRadius) / 2 : radius * 0.7f;
                    applyValueStyle(set);
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    float lx = cx + offX + (float) Math.cos(mid) * labelRadius;
                    float ly = cy + offY + (float) Math.sin(mid) * labelRadius
                            - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
                    canvas.drawText(formatValue(set, value), lx, ly, mTextPaint);
                    mTextPaint.setTextAlign(Paint.Align.LEFT);
                }
            }
            angle += sweep;
        }

        if (mDrawHole) {
            float ringRadius = radius * mTransparentCircleRadiusPercent / 100f;
            if (ringRadius > holeRadius) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(mTransparentCircleColor);
                mRenderPaint.setAlpha(100);
                canvas.drawPath(slicePath(cx, cy, ringRadius, holeRadius, 0, 360), mRenderPaint);
                mRenderPaint.setAlpha(255);
            }
            if (!mHoleTransparent) {
                mRenderPaint.setColor(mHoleColor);
                canvas.drawCircle(cx, cy, holeRadius, mRenderPaint);
            }
        }

        if (mDrawCenterText && mCenterText != null) {
            mTextPaint.setTextSize(dp(mCenterTextSize));
            mTextPaint.setColor(mCenterTextColor);
            mTextPaint.setTypeface(mCenterTextTypeface);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            String[] lines = mCenterText.split("\n");
            float lineHeight = mTextPaint.getFontSpacing();
            float y = cy - lineHeight * lines.length / 2f - mTextPaint.ascent();
            for (String line : lines) {
                canvas.drawText(line, cx, y, mTextPaint);
                y += lineHeight;
            }
            mTextPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    /** A ring segment, or a wedge when inner is 0. */
    private Path slicePath(float cx, float cy, float outer, float inner, float start, float sweep) {
        Path path = new Path();
        RectF outerRect = new RectF(cx - outer, cy - outer, cx + outer, cy + outer);
        if (sweep >= 360) {
            path.addCircle(cx, cy, outer, Path.Direction.CW);
            if (inner > 0) {
                path.addCircle(cx, cy, inner, Path.Direction.CCW);
            }
            return path;
        }
        if (inner > 0) {
            RectF innerRect = new RectF(cx - inner, cy - inner, cx + inner, cy + inner);
            path.arcTo(outerRect, start, sweep);
            path.arcTo(innerRect, start + sweep, -sweep);
        } else {
            path.moveTo(cx, cy);
            path.arcTo(outerRect, start, sweep);
        }
        path.close();
        return path;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !mRotationEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        float angle = angleOf(event.getX(), event.getY());
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mTouchStartAngle = angle;
            mTouchStartRotation = mRotationAngle;
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        case MotionEvent.ACTION_MOVE:
            setRotationAngle(mTouchStartRotation + angle - mTouchStartAngle);
            return true;
        // Up and every other action just end the drag, so a tap highlights no slice, unlike
        // MPAndroidChart, where tapping a slice selects it.
        default:
            return true;
        }
    }

    private float angleOf(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
    }
}
