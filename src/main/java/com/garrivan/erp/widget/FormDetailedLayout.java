package com.garrivan.erp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrivan.erp.R;

/**
 * Scrolling read-only form made of titled groups. Each group holds label/value rows or any views
 * the screen adds, one under the other. Groups stack in the order they are created; a group can
 * be removed again, e.g. to replace it with fresh data.
 */
public class FormDetailedLayout extends ScrollView {

    /**
     * A titled group of rows inside the form.
     */
    public static class FormGroup {
        private final View mGroupView;
        private final LinearLayout mItemsLayout;

        FormGroup(View groupView) {
            mGroupView = groupView;
            mItemsLayout = (LinearLayout) groupView.findViewById(R.id.widget_form_group_items);
        }

        /**
         * Adds a row showing label and value; topMargin is the gap above it in pixels.
         */
        public void addGroupItem(String label, String value, int topMargin) {
            View itemView = LayoutInflater.from(mGroupView.getContext())
                    .inflate(R.layout.widget_form_group_item, mItemsLayout, false);
            ((TextView) itemView.findViewById(R.id.widget_form_group_item_label)).setText(label);
            ((TextView) itemView.findViewById(R.id.widget_form_group_item_value)).setText(value);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = topMargin;
            mItemsLayout.addView(itemView, params);
        }

        /**
         * Adds a view as the next row, with its own layout params if it has any, otherwise full
         * width.
         */
        public void addGroupItem(View view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            mItemsLayout.addView(view, params);
        }
    }

    private LinearLayout mContainer;

    public FormDetailedLayout(Context context) {
        super(context);
        initViews(context);
    }

    public FormDetailedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setBackgroundColor(getResources().getColor(R.color.widget_form_background));
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Appends an empty group under the existing ones; topMargin is the gap above it in pixels.
     */
    public FormGroup createFormGroup(String title, int topMargin) {
        View groupView = LayoutInflater.from(getContext()).inflate(R.layout.widget_form_group, mContainer, false);
        ((TextView) groupView.findViewById(R.id.widget_form_group_title)).setText(title);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        mContainer.addView(groupView, params);
        return new FormGroup(groupView);
    }

    /**
     * Takes the group and all its rows out of the form.
     */
    public void removeItem(FormGroup formGroup) {
        mContainer.removeView(formGroup.mGroupView);
    }
}
