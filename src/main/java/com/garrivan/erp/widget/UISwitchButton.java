package com.garrivan.erp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.garrivan.erp.R;

/**
 * iOS style on/off switch. It is a CheckBox, so a tap toggles it and isChecked,
 * setChecked and setOnCheckedChangeListener work as usual; only the drawing differs: a rounded
 * track, coloured when on, with the round thumb at the right when on and at the left when off.
 */
public class UISwitchButton extends CheckBox {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public UISwitchButton(Context context) {
        super(context);
        init();
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        setBackgroundDrawable(null);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (52 * density + 0.5f), widthMeasureSpec);
        int height = resolveSize((int) (30 * density + 0.5f), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Keeps the track no wider than twice its height, centred in the view.
        float trackHeight = Math.min(height, width / 1.6f);
        float trackWidth = Math.min(width, trackHeight * 2);
        float left = getPaddingLeft() + (width - trackWidth) / 2;
        float top = getPaddingTop() + (height - trackHeight) / 2;
        float radius = trackHeight / 2;

        mRect.set(left, top, left + trackWidth, top + trackHeight);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(isChecked() ? R.color.widget_switch_on : R.color.widget_switch_off));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        float inset = Math.max(2, trackHeight / 15);
        float thumbRadius = radius - inset;
        float thumbX = isChecked() ? left + trackWidth - radius : left + radius;
        mPaint.setColor(getResources().getColor(R.color.widget_switch_thumb));
        canvas.drawCircle(thumbX, top + radius, thumbRadius, mPaint);
        if (!isEnabled()) {
            // A disabled switch is drawn washed out.
            mPaint.setColor(0x88FFFFFF);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}
