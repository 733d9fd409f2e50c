package com.garrivan.erp.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrivan.erp.R;

/**
 * Count badge laid over a target view. The constructor puts the target into a new FrameLayout
 * that takes the target's place (index and layout params) in its parent, and adds the badge above
 * the target in that frame. The badge starts hidden; show() and hide() toggle it.
 */
public class BadgeView extends TextView {

    /** Top right corner of the target, the default. */
    private static final int POSITION_TOP_RIGHT = 2;
    /** Right end of the target, vertically centred, as a list row's count. */
    private static final int POSITION_CENTER_RIGHT = 10;

    private int mBadgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(0xFFFFFFFF);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.widget_badge_background);
        int padding = dip2px(5);
        setPadding(padding, 0, padding, 0);
        setMinWidth(dip2px(18));
        setHeight(dip2px(18));
        setVisibility(View.GONE);
        attachTo(target);
    }

    private void attachTo(View target) {
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        group.removeView(target);

        FrameLayout frame = new FrameLayout(getContext());
        group.addView(frame, index, params);

        // A weighted 0dp side would stay 0 inside the frame, so it fills the frame instead.
        int width = params.width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : params.width;
        int height = params.height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : params.height;
        frame.addView(target, new FrameLayout.LayoutParams(width, height));
        frame.addView(this, createBadgeParams());
    }

    private FrameLayout.LayoutParams createBadgeParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = dip2px(4);
        if (mBadgePosition == POSITION_CENTER_RIGHT) {
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            params.setMargins(0, 0, margin, 0);
        } else {
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            params.setMargins(0, margin, margin, 0);
        }
        return params;
    }

    /**
     * 10 puts the badge at the right end, vertically centred; any other value at the top right
     * corner.
     */
    public void setBadgePosition(int position) {
        mBadgePosition = position;
        if (getParent() != null) {
            setLayoutParams(createBadgeParams());
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private int dip2px(float dip) {
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }
}
