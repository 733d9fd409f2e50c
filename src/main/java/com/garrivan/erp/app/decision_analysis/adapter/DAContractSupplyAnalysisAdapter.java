/*
 * Shows customers as expandable groups, each with its contract rows as children, in an expandable
 * list. Each element of the backing list pairs a "parentList" header map with a "childList" list
 * of row maps. The group and child view methods read those entries by position and write labelled
 * values into views held in holder objects, which are cached in each row's tag so recycled rows
 * skip the view lookups. The caller fills the list through setAdapterList or addAdapterList before
 * the list view asks for counts and views.
 */
package com.garrivan.erp.app.decision_analysis.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

/**
 * 合同供应分析Adapter
 */
@SuppressLint("InflateParams")
public class DAContractSupplyAnalysisAdapter extends BaseExpandableListAdapter {
	/**
	 * Used only to get the LayoutInflater for both row layouts.
	 */
	private Context mContext;
	/**
	 * Each element is one group. "parentList" holds a map of header values and "childList" holds a
	 * list of maps, one per child row. The count, child and view methods all read these keys, so
	 * every element must carry both.
	 */
	private ArrayList<HashMapCustom<String, Object>> arrayList;

	public DAContractSupplyAnalysisAdapter(Context mContext) {
		this.mContext = mContext;
		this.arrayList = new ArrayList<HashMapCustom<String, Object>>();
	}

	// 清空数据，判断listInfo是否为空
	public void setAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
		// Clears the list and copies the new elements in, so the adapter keeps its own list; null
		// leaves it empty. Neither this method nor addAdapterList calls notifyDataSetChanged, so
		// the list view shows the change only after the caller notifies it.
		this.arrayList.clear();
		if (listInfo != null) {
			this.arrayList.addAll(listInfo);
		}
	}

	// 加载更多，判断listInfo是否为空
	public void addAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
		// Appends after the current groups for paging; null is ignored.
		if (listInfo != null) {
			this.arrayList.addAll(listInfo);
		}
	}

	// 获得arrayList
	public ArrayList<HashMapCustom<String, Object>> getArrayList() {
		// Returns the live backing list, so edits made through it change what the adapter shows.
		return arrayList;
	}

	// 控件类
	public class ViewItemHolder {
		TextView nameTextView;
		TextView ljqdlTextView;
		TextView ljzjlTextView;
		ImageView iconButton;
		ImageView markImageView;
	}

	/**
	 * Views of one child row, kept in the row's tag in the same way as the group holder.
	 */
	public class childViewItemHolder {
		TextView lineTextView;
		TextView PlanNumTextView;
		TextView PlanNameTextView;
		TextView castingPartsTextView;
		TextView planOpeningTextView;
		TextView planStateTextView;
		TextView planNumberTextView;
		TextView pumpTextView;
	}

	@Override
	public int getGroupCount() {
		return this.arrayList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The unchecked cast assumes "childList" holds a list of maps; a group without that key
		// makes this call fail.
		@SuppressWarnings("unchecked")
		ArrayList<HashMapCustom<String, Object>> childList = (ArrayList<HashMapCustom<String, Object>>) arrayList.get(groupPosition).get("childList");
		return childList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the position rather than the group data; the data itself is reached through
		// getArrayList.
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		@SuppressWarnings("unchecked")
		ArrayList<HashMapCustom<String, Object>> childList = (ArrayList<HashMapCustom<String, Object>>) arrayList.get(groupPosition).get("childList");
		return childList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so they shift whenever the list changes, which is why
		// hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewItemHolder mHolder;
		// Inflates and looks up views only when no recycled row is passed in; otherwise the holder
		// comes back from the tag.
		if (convertView == null) {
			mHolder = new ViewItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_da_contractsupplyanalysis_listview_item, null);
			mHolder.nameTextView = (TextView) convertView.findViewById(R.id.adapter_da_contractsupplyanalysis_listview_item_name);
			mHolder.ljqdlTextView = (TextView) convertView.findViewById(R.id.adapter_da_contractsupplyanalysis_listview_item_ljqdl);
			mHolder.ljzjlTextView = (TextView) convertView.findViewById(R.id.adapter_da_contractsupplyanalysis_listview_item_ljzjl);
			mHolder.iconButton = (ImageView) convertView.findViewById(R.id.adapter_da_contractsupplyanalysis_listview_item_icon);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewItemHolder) convertView.getTag();
		}
		@SuppressWarnings("unchecked")
		HashMapCustom<String, Object> parentResult = (HashMapCustom<String, Object>) arrayList.get(groupPosition).get("parentList");
		mHolder.nameTextView.setText(parentResult.getString("客户名称"));
		// Volumes get a 方 suffix, so a 签订方量 of "120" shows as "120方".
		mHolder.ljqdlTextView.setText(parentResult.getString("签订方量")+"方");
		mHolder.ljzjlTextView.setText(parentResult.getString("追加方量")+"方");

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		childViewItemHolder cHolder;
		if (convertView == null) {
			cHolder = new childViewItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_da_contractsupplyanalysis_listview_item_other, null);
			cHolder.lineTextView = (TextView) convertView.findViewById(R.id.adapter_da_contractsupplyanalysis_listview_item_other_line);
			cHolder.PlanNumTextView = (TextView) convertView.findViewById(R.id.adapter_da_contractsupplyanalysis_listview_item_other_rollingPlanNum);
			cHolder.PlanNameTextView = (TextView) convertView.findViewById(R.id.adapter_da_contractsupplyanalysis_listview_item_other_rollingPlanName);
			cHolder.castingPartsTextView = (TextView) convertView.findViewById(R.id.adapter_da_contractsupplyanalysis_listview_item_other_castingParts);
			cHolder.planOpeningTextView = (TextView) convertView.findViewById(R.id.adapter_da_contractsupplyanalysis_listview_item_other_planOpening);
			cHolder.planStateTextView = (TextView) convertView.findViewById(R.id.adapter_da_contractsupplyanalysis_listview_item_other_planState);
			cHolder.planNumberTextView = (TextView) convertView.findViewById(R.id.adapter_da_contractsupplyanalysis_listview_item_other_planNumber);
			cHolder.pumpTextView = (TextView) convertView.findViewById(R.id.adapter_da_contractsupplyanalysis_listview_item_other_pump);

			convertView.setTag(cHolder);
		} else {
			cHolder = (childViewItemHolder) convertView.getTag();
		}
		// Set visible on every bind, whatever state a recycled row carried before.
		cHolder.lineTextView.setVisibility(View.VISIBLE);
		@SuppressWarnings("unchecked")
		ArrayList<HashMapCustom<String, Object>> childList = (ArrayList<HashMapCustom<String, Object>>) arrayList.get(groupPosition).get("childList");

		cHolder.PlanNumTextView.setText(childList.get(childPosition).getString("合同编号"));
		cHolder.PlanNameTextView.setText(childList.get(childPosition).getString("工程名称"));
		cHolder.castingPartsTextView.setText(childList.get(childPosition).getString("合同状态"));
		cHolder.planOpeningTextView.setText(childList.get(childPosition).getString("签订日期"));
		// A 进度 of "45" shows as "45%". On the next line a 签订方量 of "120" becomes "签订120方", while
		// 追加方量 only gets the suffix.
		cHolder.planStateTextView.setText(childList.get(childPosition).getString("进度")+"%");
		cHolder.planNumberTextView.setText("签订"+childList.get(childPosition).getString("签订方量")+"方");
		cHolder.pumpTextView.setText(childList.get(childPosition).getString("追加方量")+"方");

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row is selectable, so child clicks reach the list's listener.
		return true;
	}

}
