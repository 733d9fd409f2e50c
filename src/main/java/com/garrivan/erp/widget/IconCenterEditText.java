package com.garrivan.erp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import com.garrivan.erp.R;

/**
 * Search box whose left icon and hint sit in the middle while it is empty and unfocused. Once it
 * gets focus or text, they move back to the left edge, where typing starts. The icon is the
 * layout's drawableLeft, or a search mark when the layout gives none.
 */
public class IconCenterEditText extends EditText {

    public IconCenterEditText(Context context) {
        super(context);
        init();
    }

    public IconCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconCenterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Without an icon from the layout, the plain search mark is used.
        if (getCompoundDrawables()[0] == null) {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.widget_search_icon, 0, 0, 0);
            setCompoundDrawablePadding((int) (6 * getResources().getDisplayMetrics().density));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isFocused() && TextUtils.isEmpty(getText())) {
            // Width of icon, gap and hint together, centred in the space between the paddings.
            float contentWidth = 0;
            Drawable left = getCompoundDrawables()[0];
            if (left != null) {
                contentWidth += left.getIntrinsicWidth() + getCompoundDrawablePadding();
            }
            CharSequence hint = getHint();
            if (hint != null) {
                contentWidth += getPaint().measureText(hint.toString());
            }
            float available = getWidth() - getPaddingLeft() - getPaddingRight();
            float offset = (available - contentWidth) / 2;
            if (offset > 0) {
                canvas.save();
                canvas.translate(offset, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }
}
