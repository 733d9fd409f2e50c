/*
 * Feeds a ListView with plan rows, each a HashMapCustom keyed by field name, and draws one
 * inflated item layout per row. Callers load rows through four list methods, two of which refresh
 * the view and two of which only change the list, and can delete a row by index. getView reads
 * eight fields from the row, puts a placeholder in place of any empty one, and writes them into
 * TextViews cached on the row view. The row list is created once in the constructor and handed out
 * by reference through getArrayList.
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
 * 生产对接 页面 计划列表
 * 
 */
public class PMRollingPlanAdaper extends BaseAdapter {
	private Context context;
	/**
	 * Backing rows. This is never null, because the constructor creates it and every loading
	 * method keeps null input out of it.
	 */
	private ArrayList<HashMapCustom<String, Object>> rollingPlan;

	/**
	 * Holder for the row currently being bound. It is reassigned on each getView call and only
	 * meaningful during that call.
	 */
	private buttonViewHolder holder;
	private LayoutInflater mInflater;

	public PMRollingPlanAdaper(Context context) {
		this.context = context;
		rollingPlan = new ArrayList<HashMapCustom<String, Object>>();
	}

	/**
	 * Appends rather than replaces, so passing the same list twice shows each row twice. Null adds
	 * nothing, and the view is refreshed either way.
	 */
	public void setDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
		arrayList = isArrayListNull(arrayList);
		rollingPlan.addAll(arrayList);
		notifyDataSetChanged();
	}

	// 设置 适配器数据
	public void setAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
		// This does not call notifyDataSetChanged, so the caller must notify afterwards or the
		// list keeps drawing stale rows.
		rollingPlan.clear();
		if (listInfo != null) {
			rollingPlan.addAll(listInfo);
		}
	}

	// 增加 适配器数据
	public void addAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
		// Appends without notifying, and a null list is ignored. The caller must call
		// notifyDataSetChanged to see the new rows.
		if (listInfo != null) {
			rollingPlan.addAll(listInfo);
		}
	}

	/*
	 * 清空 适配器数据集合并添加 新的数据集合
	 */
	public void clearAddDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
		// Clearing before adding makes this a full replace. A null argument leaves the list empty
		// and still refreshes the view.
		rollingPlan.clear();
		arrayList = isArrayListNull(arrayList);
		rollingPlan.addAll(arrayList);
		notifyDataSetChanged();
	}

	// 判断数据集合是否为空
	private ArrayList<HashMapCustom<String, Object>> isArrayListNull(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		// Maps null to a fresh empty list, so the callers' addAll never receives null.
		return arrayList = arrayList == null ? new ArrayList<HashMapCustom<String, Object>>() : arrayList;
	}

	// 获取适配器数据
	public ArrayList<HashMapCustom<String, Object>> getArrayList() {
		// Returns the live list, not a copy. Edits made through it change what the adapter shows
		// once the view is notified.
		return rollingPlan;
	}

	@Override
	public int getCount() {
		return rollingPlan.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they shift whenever removeItem deletes an earlier row.
		return position;
	}

	// 删除多余某条数据
	public void removeItem(int position) {
		// position must lie in 0..getCount()-1, or ArrayList throws IndexOutOfBoundsException.
		// Later rows move up by one.
		rollingPlan.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view carries the holder stored in its tag on first inflation, so the
		// findViewById lookups run once per created row view.
		if (convertView != null) {
			holder = (buttonViewHolder) convertView.getTag();
		} else {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.adapter_pmrollingplan_item, null);
			holder = new buttonViewHolder();
			holder.rollingPlanNum = (TextView) convertView.findViewById(R.id.adapter_today_tasklist_item_rollingPlanNum);
			holder.rollingPlanName = (TextView) convertView.findViewById(R.id.adapter_rollingplandetails_item_rollingPlanName);
			holder.castingParts = (TextView) convertView.findViewById(R.id.adapter_rollingplandetails_item_castingParts);// 浇筑部位
			holder.planOpening = (TextView) convertView.findViewById(R.id.adapter_rollingplandetails_item_planOpening); // 计划开盘
			holder.planState = (TextView) convertView.findViewById(R.id.adapter_rollingplandetails_item_planState); // 计划状态
			holder.planNumber = (TextView) convertView.findViewById(R.id.adapter_rollingplandetails_item_planNumber);
			holder.MortarIdentificat = (TextView) convertView.findViewById(R.id.adapter_rollingplandetails_item_mortarIdentificat);
			holder.pump = (TextView) convertView.findViewById(R.id.adapter_rollingplandetails_item_item_pump);
			convertView.setTag(holder);
		}
		// Every value passes through checkNotNull, so a missing or empty field shows the
		// placeholder instead of a blank.
		HashMapCustom<String, Object> map = rollingPlan.get(position);
		String rollingPlanNumber = checkNotNull(map.getString("任务单编号"));
		String projectName = checkNotNull(map.getString("工程名称"));
		String castParts = checkNotNull(map.getString("施工部位"));
		String planOpen = checkNotNull(map.getString("工地计划开盘时间"));
		String planStates = checkNotNull(map.getString("状态"));
		String planNum = checkNotNull(map.getString("计划方量"));
		String mortarIdent = checkNotNull(map.getString("砼强度"));
		String pum = checkNotNull(map.getString("浇筑方式"));
		
		holder.MortarIdentificat.setText(mortarIdent);
		holder.rollingPlanNum.setText(rollingPlanNumber);
		holder.rollingPlanName.setText(projectName);
		holder.castingParts.setText("浇筑部位：" + castParts); // 浇筑部位
		holder.planOpening.setText("计划开盘：" + planOpen); // 计划开盘
		holder.planState.setText(planStates); // 计划状态
		// For example, a planned quantity of 12 gives 计划12方, and an empty value gives 计划未知方.
		holder.planNumber.setText("计划"+planNum+"方");
		holder.pump.setText(pum); // 浇筑方式
		return convertView;
	}

	

	/**
	 * Returns 未知 for null or empty input, since TextUtils.isEmpty covers both, and returns the
	 * input unchanged otherwise.
	 */
	public  String checkNotNull(String parameter) {		
		return parameter = TextUtils.isEmpty(parameter) ? "未知" : parameter;
	}

	/**
	 * Caches the eight TextViews of one row view so they are looked up only when the row is
	 * inflated.
	 */
	private class buttonViewHolder {
		TextView rollingPlanNum; // 滚动计划编号
		TextView rollingPlanName; // 滚动计划项目名称
		TextView castingParts; // 浇筑部位
		TextView planOpening; // 计划开盘
		TextView planState; // 计划状态
		TextView planNumber;// 计划
		TextView MortarIdentificat;// 砼强度
		TextView pump; // 浇筑方式
	}


}
