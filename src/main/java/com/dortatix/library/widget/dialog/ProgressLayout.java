package com.dortatix.library.widget.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * A busy indicator: a few dots run round a circle one after another, fast at the start and end
 * of a turn and slow in its middle (HesitateInterpolator). It runs from start() until stop() or
 * until it leaves the window.
 */
public class ProgressLayout extends View {

    private static final int DOT_COUNT = 5;
    /** one turn of a dot */
    private static final long TURN_DURATION = 1500;
    /** start delay between two dots */
    private static final long DOT_DELAY = 120;
    /** pause after the last dot's turn */
    private static final long PAUSE = 300;
    private static final int DOT_COLOR = 0xFF3F8CE8;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Interpolator mInterpolator = new HesitateInterpolator();
    private boolean mRunning;
    private long mStartTime;

    public ProgressLayout(Context context) {
        super(context);
        mPaint.setColor(DOT_COLOR);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(DOT_COLOR);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(DOT_COLOR);
    }

    /**
     * Starts the animation; a running one goes on.
     */
    public void start() {
        if (!mRunning) {
            mRunning = true;
            mStartTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    public void stop() {
        mRunning = false;
        invalidate();
    }

    public boolean isRunning() {
        return mRunning;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRunning = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mRunning) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float dotRadius = Math.min(width, height) / 12f;
        float circleRadius = Math.min(width, height) / 2f - dotRadius;
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;

        long cycle = TURN_DURATION + DOT_DELAY * (DOT_COUNT - 1) + PAUSE;
        long elapsed = (SystemClock.uptimeMillis() - mStartTime) % cycle;
        for (int i = 0; i < DOT_COUNT; i++) {
            long dotTime = elapsed - i * DOT_DELAY;
            if (dotTime < 0 || dotTime > TURN_DURATION) {
                continue;
            }
            float fraction = mInterpolator.getInterpolation((float) dotTime / TURN_DURATION);
            // a turn starts at the top and runs clockwise
            double angle = Math.toRadians(fraction * 360f - 90f);
            float x = centerX + (float) (circleRadius * Math.cos(angle));
            float y = centerY + (float) (circleRadius * Math.sin(angle));
            canvas.drawCircle(x, y, dotRadius, mPaint);
        }
        postInvalidateOnAnimation();
    }
}
