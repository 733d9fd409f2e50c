/*
 * Shows today's production tasks in a ListView, binding eight string fields of each HashMapCustom
 * row to the TextViews of one item layout. Rows enter through four loading methods, and only
 * setDataArrayList, clearAddDataArrayList and removeItem refresh the view. Any empty field is
 * shown as 未知 through checkIsNotNull. Three of the lines get a label prefix, such as 施工单位：, and
 * the rest show the bare value.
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

/**
 * 首页今日生产列表
 * 
 */
public class PMTodaysTaskListAdaper extends BaseAdapter {
	private Context context;
	/**
	 * Backing rows. This is never null, since the constructor creates it and every loading method
	 * keeps null input out of it.
	 */
	private ArrayList<HashMapCustom<String, Object>> todaysTaskList;

	/**
	 * Holder of the row being bound. It is reassigned on every getView call.
	 */
	private buttonViewHolder holder;
	private LayoutInflater mInflater;

	public PMTodaysTaskListAdaper(Context context) {
		this.context = context;
		todaysTaskList = new ArrayList<HashMapCustom<String, Object>>();
	}

	/**
	 * Appends and refreshes. Adding the same list twice duplicates its rows.
	 */
	public void setDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
		arrayList = isArrayListNull(arrayList);
		todaysTaskList.addAll(arrayList);
		notifyDataSetChanged();
	}

	// 设置 适配器数据
	public void setAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
		// Replaces the rows without notifying, so the caller must call notifyDataSetChanged.
		todaysTaskList.clear();
		if (listInfo != null) {
			todaysTaskList.addAll(listInfo);
		}
	}

	// 增加 适配器数据
	public void addAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
		// Appends without notifying. A null list is ignored.
		if (listInfo != null) {
			todaysTaskList.addAll(listInfo);
		}
	}

	/*
	 * 清空 适配器数据集合并添加 新的数据集合
	 */
	public void clearAddDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
		// Clear then add makes this a full replace. Null leaves the list empty, and the view is
		// still refreshed.
		todaysTaskList.clear();
		arrayList = isArrayListNull(arrayList);
		todaysTaskList.addAll(arrayList);
		notifyDataSetChanged();
	}

	// 判断数据集合是否为空
	private ArrayList<HashMapCustom<String, Object>> isArrayListNull(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		return arrayList = arrayList == null ? new ArrayList<HashMapCustom<String, Object>>() : arrayList;
	}

	// 获取适配器数据
	public ArrayList<HashMapCustom<String, Object>> getArrayList() {
		// Returns the live list, so outside edits change what is drawn after the next notify.
		return todaysTaskList;
	}

	@Override
	public int getCount() {
		return todaysTaskList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions and shift after removeItem.
		return position;
	}

	// 删除多余某条数据
	public void removeItem(int position) {
		// position must be in 0..getCount()-1, or ArrayList throws IndexOutOfBoundsException.
		todaysTaskList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view brings its holder from the tag, so findViewById runs only when a row
		// view is first inflated.
		if (convertView != null) {
			holder = (buttonViewHolder) convertView.getTag();
		} else {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.adapter_pm_today_tasklist_item, null);
			holder = new buttonViewHolder();
			holder.taskTiltle = (TextView) convertView.findViewById(R.id.adapter_today_tasklist_item_taskTitle);
			holder.constructionUnit = (TextView) convertView.findViewById(R.id.adapter_today_tasklist_item_constructionUnit);
			holder.constructionSite = (TextView) convertView.findViewById(R.id.adapter_today_tasklist_item_constructionSite);
			holder.siteAddress = (TextView) convertView.findViewById(R.id.adapter_today_tasklist_item_siteAddress);
			holder.openingState = (TextView) convertView.findViewById(R.id.adapter_today_tasklist_item_openingState);
			holder.vehicleIdentificat = (TextView) convertView.findViewById(R.id.adapter_today_tasklist_item_vehicleIdentificat);
			holder.MortarIdentificat = (TextView) convertView.findViewById(R.id.adapter_today_tasklist_item_MortarIdentificat);
			holder.pump = (TextView) convertView.findViewById(R.id.adapter_today_tasklist_item_pump);
			convertView.setTag(holder);
		}
		// Each field is looked up by its key and defaulted. For example, an empty 工地地址 shows as
		// 工地地址：未知.
		String gcmc = checkIsNotNull(todaysTaskList.get(position).getString("工程名称"));
		String sgdw = checkIsNotNull(todaysTaskList.get(position).getString("施工单位"));
		String sgbw = checkIsNotNull(todaysTaskList.get(position).getString("施工部位"));
		String dz = checkIsNotNull(todaysTaskList.get(position).getString("工地地址"));
		String zt = checkIsNotNull(todaysTaskList.get(position).getString("状态"));
		String sl = checkIsNotNull(todaysTaskList.get(position).getString("数量"));
		String qddj = checkIsNotNull(todaysTaskList.get(position).getString("砼强度"));
		String jzfs = checkIsNotNull(todaysTaskList.get(position).getString("浇筑方式"));

		holder.taskTiltle.setText(gcmc); // 工程名称
		holder.constructionUnit.setText("施工单位：" + sgdw); // 施工单位
		holder.constructionSite.setText("施工部位：" + sgbw); // 施工部位
		holder.siteAddress.setText("工地地址：" + dz); // 工地地址
		holder.openingState.setText(zt);// 状态
		// The 数量 value is shown in the view held as vehicleIdentificat, with no prefix.
		holder.vehicleIdentificat.setText(sl);// 数量
		holder.MortarIdentificat.setText(qddj); // 強度
		holder.pump.setText(jzfs); // 浇筑方式
		return convertView;
	}

	/**
	 * Returns 未知 when text is null or empty, and returns text unchanged otherwise.
	 */
	public String checkIsNotNull(String text) {
		text = TextUtils.isEmpty(text) ? "未知" : text;
		return text;
	}


	/**
	 * Caches the eight TextViews of a row view so they are looked up once per inflation.
	 */
	private class buttonViewHolder {
		TextView taskTiltle;
		TextView constructionUnit; // 施工单位
		TextView constructionSite; // 施工部位
		TextView siteAddress; // 工地地址
		TextView openingState; // 状态
		TextView vehicleIdentificat;// 数量
		TextView MortarIdentificat; // 砼强度
		TextView pump;// 浇筑方式
	}


}
