/*
 * Builds its whole row from code: an icon, a weighted text column holding title and description,
 * and an arrow that starts hidden. The two-argument constructor then fills these views from the
 * mc_* attributes; setLabel overwrites all four values at any time. Sizes are given in dips and
 * converted with dip2px for the screen density.
 */
package com.garrivan.erp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivan.erp.R;

/**
 * Entry row of a module home page: an icon, a title with a short description under it, and
 * optionally an arrow at the right end. The layout can set all four through the mc_*
 * attributes; setLabel replaces them.
 */
public class SimpleMCItemView extends LinearLayout {

    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mDescView;
    private TextView mArrowView;

    public SimpleMCItemView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Attributes are applied after initViews, because the child views must exist before they can
     * be filled.
     */
    public SimpleMCItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleMCItemView);
        // Zero means the attribute is absent, and the icon view then stays empty.
        int icon = a.getResourceId(R.styleable.SimpleMCItemView_mc_icon, 0);
        if (icon != 0) {
            mIconView.setImageResource(icon);
        }
        // A missing mc_title or mc_desc yields null, which the TextView shows as empty text.
        mTitleView.setText(a.getString(R.styleable.SimpleMCItemView_mc_title));
        mDescView.setText(a.getString(R.styleable.SimpleMCItemView_mc_desc));
        setArrowVisible(a.getBoolean(R.styleable.SimpleMCItemView_mc_showArrow, false));
        a.recycle();
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // In the two-argument constructor the superclass has already applied any
        // android:background from the layout; only when none is set does the row get the default
        // selector.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.widget_form_item_selector);
        }
        int padding = dip2px(12);
        setPadding(padding, padding, padding, padding);

        mIconView = new ImageView(context);
        mIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mIconView, new LayoutParams(dip2px(40), dip2px(40)));

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        // Zero width with weight 1 lets the text column take all space left over by the icon and
        // arrow, which keeps the arrow at the right end.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textParams.leftMargin = dip2px(12);
        addView(textLayout, textParams);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleView.setTextColor(getResources().getColor(R.color.widget_mc_item_title));
        textLayout.addView(mTitleView);

        mDescView = new TextView(context);
        mDescView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mDescView.setTextColor(getResources().getColor(R.color.widget_mc_item_desc));
        textLayout.addView(mDescView);

        mArrowView = new TextView(context);
        mArrowView.setText(R.string.widget_form_arrow);
        mArrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mArrowView.setTextColor(getResources().getColor(R.color.widget_mc_item_desc));
        // Hidden (GONE) by default, so it takes no space until mc_showArrow or setLabel shows it.
        mArrowView.setVisibility(View.GONE);
        addView(mArrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void setArrowVisible(boolean visible) {
        mArrowView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets icon, title and description; showArrow shows the arrow at the right end.
     */
    public void setLabel(int iconRes, String title, String desc, boolean showArrow) {
        mIconView.setImageResource(iconRes);
        mTitleView.setText(title);
        mDescView.setText(desc);
        setArrowVisible(showArrow);
    }

    /**
     * Adding 0.5 rounds to the nearest pixel instead of truncating: 12 dip at density 1.33 is
     * 15.96, giving 16 rather than 15.
     */
    private int dip2px(float dip) {
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }
}
