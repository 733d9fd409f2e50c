/*
 * Keeps every visible RadioButton child styled as one segment of a joined strip. Styling is redone
 * whenever a child is added and once more when inflation finishes, so the first and last segments,
 * and therefore which corners are rounded, follow the current child order. Colours, border width
 * and corner radius come from resource defaults and can be overridden by the layout's sg_*
 * attributes; they are read once at construction and used by every styling pass. Each segment gets
 * its own state-list background, so checking a button swaps its fill and text colour.
 */
package com.garrivan.erp.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garrivan.erp.R;

import java.util.ArrayList;

/**
 * RadioGroup drawn as a segmented control: its RadioButton children become joined segments with
 * a tinted border, the checked one filled with the tint colour. Horizontal unless the layout
 * says otherwise. Checking works as in any RadioGroup, so screens listen with
 * setOnCheckedChangeListener.
 */
public class SegmentedGroup extends RadioGroup {

    /**
     * Border colour, fill of the checked segment and text colour of unchecked ones.
     */
    private int mTintColor;
    /**
     * Text colour of the checked segment.
     */
    private int mCheckedTextColor;
    /**
     * Stroke width in pixels of each segment border; also the overlap between neighbouring
     * segments.
     */
    private int mBorderWidth;
    private float mCornerRadius;

    public SegmentedGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        loadAttributes(context, null);
    }

    /**
     * A layout's own android:orientation is kept; only when it is absent is horizontal forced,
     * since RadioGroup itself defaults to vertical.
     */
    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(HORIZONTAL);
        }
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // Resource values are the defaults; styled attributes, when present, replace them one by
        // one, and an attribute the layout leaves out keeps its default.
        Resources res = getResources();
        mTintColor = res.getColor(R.color.widget_segment_tint);
        mCheckedTextColor = res.getColor(R.color.widget_segment_checked_text);
        mBorderWidth = res.getDimensionPixelSize(R.dimen.widget_segment_border_width);
        mCornerRadius = res.getDimension(R.dimen.widget_segment_corner_radius);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentedGroup);
            mTintColor = a.getColor(R.styleable.SegmentedGroup_sg_tintColor, mTintColor);
            mCheckedTextColor = a.getColor(R.styleable.SegmentedGroup_sg_checkedTextColor, mCheckedTextColor);
            mBorderWidth = a.getDimensionPixelSize(R.styleable.SegmentedGroup_sg_borderWidth, mBorderWidth);
            mCornerRadius = a.getDimension(R.styleable.SegmentedGroup_sg_cornerRadius, mCornerRadius);
            // The TypedArray must be recycled after use; the values have already been copied into
            // fields.
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateSegments();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Styling runs on every added child, so buttons added from code after inflation are joined
        // into the strip too.
        super.addView(child, index, params);
        updateSegments();
    }

    private void updateSegments() {
        ArrayList<RadioButton> buttons = new ArrayList<RadioButton>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Hidden (GONE) buttons and any non-RadioButton children are skipped, so first and
            // last refer to visible segments only.
            if (child instanceof RadioButton && child.getVisibility() != View.GONE) {
                buttons.add((RadioButton) child);
            }
        }
        int count = buttons.size();
        for (int i = 0; i < count; i++) {
            RadioButton button = buttons.get(i);
            // A single visible button is both first and last and so gets all four corners rounded.
            float[] radii = cornerRadii(i == 0, i == count - 1);

            StateListDrawable background = new StateListDrawable();
            // The checked state must be added before the empty state set, because a
            // StateListDrawable uses the first matching entry and the empty set matches every
            // state.
            background.addState(new int[] { android.R.attr.state_checked }, segmentDrawable(mTintColor, radii));
            background.addState(new int[] {}, segmentDrawable(Color.WHITE, radii));
            button.setBackgroundDrawable(background);
            // A transparent button drawable removes the radio circle so only the segment
            // background and text show.
            button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            button.setGravity(Gravity.CENTER);
            button.setTextColor(new ColorStateList(
                    new int[][] { new int[] { android.R.attr.state_checked }, new int[] {} },
                    new int[] { mCheckedTextColor, mTintColor }));

            // Neighbouring borders overlap, so every inner line is as thick as the outer one.
            if (i > 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
                if (getOrientation() == HORIZONTAL) {
                    // With a 2 px border, a -2 px left margin slides the second segment over the
                    // first one's right border, leaving one 2 px line between them instead of 4
                    // px.
                    params.leftMargin = -mBorderWidth;
                } else {
                    params.topMargin = -mBorderWidth;
                }
                button.setLayoutParams(params);
            }
        }
    }

    private GradientDrawable segmentDrawable(int fillColor, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(mBorderWidth, mTintColor);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    /**
     * Only the outer corners of the first and last segment are rounded.
     */
    private float[] cornerRadii(boolean first, boolean last) {
        float r = mCornerRadius;
        // GradientDrawable takes eight values, an x and a y radius per corner, and all start at
        // zero, so a middle segment gets square corners.
        float[] radii = new float[8];
        // Pairs in order: top left, top right, bottom right, bottom left.
        if (getOrientation() == HORIZONTAL) {
            if (first) {
                // Horizontal first segment: top-left and bottom-left pairs rounded. With radius 4
                // this gives {4,4,0,0,0,0,4,4}.
                radii[0] = radii[1] = radii[6] = radii[7] = r;
            }
            if (last) {
                radii[2] = radii[3] = radii[4] = radii[5] = r;
            }
        } else {
            if (first) {
                // Vertical strip: the first segment rounds its two top corners and the last its
                // two bottom corners.
                radii[0] = radii[1] = radii[2] = radii[3] = r;
            }
            if (last) {
                radii[4] = radii[5] = radii[6] = radii[7] = r;
            }
        }
        return radii;
    }
}
