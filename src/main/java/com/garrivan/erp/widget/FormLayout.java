package com.garrivan.erp.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrivan.erp.R;

import java.util.ArrayList;

/**
 * Scrolling edit form that screens fill row by row. Each row has a label, a red star when
 * required, and either an input field (edit row) or a value text that the screen fills from a
 * picker (text row, tapped to pick). Rows are numbered in the order they are added; screens read
 * them back by that index through getItemHolders.
 */
public class FormLayout extends ScrollView {

    public interface OnItemClickListener {
        /**
         * A text row was tapped.
         */
        void onClick(ItemHolder itemHolder);
    }

    /**
     * One row of the form. An edit row has an edit view and no label text view; a text row has a
     * label text view (the value shown) and no edit view.
     */
    public static class ItemHolder {
        private final int mIndex;
        private final EditText mEditView;
        private final TextView mLabelTextView;

        ItemHolder(int index, EditText editView, TextView labelTextView) {
            mIndex = index;
            mEditView = editView;
            mLabelTextView = labelTextView;
        }

        /** Position of the row, counted from 0 in the order the rows were added. */
        public int getIndex() {
            return mIndex;
        }

        /** The input field of an edit row; null for a text row. */
        public EditText getItemEditView() {
            return mEditView;
        }

        /** The value text of a text row; null for an edit row. */
        public TextView getItemLabelTextView() {
            return mLabelTextView;
        }

        /** The row's value: what was typed, or for a text row the value shown. */
        public String getEditValue() {
            TextView view = mEditView != null ? mEditView : mLabelTextView;
            return view.getText().toString();
        }

        /** The row's value: the value shown, or for an edit row what was typed. */
        public String getLabelValue() {
            TextView view = mLabelTextView != null ? mLabelTextView : mEditView;
            return view.getText().toString();
        }
    }

    private LinearLayout mContainer;
    private final ArrayList<ItemHolder> mItemHolders = new ArrayList<ItemHolder>();
    private OnItemClickListener mOnItemClickListener;

    public FormLayout(Context context) {
        super(context);
        initViews(context);
    }

    public FormLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setBackgroundColor(getResources().getColor(R.color.widget_form_background));
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * All rows in the order they were added.
     */
    public ArrayList<ItemHolder> getItemHolders() {
        return mItemHolders;
    }

    /**
     * Adds an edit row with a text input. value fills the field (null leaves it empty with the
     * hint showing); topMargin is the gap above the row in pixels.
     */
    public ItemHolder addEditViewItem(String label, String hint, String value, boolean required, int topMargin) {
        return addEditItem(label, hint, value, required, topMargin, InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Adds an edit row for numbers. inputType gives the number variant, e.g.
     * InputType.TYPE_NUMBER_FLAG_DECIMAL; a type without a class gets the number class.
     */
    public ItemHolder addEditViewItem(String label, String hint, String value, boolean required, int topMargin, int inputType) {
        if ((inputType & InputType.TYPE_MASK_CLASS) == 0) {
            inputType |= InputType.TYPE_CLASS_NUMBER;
        }
        return addEditItem(label, hint, value, required, topMargin, inputType);
    }

    private ItemHolder addEditItem(String label, String hint, String value, boolean required, int topMargin, int inputType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.widget_form_edit_item, mContainer, false);
        bindTitle(itemView, label, required);
        EditText editView = (EditText) itemView.findViewById(R.id.widget_form_item_edit);
        editView.setInputType(inputType);
        editView.setHint(hint);
        editView.setText(value);

        ItemHolder holder = new ItemHolder(mItemHolders.size(), editView, null);
        addRow(itemView, holder, topMargin);
        return holder;
    }

    /**
     * Adds a text row whose value the screen sets after a tap (through getItemLabelTextView).
     * value is shown at once (null shows the hint); showArrow shows the pick arrow at the end.
     */
    public ItemHolder addTextViewItem(String label, String hint, String value, boolean required, int topMargin, boolean showArrow) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.widget_form_text_item, mContainer, false);
        bindTitle(itemView, label, required);
        TextView valueView = (TextView) itemView.findViewById(R.id.widget_form_item_value);
        valueView.setHint(hint);
        valueView.setText(value);
        itemView.findViewById(R.id.widget_form_item_arrow).setVisibility(showArrow ? View.VISIBLE : View.GONE);

        final ItemHolder holder = new ItemHolder(mItemHolders.size(), null, valueView);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(holder);
                }
            }
        });
        addRow(itemView, holder, topMargin);
        return holder;
    }

    private void bindTitle(View itemView, String label, boolean required) {
        itemView.findViewById(R.id.widget_form_item_required).setVisibility(required ? View.VISIBLE : View.INVISIBLE);
        TextView titleView = (TextView) itemView.findViewById(R.id.widget_form_item_label);
        titleView.setText(label);
    }

    private void addRow(View itemView, ItemHolder holder, int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        mContainer.addView(itemView, params);
        mItemHolders.add(holder);
    }
}
