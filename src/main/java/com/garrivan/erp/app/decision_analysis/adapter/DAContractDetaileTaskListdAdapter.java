/*
 * Backs a fixed three-section expandable list for a task order, with one child under each header.
 * Section 0 shows title/content rows from taskListInfo, section 1 shows rows from
 * taskListStateInfor, and section 2 shows a delivery row with the detaile text and a tappable
 * area. Taps on that area go to the listener registered through setOnContractInvoiceLinister.
 * notifyDataSetChanged(listView) refreshes the list and then expands all three groups, so the
 * children stay visible. Group and child views are inflated fresh on every call.
 */
package com.garrivan.erp.app.decision_analysis.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivan.erp.R;
import com.garrivan.erp.app.adapter.CustomExpandableListAdapter;
import com.garrivan.erp.app.model.ListCombinationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DAContractDetaileTaskListdAdapter extends CustomExpandableListAdapter {
	private Context mContext;
	/**
	 * Only the value list of the first entry its iterator yields is shown; HashMap order is
	 * unspecified, so with several entries which one appears is not fixed.
	 */
	private HashMap<String, ArrayList<ListCombinationModel>> taskListInfo;
	/**
	 * Read the same way as taskListInfo, feeding the second section.
	 */
	private HashMap<String, ArrayList<ListCombinationModel>> taskListStateInfor;

	/**
	 * Text placed in the detail view of the third section.
	 */
	private String detaile;// 任务单详细

	/**
	 * Stays null until the setter is called; taps on the delivery row are ignored until then.
	 */
	private OnContractInvoiceLinister listener;

	public DAContractDetaileTaskListdAdapter(Context mContext,
			HashMap<String, ArrayList<ListCombinationModel>> taskListInfo,
			HashMap<String, ArrayList<ListCombinationModel>> taskListStateInfor, String detaile) {

		this.mContext = mContext;
		this.taskListInfo = taskListInfo;
		this.taskListStateInfor = taskListStateInfor;
		this.detaile = detaile;

	}

	/**
	 * @return the taskListInfo
	 */
	public HashMap<String, ArrayList<ListCombinationModel>> getTaskListInfo() {
		return taskListInfo;
	}

	@Override
	public void notifyDataSetChanged(ExpandableListView listView) {
		super.notifyDataSetChanged();
		int groupCount = getGroupCount();
		// getGroupCount is fixed at 3, so this expands groups 0, 1 and 2 every time.
		for (int i = 0; i < groupCount; i++) {
			listView.expandGroup(i);
		}
	}

	@SuppressLint("ResourceAsColor")
	public void addEditExamineWidget(Context context, LinearLayout view, ArrayList<ListCombinationModel> listValue) {
		// Each model becomes one horizontal row with its title and content as two gray 14sp
		// TextViews side by side; an empty list adds nothing.
		for (int i = 0; i < listValue.size(); i++) {

			ListCombinationModel model = listValue.get(i);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);

			TextView titleView = new TextView(context);
			titleView.setTextColor(context.getResources().getColor(R.color.gray_text));
			titleView.setText(model.itemTitle);
			titleView.setTextSize(14);
			layout.addView(titleView);

			TextView contentView = new TextView(context);
			contentView.setTextColor(context.getResources().getColor(R.color.gray_text));
			contentView.setText(model.itemContent);
			contentView.setTextSize(14);
			layout.addView(contentView);
			view.addView(layout);
		}
	}

	@Override
	public int getGroupCount() {
		// The count does not depend on the data, so all three headers appear even when both maps
		// are empty.
		return 3;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each of the three groups has exactly one child; any other position gets none.
		if (groupPosition == 0 || groupPosition == 1 || groupPosition == 2) {
			return 1;
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The same map is returned for every position; getGroupView does not read it.
		return this.taskListInfo;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Child data is not served here, because getChildView reads the fields directly.
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not reported as stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_header, null);
		TextView titleView = (TextView) view.findViewById(R.id.adapter_listview_item_header_title);
		TextView spliteView = (TextView) view.findViewById(R.id.adapter_listview_item_header_splite);

		// Only the first header hides its divider, so no separator sits above the topmost section.
		if (groupPosition == 0) {
			spliteView.setVisibility(View.GONE);
			titleView.setText("任务单基本信息");
		} else if (groupPosition == 1) {
			titleView.setText("任务单状态");
		} else if (groupPosition == 2) {
			titleView.setText("发货单信息");
		}

		return view;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		// Each case replaces convertView with a freshly inflated view, so recycled views are never
		// reused.
		View view = convertView;
		LinearLayout layout;
		switch (groupPosition) {
		case 0:
			layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_empty, null);
			view = layout;
			// A null or empty map leaves the child as an empty container.
			if (taskListInfo != null && taskListInfo.size() > 0) {
				Iterator<?> iter = taskListInfo.entrySet().iterator();
				// Only the first entry is taken, so the others in the map are never displayed.
				Map.Entry entry = (Map.Entry) iter.next();
				ArrayList<ListCombinationModel> value = (ArrayList<ListCombinationModel>) entry.getValue();
				addEditExamineWidget(mContext, layout, value);
			}

			break;
		case 1:
			layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_empty, null);
			view = layout;
			if (taskListStateInfor != null && taskListStateInfor.size() > 0) {
				Iterator<?> iter = taskListStateInfor.entrySet().iterator();
				Map.Entry entry = (Map.Entry) iter.next();
				ArrayList<ListCombinationModel> value = (ArrayList<ListCombinationModel>) entry.getValue();
				addEditExamineWidget(mContext, layout, value);
			}
			break;
		case 2:

			view = LayoutInflater.from(mContext).inflate(R.layout.adapter_da_contractdetaile_invoiceinfo_item, null);
			LinearLayout showDetaile = (LinearLayout) view
					.findViewById(R.id.adapter_da_contractdetaile_invoiceinfo_item_function_LinearLayout);
			TextView detail = (TextView) view
					.findViewById(R.id.adapter_da_contractdetaile_invoiceinfo_item_function_detail);
			detail.setText(this.detaile);
			// With one child per group this is always 0 when passed to the listener.
			final int positionValue = childPosition;
			showDetaile.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onContractInvoiceClick(positionValue);
					}
				}
			});
			break;
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children must be selectable for the delivery row to receive taps.
		return true;
	}

	/**
	 * Callback for taps on the delivery detail area; it receives the child position.
	 */
	public interface OnContractInvoiceLinister {

		public void onContractInvoiceClick(int childPosition);

	}

	public void setOnContractInvoiceLinister(OnContractInvoiceLinister listener) {
		this.listener = listener;
	}

}
