// Stand-in for com.bigkoo.pickerview.OptionsPopupWindow (Android-PickerView library, not served):
// a popup at the bottom of the screen with a "取消"/"确定" bar over a one-column list of options.
// Tapping an option selects it; "确定" reports the selected position and closes the popup.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

public class OptionsPopupWindow extends PopupWindow {

    public interface OnOptionsSelectListener {
        /**
         * @param options1
         *            position of the selected option
         * @param option2
         *            always 0 (there is one column)
         * @param options3
         *            always 0
         */
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private static final int VISIBLE_ROWS = 5;

    private final Context mContext;
    private final ListView mListView;
    private OnOptionsSelectListener mListener;
    private int mSelected;

    public OptionsPopupWindow(Context context) {
        super(context);
        mContext = context;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.rgb(0xF0, 0xF0, 0xF0));
        TextView cancel = createBarButton("取消");
        TextView confirm = createBarButton("确定");
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        mListView = new ListView(context);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Here a tap on a list row picks the option, unlike the library's popup, where the option
        // is picked by scrolling a wheel and the wheel's current item is reported on "确定".
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelected = position;
            }
        });
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null && mListView.getCount() > 0) {
                    mListener.onOptionsSelect(mSelected, 0, 0);
                }
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private TextView createBarButton(String text) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.rgb(0x01, 0x76, 0xDD));
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    /**
     * Shows options as the list; the first one is selected.
     */
    public void setPicker(ArrayList<String> options) {
        mListView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_single_choice, options));
        // At most VISIBLE_ROWS rows are visible at a time; the list scrolls for more.
        int rows = Math.max(1, Math.min(VISIBLE_ROWS, options.size()));
        mListView.getLayoutParams().height = rows * dp(48);
        mListView.requestLayout();
        mSelected = 0;
        if (!options.isEmpty()) {
            mListView.setItemChecked(0, true);
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    private int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
