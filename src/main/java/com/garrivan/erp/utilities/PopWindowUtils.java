package com.garrivan.erp.utilities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garrivan.erp.R;

/**
 * 弹出窗口工具类
 */
public class PopWindowUtils {

	/**
	 * A list longer than this many rows scrolls inside a popup of this many rows' height.
	 */
	private static final int MAX_SHOW_ITEM = 5;

	/**
	 * Shows a drop-down list under the anchor, as wide as the anchor, and returns the popup so the
	 * caller can dismiss it from the item listener.
	 *
	 * @param layoutId layout holding a ListView with the id pop_list_layout_listview
	 * @param itemCount number of rows; above MAX_SHOW_ITEM the height is capped
	 * @param yOffset vertical offset from the anchor's bottom edge, in pixels
	 */
	public static PopupWindow showListPopWindow(Context context, int layoutId, View anchorView,
			AdapterView.OnItemClickListener onItemClickListener, BaseAdapter adapter, int itemCount, int yOffset) {
		View contentView = LayoutInflater.from(context).inflate(layoutId, null);
		ListView listView = (ListView) contentView.findViewById(R.id.pop_list_layout_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);

		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (itemCount > MAX_SHOW_ITEM) {
			// One row is measured and the popup gets the height of MAX_SHOW_ITEM rows and their
			// dividers.
			View itemView = adapter.getView(0, null, listView);
			itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height = itemView.getMeasuredHeight() * MAX_SHOW_ITEM + listView.getDividerHeight() * (MAX_SHOW_ITEM - 1);
		}

		PopupWindow popupWindow = new PopupWindow(contentView, anchorView.getWidth(), height);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.showAsDropDown(anchorView, 0, yOffset);
		return popupWindow;
	}
}
