/*
 * Feeds an ExpandableListView with two fixed groups: a task-sheet details group whose single child
 * lists title and content rows from one entry of taskListMap, and a vehicle group with one row per
 * vehicle map. Vehicle data arrives through setVehicleInfoList, which also stores prossorType for
 * the empty-state row that the base class's hintListItmeView builds. Group and child views are
 * inflated anew on each call, so convertView is not reused. Calling
 * notifyDataSetChanged(ExpandableListView) refreshes the data and then expands both groups so
 * their children show.
 */
package com.garrivan.erp.app.production_matching.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatia.libraries.utilities.DensityUtil;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.app.adapter.CustomExpandableListAdapter;
import com.garrivan.erp.app.model.ListCombinationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 车辆信息 Adapter
 *
 */
public class PMVehicleInformationAdapter extends CustomExpandableListAdapter {

	private Context mContext;
	/**
	 * Only the first entry's value is rendered, in group 0; HashMap iteration order decides which
	 * entry that is when there are several.
	 */
	private HashMap<String, ArrayList<ListCombinationModel>> taskListMap;
	/**
	 * Vehicle rows for group 1; setFJItemValue reads each map by Chinese keys.
	 */
	private ArrayList<HashMapCustom<String, Object>> vehicleInfo;
	/**
	 * Passed unchanged to hintListItmeView when there are no vehicles.
	 */
	private int prossorType;

	public PMVehicleInformationAdapter(Context context,
			HashMap<String, ArrayList<ListCombinationModel>> taskListMap) {
		mContext = context;
		this.taskListMap = taskListMap;
		// Starts empty so getChildrenCount and getChildView see a non-null list before
		// setVehicleInfoList runs.
		vehicleInfo = new ArrayList<HashMapCustom<String, Object>>();
	}

	public void setVehicleInfoList(
			ArrayList<HashMapCustom<String, Object>> vehicleInfo, int prossorType) {
		this.prossorType = prossorType;
		this.vehicleInfo.clear();
		// A null argument leaves the cleared list in place, so group 1 falls back to its single
		// hint row.
		if (vehicleInfo != null) {
			this.vehicleInfo = vehicleInfo;
		}
		notifyDataSetChanged();
	}

	/**
	 * 获取车辆信息列表
	 * 
	 * @return ArrayList<HashMapCustom<String,Object>>
	 */
	public ArrayList<HashMapCustom<String, Object>> getapprovalNodelistInfo() {
		return this.vehicleInfo;
	}

	@Override
	public void notifyDataSetChanged(ExpandableListView expandableListView) {
		super.notifyDataSetChanged();
		int groupCount = getGroupCount();
		// Expands every group after the refresh; with getGroupCount fixed at 2, both headers open.
		for (int i = 0; i < groupCount; i++) {
			expandableListView.expandGroup(i);
		}
	}

	@SuppressLint("ResourceAsColor")
	public void addEditExamineWidget(Context context,
			LinearLayout layout_root_layout,
			ArrayList<ListCombinationModel> listValue) {

		// Each model becomes one horizontal row of title then content, both 15sp gray text, with
		// 1dp top and bottom padding.
		for (int i = 0; i < listValue.size(); i++) {
			ListCombinationModel list = listValue.get(i);
			LinearLayout childLayout = new LinearLayout(context);
			childLayout.setOrientation(LinearLayout.HORIZONTAL);
			childLayout.setPadding(0, DensityUtil.dp2px(mContext, 1), 0,
					DensityUtil.dp2px(mContext, 1));
			// layout布局添加子view标题项目
			TextView childTextView = new TextView(context);
			childTextView.setTextColor(context.getResources().getColor(R.color.gray_text));
			childTextView.setText(list.itemTitle);
			childTextView.setTextSize(15);
			childLayout.addView(childTextView);

			// layout布局添加子view的值
			TextView childTextView2 = new TextView(context);
			childTextView2.setTextColor(context.getResources().getColor(R.color.gray_text));
			childTextView2.setText(list.itemContent);
			childTextView2.setTextSize(15);
			childLayout.addView(childTextView2);
			layout_root_layout.addView(childLayout);
		}

	}

	// 组的个数
	@Override
	public int getGroupCount() {
		// Fixed count: group 0 holds the task-sheet details and group 1 the vehicle list.
		return 2;
	}

	// 组中的子项目的个数
	@Override
	public int getChildrenCount(int groupPosition) {
		int CildrenCount = 1;
		switch (groupPosition) {
		case 0:
			CildrenCount = 1;
			break;
		case 1:
			// Group 1 keeps one child slot even without data so the hint row can be shown; for
			// example 3 vehicles give 3 children and 0 vehicles give 1.
			CildrenCount = (vehicleInfo != null && vehicleInfo.size() > 0) ? vehicleInfo
					.size() : 1; // 数据为空的时候默认返回1项

			break;
		default:
			CildrenCount = 0;
			break;
		}

		return CildrenCount;
	}

