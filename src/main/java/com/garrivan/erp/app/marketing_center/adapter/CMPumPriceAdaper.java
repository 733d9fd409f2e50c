/*
 * Shows pump price records as an expandable list. Each top-level entry is a map with a
 * "parentList" map, whose "Time" fills the group row, and a "childList" list of maps, each filling
 * one child row with pump type, model, price and remark. The adapter owns one list: setAdapterList
 * replaces its contents, addAdapterList appends to it, and neither refreshes the view. Tapping the
 * edit view in a group row passes that group's index to the registered OnPumPriceUpdateLinister.
 */
package com.garrivan.erp.app.marketing_center.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

/**
 * 泵送价格明细列表显示Adaper
 * 
 */
@SuppressLint("InflateParams")
public class CMPumPriceAdaper extends BaseExpandableListAdapter {

	private Context context; // 上下文对像
	/**
	 * Each element must hold an ArrayList of maps under "childList" and a map under "parentList",
	 * because the methods below cast these values without checking. getArrayList returns this same
	 * instance.
	 */
	private ArrayList<HashMapCustom<String, Object>> arrayList; // 当前原始列表
	/**
	 * When null, edit taps are ignored.
	 */
	private OnPumPriceUpdateLinister listener;

	public CMPumPriceAdaper(Activity mContext) {
		context = mContext;

		arrayList = new ArrayList<HashMapCustom<String, Object>>();
	}

	/**
	 * 设置列表数据
	 * 
	 * @param listInfo
	 */
	public void setAdapterList(
			ArrayList<HashMapCustom<String, Object>> listInfo) {
		// Elements are copied into the existing list rather than keeping the caller's list, so
		// later adds or removes on listInfo do not change the adapter. A null argument just
		// empties it. The view is not notified, so the caller must call notifyDataSetChanged.
		arrayList.clear();
		if (listInfo != null) {
			arrayList.addAll(listInfo);
		}
	}

	/**
	 * 追加列表数据
	 * 
	 * @param listInfo
	 */
	public void addAdapterList(
			ArrayList<HashMapCustom<String, Object>> listInfo) {
		// Appends after the existing groups and ignores null. There is no refresh here either.
		if (listInfo != null) {
			arrayList.addAll(listInfo);
		}
	}

	/**
	 * 获取列表数据
	 * 
	 * @return
	 */
	public ArrayList<HashMapCustom<String, Object>> getArrayList() {
		return arrayList;
	}

	@Override
	public int getGroupCount() {
		return arrayList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the group's "childList". A group without an ArrayList
		// there fails at this point.
		Object childListObj = arrayList.get(groupPosition).get("childList");
		@SuppressWarnings("unchecked")
		ArrayList<HashMapCustom<String, Object>> childList = (ArrayList<HashMapCustom<String, Object>>) childListObj;
		return childList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the index as an Integer, not the group map. Row data has to be read from
		// getArrayList.
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object childListObj = arrayList.get(groupPosition).get("childList");
		@SuppressWarnings("unchecked")
		ArrayList<HashMapCustom<String, Object>> childList = (ArrayList<HashMapCustom<String, Object>>) childListObj;
		return childList.get(childPosition);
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
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		OAGroupHolders groupHolder = null;
		// The row is inflated and its views are cached in the tag only when no recycled view is
		// passed in. A recycled row keeps its holder and its old state, so every field below is
		// set again on each call.
		if (convertView == null) {
			groupHolder = new OAGroupHolders();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_cm_pumprice_listview_item, null);
			groupHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.adapter_cm_pumprice_listview_item_auditTime);
			groupHolder.editTextView = (TextView) convertView
					.findViewById(R.id.adapter_cm_pumprice_listview_item_edit);
			groupHolder.spiltTextView = (TextView) convertView
					.findViewById(R.id.adapter_cm_pumprice_listview_item_splite);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (OAGroupHolders) convertView.getTag();
		}

		// Both branches are needed because a recycled row keeps the visibility it had before. The
		// spiltTextView is hidden only in the first group's row.
		if (groupPosition == 0) {
			groupHolder.spiltTextView.setVisibility(View.GONE);
		} else {
			groupHolder.spiltTextView.setVisibility(View.VISIBLE);
		}

		// The time text comes from the group's "parentList" map. An empty "Time" string shows "无"
		// instead.
		Object parentListObj = arrayList.get(groupPosition).get("parentList");
		@SuppressWarnings("unchecked")
		HashMapCustom<String, Object> parentResult = (HashMapCustom<String, Object>) parentListObj;

		groupHolder.timeTextView.setText(parentResult.getString("Time")
				.length() > 0 ? parentResult.getString("Time") : "无");

		groupHolder.editTextView.setVisibility(View.VISIBLE);
		// The index is copied into a final local so the anonymous listener can capture it. The
		// listener is replaced on every bind, so a recycled row reports the group it currently
		// shows, not the one it was first built for.
		final int groupPositionValue = groupPosition;
		groupHolder.editTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPumPriceUpdateClick(groupPositionValue);
				}
			}
		});

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		OAItemHolders itemHolder = null;
		// Uses the same holder reuse as group rows, with the child layout.
		if (convertView == null) {
			itemHolder = new OAItemHolders();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_cm_pumprice_listview_childitem, null);
			itemHolder.equipment = (TextView) convertView
					.findViewById(R.id.adapter_cm_pumprice_listview_childitem_C);
			itemHolder.price = (TextView) convertView
					.findViewById(R.id.adapter_cm_pumprice_listview_childitem_price);
			itemHolder.bz = (TextView) convertView
					.findViewById(R.id.adapter_cm_pumprice_listview_childitem_bz);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (OAItemHolders) convertView.getTag();
		}
		Object childListObj = arrayList.get(groupPosition).get("childList");
		@SuppressWarnings("unchecked")
		ArrayList<HashMapCustom<String, Object>> childList = (ArrayList<HashMapCustom<String, Object>>) childListObj;

		HashMapCustom<String, Object> hashMapCustom = childList
				.get(childPosition);

		// Pump type and model are joined with no separator, so "A" and "B" give "AB". A price of
		// "350" shows as "350元/方", and an empty remark shows "无".
		itemHolder.equipment.setText(hashMapCustom.getString("泵送种类")
				+ hashMapCustom.getString("泵送型号"));
		itemHolder.price.setText(hashMapCustom.getString("价格") + "元/方");
		itemHolder.bz.setText(hashMapCustom.getString("备注").length() > 0 ? hashMapCustom
				.getString("备注") : "无");
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public class ViewItemHolder {
		TextView typeName;
	}

	/**
	 * Passing null removes the listener, and edit taps then do nothing.
	 */
	public void setOnPumPriceUpdateLinister(OnPumPriceUpdateLinister listener) {
		this.listener = listener;
	}

	/**
	 * Receives the index into getArrayList() of the group whose edit view was tapped.
	 */
	public interface OnPumPriceUpdateLinister {
		public void onPumPriceUpdateClick(int groupPosition);
	}

}
