/*
 * Shows a flat list of contract task orders, one row per map in the backing list, with fields read
 * by Chinese key names. Callers either append rows with setDataArrayList or addAdapterList, or
 * replace them with clearAddDataArrayList or setAdapterList. Only setDataArrayList,
 * clearAddDataArrayList and removeItem notify the view themselves. getView reuses a holder cached
 * in each row's tag and formats the values into labelled text, shortening long project names.
 */
package com.garrivan.erp.app.decision_analysis.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

/** 合同任务单列表Adapter */
@SuppressLint("InflateParams")
public class DAContractTaskListAdapter extends BaseAdapter {
	private Activity mContext;
	/**
	 * Backing rows. Each map must hold the keys that getView reads.
	 */
	private ArrayList<HashMapCustom<String, Object>> mixtureRatioList;

	// 控件类
	public class ViewItemHolder {
		TextView rollingPlanNum;// 任务单编号
		TextView rollingPlanName;// 工程名称
		TextView castingParts;// 施工部位
		TextView planOpening;// 计划开盘时间
		TextView planState;// 状态
		TextView planNumber;// 计划方量
		TextView MortarIdentificat;// 砼强度
		TextView pump;// 浇筑方式
	}

	public DAContractTaskListAdapter(Activity mContext) {
		this.mContext = mContext;
		this.mContext = mContext;
		this.mixtureRatioList = new ArrayList<HashMapCustom<String, Object>>();
	}

	// 放入数据
	public void setDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
		// A null argument becomes an empty list, so addAll adds nothing. This method appends to
		// the current rows rather than replacing them, then redraws.
		arrayList = isArrayListNull(arrayList);
		mixtureRatioList.addAll(arrayList);
		notifyDataSetChanged();
	}

	// 清空数据，判断listInfo是否为空
	public void setAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
		// Replaces the rows but does not notify the view, unlike clearAddDataArrayList.
		mixtureRatioList.clear();
		if (listInfo != null) {
			mixtureRatioList.addAll(listInfo);
		}
	}

	// 加载更多，判断listInfo是否为空
	public void addAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
		if (listInfo != null) {
			mixtureRatioList.addAll(listInfo);
		}
	}

	// 清空数据，添加新的数据
	public void clearAddDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
		// Clears before adding, then notifies, so the shown list becomes exactly the new rows, or
		// empty for null.
		mixtureRatioList.clear();
		arrayList = isArrayListNull(arrayList);
		mixtureRatioList.addAll(arrayList);
		notifyDataSetChanged();
	}

	// 判断arrayList是否为空，若为空，新建
	private ArrayList<HashMapCustom<String, Object>> isArrayListNull(ArrayList<HashMapCustom<String, Object>> arrayList) {
		// Lets the callers pass the result straight to addAll without a null check.
		return arrayList == null ? new ArrayList<HashMapCustom<String, Object>>() : arrayList;
	}

	public ArrayList<HashMapCustom<String, Object>> getArrayList() {
		// Returns the live backing list, so edits made through it change the rows shown.
		return mixtureRatioList;
	}

	@Override
	public int getCount() {
		return mixtureRatioList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null; row data is read through getArrayList.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 删除单个项目
	public void removeItem(int position) {
		// The position must be in range, or List.remove throws before the redraw happens.
		mixtureRatioList.remove(position);
		this.notifyDataSetChanged();
	}

	/** listView绘制 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewItemHolder mHolder;
		// Inflates and looks up views only for a new row; a recycled row gives back its holder
		// from the tag.
		if (convertView == null) {
			mHolder = new ViewItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_da_contracttask_listview_item, null);
			mHolder.rollingPlanNum = (TextView) convertView
					.findViewById(R.id.adapter_da_contracttask_listview_item_rollingPlanNum);
			mHolder.rollingPlanName = (TextView) convertView
					.findViewById(R.id.adapter_da_contracttask_listview_item_rollingPlanName);
			mHolder.castingParts = (TextView) convertView
					.findViewById(R.id.adapter_da_contracttask_listview_item_castingParts);
			mHolder.planOpening = (TextView) convertView
					.findViewById(R.id.adapter_da_contracttask_listview_item_planOpening);
			mHolder.planState = (TextView) convertView
					.findViewById(R.id.adapter_da_contracttask_listview_item_planState);
			mHolder.planNumber = (TextView) convertView
					.findViewById(R.id.adapter_da_contracttask_listview_item_planNumber);
			mHolder.MortarIdentificat = (TextView) convertView
					.findViewById(R.id.adapter_da_contracttask_listview_item_mortarIdentificat);
			mHolder.pump = (TextView) convertView.findViewById(R.id.adapter_da_contracttask_listview_item_pump);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewItemHolder) convertView.getTag();
		}
		String rollingPlanNum = mixtureRatioList.get(position).getString("任务单编号");
		String rollingPlanName = mixtureRatioList.get(position).getString("工程名称");
		String castingParts = mixtureRatioList.get(position).getString("施工部位");
		String planOpening = mixtureRatioList.get(position).getString("工地计划开盘时间");
		String planState = mixtureRatioList.get(position).getString("状态");
		String planNumber = mixtureRatioList.get(position).getString("计划方量");
		String mortarIdentificat = mixtureRatioList.get(position).getString("砼强度");
		String pump = mixtureRatioList.get(position).getString("浇筑方式");
		// 处理数据
		if (rollingPlanName.length() > 13) {
			mHolder.rollingPlanName.setText(rollingPlanName.substring(0, 13) + "...");
		} else {
			mHolder.rollingPlanName.setText(rollingPlanName);
		}
		// A 计划方量 of "80" shows as "计划80方".
		mHolder.planNumber.setText("计划" + planNumber + "方");
		mHolder.rollingPlanNum.setText(rollingPlanNum);
		mHolder.castingParts.setText("施工部位：" + castingParts);
		mHolder.planOpening.setText("计划开盘：" + planOpening);
		mHolder.planState.setText(planState);
		mHolder.MortarIdentificat.setText(mortarIdentificat);
		mHolder.pump.setText(pump);
		return convertView;
	}

}
