/*
 * Backs a plain ListView of vehicle query results, one row per map holding plate, vehicle number,
 * driver, card-swipe time, capacity and state. Data enters either by replacing the contents
 * (setAdapterList, clearAddDataArrayList) or by appending (setDataArrayList, addAdapterList). Only
 * setDataArrayList and clearAddDataArrayList call notifyDataSetChanged themselves, so after the
 * other two the caller has to trigger the refresh. getView reuses recycled rows through a
 * ViewHolder stored as the view's tag.
 */
package com.garrivan.erp.app.production_matching.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

public class PMVehicleQueryAdaper extends BaseAdapter {

	private Context context;
	/**
	 * The reference is assigned only in the constructor; every setter copies elements into this
	 * list, so getArrayList returns the same instance throughout.
	 */
	private ArrayList<HashMapCustom<String, Object>> VehicleQuery;
	private LayoutInflater inflater;

	public PMVehicleQueryAdaper(Context context) {
		this.context = context;
		this.VehicleQuery = new ArrayList<HashMapCustom<String, Object>>();
	}

	public void setDataArrayList(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		// A null argument appends nothing.
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
		this.VehicleQuery.addAll(arrayData);
		notifyDataSetChanged();
	}

	/**
	 * 重新赋值 清除 之前的值
	 * 
	 * @param listInfo
	 */
	public void setAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
		// Does not notify; the list redraws only after notifyDataSetChanged is called.
		VehicleQuery.clear();
		if (listInfo != null) {
			VehicleQuery.addAll(listInfo);
		}
	}

	/**
	 * 添加内容到 数组末尾
	 * 
	 * @param listInfo
	 */
	public void addAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
		// Appends without notifying, like setAdapterList.
		if (listInfo != null) {
			VehicleQuery.addAll(listInfo);
		}
	}

	public void clearAddDataArrayList(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		// Clears before adding, so the result holds only the new items; a null argument leaves the
		// list empty.
		this.VehicleQuery.clear();
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
		this.VehicleQuery.addAll(arrayData);
		notifyDataSetChanged();
	}

	/**
	 * Turns null into an empty list so addAll never receives null.
	 */
	private ArrayList<HashMapCustom<String, Object>> isArrayListNull(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		if (arrayList == null) {
			return new ArrayList<HashMapCustom<String, Object>>();
		}
		return arrayList;
	}

	public ArrayList<HashMapCustom<String, Object>> getArrayList() {
		return VehicleQuery;
	}

	@Override
	public int getCount() {
		return VehicleQuery.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map; getArrayList gives access to the data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The first use of a row slot inflates the layout and caches its five TextViews in a
		// ViewHolder; recycled rows fetch them back from the tag.
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					R.layout.adapter_pmvehiclequery_item, null);
			viewHolder = new ViewHolder();
			viewHolder.plateNumber = (TextView) convertView
					.findViewById(R.id.adapter_pmvehiclequery_item_plateNumber_TextView);
			viewHolder.tankerDrivers = (TextView) convertView
					.findViewById(R.id.adapter_pmvehiclequery_item_tankerDrivers_TextView);
			viewHolder.creditCardTime = (TextView) convertView
					.findViewById(R.id.adapter_pmvehiclequery_item_creditCardTime_TextView);
			viewHolder.deliveryExplain = (TextView) convertView
					.findViewById(R.id.adapter_pmvehiclequery_item_deliveryExplain_TextView);
			viewHolder.deliveryState = (TextView) convertView
					.findViewById(R.id.adapter_pmvehiclequery_item_deliveryState_TextView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		// Empty or missing fields show as 未知, e.g. a missing vehicle number renders as plate(未知).
		HashMapCustom<String, Object> hashMap = VehicleQuery.get(position);
		String cph = checkIsNotNull(hashMap.getString("车牌号"));
		String clbh = checkIsNotNull(hashMap.getString("车辆编号"));
		String sj = checkIsNotNull(hashMap.getString("司机"));
		String sksj = checkIsNotNull(hashMap.getString("刷卡时间"));
		String rl = checkIsNotNull(hashMap.getString("容量"));
		String zt = checkIsNotNull(hashMap.getString("状态"));

		viewHolder.plateNumber.setText(cph + "(" + clbh + ")");
		viewHolder.tankerDrivers.setText(sj);
		viewHolder.creditCardTime.setText(sksj);
		// Missing capacity shows as 容量0方 rather than with the 未知 placeholder; for example 8 gives
		// 容量8方.
		if (rl.equals("未知")) {
			viewHolder.deliveryExplain.setText("容量0方");
		} else {
			viewHolder.deliveryExplain.setText("容量" + rl + "方");
		}

		viewHolder.deliveryState.setText(zt);

		return convertView;
	}

	/**
	 * Returns 未知 for null or empty strings, otherwise the value unchanged.
	 */
	public String checkIsNotNull(String parm) {
		if (TextUtils.isEmpty(parm)) {
			return "未知";
		}
		return parm;
	}

	/**
	 * Holds the row's TextViews so findViewById runs once per inflated row.
	 */
	static class ViewHolder {
		private TextView plateNumber, tankerDrivers, creditCardTime,
				deliveryExplain, deliveryState;
	}

}
