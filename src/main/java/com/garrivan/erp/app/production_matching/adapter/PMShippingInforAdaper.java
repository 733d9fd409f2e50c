/*
 * Lists shipping records in a ListView, one row per HashMapCustom, showing the document number,
 * vehicle, driver and a volume balance line. Rows are loaded through the same four list methods as
 * the plan adapter above, and only setDataArrayList and clearAddDataArrayList refresh the view.
 * getView reuses row views through a ViewHolder kept in each view's tag.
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

/*
 * 发货信息 Adapter
 */
public class PMShippingInforAdaper extends BaseAdapter {
	private Context context;
	/**
	 * Never null: it is created in the constructor, and every loading method filters out null
	 * input.
	 */
	private ArrayList<HashMapCustom<String, Object>> ShippingInfor;

	private LayoutInflater inflater;

	public PMShippingInforAdaper(Context context) {
		this.context = context;
		ShippingInfor = new ArrayList<HashMapCustom<String, Object>>();
	}

	/**
	 * Appends and refreshes. Null input adds nothing.
	 */
	public void setDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
		arrayList = isArrayListNull(arrayList);
		ShippingInfor.addAll(arrayList);
		notifyDataSetChanged();
	}

	// 设置 适配器数据
	public void setAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
		// Replaces the rows without notifying, so the caller must call notifyDataSetChanged.
		ShippingInfor.clear();
		if (listInfo != null) {
			ShippingInfor.addAll(listInfo);
		}
	}

	// 增加 适配器数据
	public void addAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
		if (listInfo != null) {
			ShippingInfor.addAll(listInfo);
		}
	}

	/*
	 * 清空 适配器数据集合并添加 新的数据集合
	 */
	public void clearAddDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
		// Full replace that always refreshes. Null leaves the list empty.
		ShippingInfor.clear();
		arrayList = isArrayListNull(arrayList);
		ShippingInfor.addAll(arrayList);
		notifyDataSetChanged();
	}

	// 判断数据集合是否为空
	private ArrayList<HashMapCustom<String, Object>> isArrayListNull(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		return arrayList = arrayList == null ? new ArrayList<HashMapCustom<String, Object>>() : arrayList;
	}

	// 获取适配器数据
	public ArrayList<HashMapCustom<String, Object>> getArrayList() {
		// Returns the live list rather than a copy.
		return ShippingInfor;
	}

	@Override
	public int getCount() {
		return ShippingInfor.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the row map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The first inflation stores the holder in the tag, and recycled views read it back, so
		// each row view does its lookups only once.
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.adapter_pm_shippinginfo_item, null);
			viewHolder = new ViewHolder();
			viewHolder.taskNumber = (TextView) convertView.findViewById(R.id.adapter_pm_shippinginfo_item_invoiceNumber_TextView);
			viewHolder.plateNumber = (TextView) convertView.findViewById(R.id.adapter_pm_shippinginfo_item_TankNumber_TextView);
			viewHolder.tankerDrivers = (TextView) convertView.findViewById(R.id.adapter_pm_shippinginfo_item_TankDrivers_TextView);
			viewHolder.explain = (TextView) convertView.findViewById(R.id.adapter_pm_shippinginfo_item_explain_TextView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HashMapCustom<String, Object> map = ShippingInfor.get(position);
		// Set as returned, without the 未知 substitution the next two fields get.
		viewHolder.taskNumber.setText(map.getString("发货单编号")); // 发货单编号
		viewHolder.plateNumber.setText(checkNotNull(map.getString("车辆编号"))); // 查看车辆编号
		viewHolder.tankerDrivers.setText(checkNotNull(map.getString("司机"))); // 司机
		// Builds the balance text from five volume fields. For example, shipped 10, signed 8,
		// returned 2, transferred 1 and voided 1 give 发货10方=签收8方+退回2方(转出1方+作废1方). The values are
		// concatenated as returned and are neither checked nor summed.
		viewHolder.explain.setText("发货" + ShippingInfor.get(position).getString("发货方量") + "方=签收"
				+ ShippingInfor.get(position).getString("签收方量") + "方+退回" + ShippingInfor.get(position).getString("退回方量")
				+ "方(转出" + ShippingInfor.get(position).getString("转出方量") + "方+作废"
				+ ShippingInfor.get(position).getString("作废方量") + "方)");

		return convertView;
	}

	public class ViewHolder {
		public TextView taskNumber; // 发货单编号
		public TextView plateNumber; // 车牌号
		public TextView tankerDrivers; // 司机
		public TextView explain; // 说明
	}

	/**
	 * Returns 未知 for null or empty input and returns the input unchanged otherwise.
	 */
	private String checkNotNull(String parameter) {
		parameter = TextUtils.isEmpty(parameter) ? "未知" : parameter;
		return parameter;
	}

}
