/*
 * Shows a flat list of contract records, each a map whose keyed values fill eight text views in
 * one row layout. The rows live in one adapter-owned list. setDataArrayList appends and
 * clearAddDataArrayList replaces, and both refresh the view. setAdapterList and addAdapterList
 * change the list without refreshing, and removeItem deletes one row and refreshes. Only the
 * salesperson field has a fallback text when empty; the other values are shown as read, with fixed
 * suffixes on the volume and progress.
 */
package com.garrivan.erp.app.marketing_center.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

/**
 * 合同管理Adaper
 */
@SuppressLint("InflateParams")
public class ContractManagementAdaper extends BaseAdapter {
	/**
	 * This is the list the rows are drawn from. getArrayList returns this same instance, so
	 * changes a caller makes to it appear on the next refresh.
	 */
	private ArrayList<HashMapCustom<String, Object>> contractalist;
	private Activity mContext;

	public ContractManagementAdaper(Activity mContext) {
		this.mContext = mContext;
		this.mContext = mContext;
		contractalist = new ArrayList<HashMapCustom<String, Object>>();
	}

	/**
	 * 添加数据
	 * 
	 * @param arrayList
	 */
	public void setDataArrayList(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		// A null argument becomes an empty list. The items are appended after the existing rows,
		// and the view is refreshed.
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
		contractalist.addAll(arrayData);
		this.notifyDataSetChanged();
	}

	/**
	 * 设置初始化数据
	 * 
	 * @param listInfo
	 */
	public void setAdapterList(
			ArrayList<HashMapCustom<String, Object>> listInfo) {
		// Replaces the contents without notifying, so the caller must call notifyDataSetChanged.
		contractalist.clear();
		if (listInfo != null) {
			contractalist.addAll(listInfo);
		}
	}

	/**
	 * 追加列表数据
	 * 
	 * @param listInfo
	 */
	public void addAdapterList(
			ArrayList<HashMapCustom<String, Object>> listInfo) {
		// Appends and ignores null, without a refresh.
		if (listInfo != null) {
			contractalist.addAll(listInfo);
		}
	}

	/**
	 * 清除原始数据添加新数据
	 * 
	 * @param arrayList
	 */
	public void clearAddDataArrayList(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		// Clearing first makes this a full replace. A null argument leaves the list empty and
		// still refreshes.
		contractalist.clear();
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
		contractalist.addAll(arrayData);
		this.notifyDataSetChanged();
	}

	/**
	 * 是否为空
	 * 
	 * @param arrayList
	 * @return
	 */
	private ArrayList<HashMapCustom<String, Object>> isArrayListNull(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		// Returns the argument itself unless it is null, in which case it returns a new empty
		// list.
		if (arrayList == null) {
			arrayList = new ArrayList<HashMapCustom<String, Object>>();
		}
		return arrayList;
	}

	/**
	 * 获取列表数据
	 * 
	 * @return
	 */
	public ArrayList<HashMapCustom<String, Object>> getArrayList() {
		return contractalist;
	}

	@Override
	public int getCount() {
		return contractalist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 移除某项
	 * 
	 * @param position
	 */
	public void removeItem(int position) {
		// The position must be between 0 and getCount()-1, or ArrayList throws
		// IndexOutOfBoundsException. Later rows move up one index.
		contractalist.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItemHolder mHolder = null;
		// New rows are inflated and their eight views cached in the tag. Recycled rows reuse that
		// holder, so each view is set again below.
		if (convertView == null) {
			mHolder = new ViewItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_contractmanagement_listview_item, null);
			mHolder.rollingPlanNum = (TextView) convertView
					.findViewById(R.id.adapter_contractmanagement_listview_item_rollingPlanNum);
			mHolder.rollingPlanName = (TextView) convertView
					.findViewById(R.id.adapter_contractmanagement_listview_item_rollingPlanName);
			mHolder.castingParts = (TextView) convertView
					.findViewById(R.id.adapter_contractmanagement_listview_item_castingParts);
			mHolder.planOpening = (TextView) convertView
					.findViewById(R.id.adapter_contractmanagement_listview_item_planOpening);
			mHolder.planState = (TextView) convertView
					.findViewById(R.id.adapter_contractmanagement_listview_item_planState);
			mHolder.planNumber = (TextView) convertView
					.findViewById(R.id.adapter_contractmanagement_listview_item_planNumber);
			mHolder.MortarIdentificat = (TextView) convertView
					.findViewById(R.id.adapter_contractmanagement_listview_item_mortarIdentificat);
			mHolder.pump = (TextView) convertView
					.findViewById(R.id.adapter_contractmanagement_listview_item_pump);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewItemHolder) convertView.getTag();
		}

		HashMapCustom<String, Object> mapCustom = contractalist.get(position);

		// The holder field names do not follow the keys. For example, rollingPlanNum shows 合同编号,
		// castingParts shows 业务人员, and pump shows 合同状态. Progress is read with getInt and the rest
		// with getString.
		String rollingPlanNum = mapCustom.getString("合同编号");
		String rollingPlanName = mapCustom.getString("合同名称");
		String castingParts = mapCustom.getString("业务人员");
		String planOpening = mapCustom.getString("签订日期");
		Integer planState = mapCustom.getInt("完成进度");
		String planNumber = mapCustom.getString("签订方量");
		String mortarIdentificat = mapCustom.getString("合同性质");
		String pump = mapCustom.getString("合同状态");

		mHolder.rollingPlanName.setText(rollingPlanName);
		// TextUtils.isEmpty treats null and "" the same, so a missing or blank salesperson shows
		// "未知".
		if (TextUtils.isEmpty(castingParts)) {
			mHolder.castingParts.setText("未知");
		} else {
			mHolder.castingParts.setText(castingParts);
		}

		// Volume and progress get fixed text around their values. For example, 签订方量 "1200" shows
		// "累计1200方", and 完成进度 85 shows "85%".
		mHolder.planNumber.setText("累计" + planNumber + "方");
		mHolder.rollingPlanNum.setText(rollingPlanNum);
		mHolder.planOpening.setText(planOpening);
		mHolder.planState.setText(planState + "%");
		mHolder.MortarIdentificat.setText(mortarIdentificat);// 合同性质
		mHolder.pump.setText(pump);

		return convertView;
	}

	public class ViewItemHolder {
		TextView rollingPlanNum;
		TextView rollingPlanName;
		TextView castingParts;
		TextView planOpening;
		TextView planState;
		TextView planNumber;
		TextView MortarIdentificat;
		TextView pump;
	}

}