	// 获取组的对象
	@Override
	public Object getGroup(int groupPosition) {
		// Every group position returns the same map.
		return taskListMap;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes vehicleInfo by child position only; the group position is ignored.
		return vehicleInfo.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	// 组和子项目是否持有稳定的ID,即底层数据的改变会不会影响到它们
	@Override
	public boolean hasStableIds() {
		return false;
	}

	// 获取组 view
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_listview_item_header, null);
		TextView title = (TextView) view
				.findViewById(R.id.adapter_listview_item_header_title);
		TextView splite = (TextView) view
				.findViewById(R.id.adapter_listview_item_header_splite);

		// The first header hides its separator view; the second keeps it.
		if (groupPosition == 0) {
			splite.setVisibility(View.GONE);
			title.setText("任务单明细");

		} else if (groupPosition == 1) {
			title.setText("车辆信息");
		}
		return view;
	}

	// 获取子项 view
	@SuppressLint("ResourceAsColor")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View childView = convertView;
		switch (groupPosition) {
		case 0:
			LinearLayout examineELayout = (LinearLayout) LayoutInflater.from(
					mContext).inflate(R.layout.adapter_listview_item_empty,
					null);

			// If the map is null or empty, the empty layout is returned without rows.
			if (taskListMap != null && taskListMap.size() > 0) {
				Iterator<?> iter = taskListMap.entrySet().iterator();
				// Only the first iterated entry is drawn into this single child.
				Map.Entry entry = (Map.Entry) iter.next();
				@SuppressWarnings("unchecked")
				ArrayList<ListCombinationModel> value = (ArrayList<ListCombinationModel>) entry
						.getValue();

				addEditExamineWidget(mContext, examineELayout, value);
			}
			childView = examineELayout;
			break;
		case 1:
			// With no vehicles, the base class's hint view built from prossorType is returned
			// instead of a vehicle row.
			if (vehicleInfo != null && vehicleInfo.size() > 0) {
				childView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_pmvehicleinformation_item, null);
				setFJItemValue(childView, childPosition);
			} else {
				return hintListItmeView(mContext, prossorType);
			}
			break;
		}

		return childView;
	}

	private void setFJItemValue(View childView, int childPosition) {
		TextView adapter_timeline_item_title = (TextView) childView
				.findViewById(R.id.adapter_timeline_item_title);
		TextView TaskListDetails_plateNumber_TextView = (TextView) childView
				.findViewById(R.id.TaskListDetails_plateNumber_TextView);
		TextView TaskListDetails_deliveryTime_TextView = (TextView) childView
				.findViewById(R.id.TaskListDetails_deliveryTime_TextView);
		TextView TaskListDetails_backFactoryTime_TextView = (TextView) childView
				.findViewById(R.id.TaskListDetails_backFactoryTime_TextView);

		TextView TaskListDetails_deliveryExplain_TextView = (TextView) childView
				.findViewById(R.id.TaskListDetails_deliveryExplain_TextView);

		TextView TaskListDetails_Driver_TextView = (TextView) childView
				.findViewById(R.id.TaskListDetails_Driver_TextView);

		// Missing or empty fields become 未知 through checkIsNotNull, so a missing vehicle number
		// shows as plate(未知).
		HashMapCustom<String, Object> hashMap = vehicleInfo.get(childPosition);
		String cc = checkIsNotNull(hashMap.getString("第几车"));
		String cph = checkIsNotNull(hashMap.getString("车牌号"));
		String clbh = checkIsNotNull(hashMap.getString("车辆编号"));
		String ccrq = checkIsNotNull(hashMap.getString("出厂时间"));
		String hcsj = checkIsNotNull(hashMap.getString("回厂时间"));
		String fl = checkIsNotNull(hashMap.getString("发货方量"));
		String sj = checkIsNotNull(hashMap.getString("司机"));

		adapter_timeline_item_title.setText(cc);
		TaskListDetails_plateNumber_TextView.setText(cph + "(" + clbh + ")");
		TaskListDetails_deliveryTime_TextView.setText(ccrq);
		TaskListDetails_backFactoryTime_TextView.setText(hcsj);
		// Volume is wrapped as 运量…方; for example 12 gives 运量12方.
		TaskListDetails_deliveryExplain_TextView.setText("运量" + fl + "方");
		TaskListDetails_Driver_TextView.setText(sj);
	}

	/**
	 * Returns the placeholder 未知 for null or empty strings, otherwise the value unchanged.
	 */
	public String checkIsNotNull(String parm) {
		if (TextUtils.isEmpty(parm)) {
			return "未知";
		}
		return parm;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
