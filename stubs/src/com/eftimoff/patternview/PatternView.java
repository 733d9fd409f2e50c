// Stand-in for com.eftimoff.patternview.PatternView (pattern lock library, not served): a 3x3
// grid of dots; the user draws a pattern through them with one finger. Lifting the finger ends
// the pattern and tells the listener, which reads it with getPatternString.
package com.eftimoff.patternview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternView extends View {

    public interface OnPatternDetectedListener {
        /** A pattern of at least one dot was drawn and the finger lifted. */
        void onPatternDetected();
    }

    private static final int SIZE = 3;

    /** Chosen dots in order, each as row * SIZE + column. */
    private final List<Integer> mPattern = new ArrayList<Integer>();
    private final boolean[] mChosen = new boolean[SIZE * SIZE];
    private OnPatternDetectedListener mListener;
    private boolean mInProgress;
    private float mFingerX;
    private float mFingerY;

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PatternView(Context context) {
        super(context);
        init();
    }

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PatternView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
        mLinePaint.setColor(Color.rgb(0x4C, 0xAF, 0xE8));
    }

    public void setOnPatternDetectedListener(OnPatternDetectedListener listener) {
        mListener = listener;
    }

    /**
     * The drawn pattern: the dots in drawing order as "row-column" (each 0 to 2), joined by "&",
     * e.g. "0-0&0-1&1-1&2-2" for four dots. Empty when nothing is drawn.
     */
    public String getPatternString() {
        StringBuilder builder = new StringBuilder();
        for (int cell : mPattern) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(cell / SIZE).append('-').append(cell % SIZE);
        }
        return builder.toString();
    }

    /** Removes the drawn pattern so a new one can be drawn. */
    public void clearPattern() {
        mPattern.clear();
        for (int i = 0; i < mChosen.length; i++) {
            mChosen[i] = false;
        }
        mInProgress = false;
        invalidate();
    }

    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    private float centerX(int column) {
        float grid = cellSize() * SIZE;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - grid) / 2;
        return left + (column + 0.5f) * cellSize();
    }

    private float centerY(int row) {
        float grid = cellSize() * SIZE;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - grid) / 2;
        return top + (row + 0.5f) * cellSize();
    }

    /** The dot under the point, or -1; a dot is hit within a third of a cell of its centre. */
    private int hitCell(float x, float y) {
        float hitRadius = cellSize() / 3;
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= hitRadius * hitRadius) {
                    return row * SIZE + column;
                }
            }
        }
        return -1;
    }

    private void addCell(int cell) {
        if (!mPattern.isEmpty()) {
            // Passing straight over a free dot between two dots chooses it too.
            int last = mPattern.get(mPattern.size() - 1);
            int rowSum = last / SIZE + cell / SIZE;
            int columnSum = last % SIZE + cell % SIZE;
            if (rowSum % 2 == 0 && columnSum % 2 == 0) {
                int middle = (rowSum / 2) * SIZE + columnSum / 2;
                if (!mChosen[middle]) {
                    mChosen[middle] = true;
                    mPattern.add(middle);
                }
            }
        }
        mChosen[cell] = true;
        mPattern.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            clearPattern();
            mInProgress = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            // fall through: the first dot can be under the finger already
        case MotionEvent.ACTION_MOVE:
            if (mInProgress) {
                for (int i = 0; i < event.getHistorySize(); i++) {
                    checkCell(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                checkCell(event.getX(), event.getY());
                mFingerX = event.getX();
                mFingerY = event.getY();
                invalidate();
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (mInProgress) {
                mInProgress = false;
                invalidate();
                if (!mPattern.isEmpty() && mListener != null) {
                    mListener.onPatternDetected();
                }
            }
            return true;
        case MotionEvent.ACTION_CANCEL:
            clearPattern();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void checkCell(float x, float y) {
        int cell = hitCell(x, y);
        if (cell >= 0 && !mChosen[cell]) {
            addCell(cell);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (240 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellSize();
        if (cell <= 0) {
            return;
        }
        mLinePaint.setStrokeWidth(cell / 12);
        for (int i = 1; i < mPattern.size(); i++) {
            int from = mPattern.get(i - 1);
            int to = mPattern.get(i);
            canvas.drawLine(centerX(from % SIZE), centerY(from / SIZE), centerX(to % SIZE), centerY(to / SIZE), mLinePaint);
        }
        if (mInProgress && !mPattern.isEmpty()) {
            int last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last % SIZE), centerY(last / SIZE), mFingerX, mFingerY, mLinePaint);
        }

        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                boolean chosen = mChosen[row * SIZE + column];
                float x = centerX(column);
                float y = centerY(row);
                // Each dot: a ring, filled in when chosen.
                mDotPaint.setStyle(Paint.Style.STROKE);
                mDotPaint.setStrokeWidth(cell / 40 + 1);
                mDotPaint.setColor(chosen ? Color.rgb(0x4C, 0xAF, 0xE8) : Color.rgb(0xDD, 0xDD, 0xDD));
                canvas.drawCircle(x, y, cell / 4, mDotPaint);
                mDotPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, chosen ? cell / 10 : cell / 20, mDotPaint);
            }
        }
    }
}
