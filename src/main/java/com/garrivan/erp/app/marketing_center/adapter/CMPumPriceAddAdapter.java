/*
 * Shows a flat list of pump price entries, each with a delete icon that passes its row position to
 * the registered OnPumPriceDeleteLinister. The rows live in one adapter-owned list.
 * setDataArrayList appends and clearAddDataArrayList replaces, and both call notifyDataSetChanged.
 * setAdapterList and addAdapterList change the list without refreshing. A separate strength-level
 * list is only stored and handed back to callers.
 */
package com.garrivan.erp.app.marketing_center.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

public class CMPumPriceAddAdapter extends BaseAdapter {

	/**
	 * This is the list the rows are drawn from. getArrayList returns this same instance.
	 */
	private ArrayList<HashMapCustom<String, Object>> clicentList;
	private Activity mContext;
	/**
	 * When null, delete taps are ignored.
	 */
	private OnPumPriceDeleteLinister listener;
	/**
	 * Stored and returned unchanged by setStrengthLevelData and getStrengthLevelData. No row
	 * rendering reads it.
	 */
	private ArrayList<HashMapCustom<String, Object>> StrengthLevelList;

	public CMPumPriceAddAdapter(Activity mContext) {
		this.mContext = mContext;
		clicentList = new ArrayList<HashMapCustom<String, Object>>();
	}

	/**
	 * 添加数据
	 * 
	 * @param arrayList
	 */
	public void setDataArrayList(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		// A null argument becomes an empty list, so addAll always gets a list. The items are
		// appended, not replaced.
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
		clicentList.addAll(arrayData);
		this.notifyDataSetChanged();
	}

	/**
	 * 设置初始化数据
	 * 
	 * @param listInfo
	 */
	public void setAdapterList(
			ArrayList<HashMapCustom<String, Object>> listInfo) {
		// Replaces the contents without notifying, unlike clearAddDataArrayList, so the caller
		// must refresh.
		clicentList.clear();
		if (listInfo != null) {
			clicentList.addAll(listInfo);
		}
	}

	/**
	 * 设置添加时强度等级数据
	 * 
	 * @param StrengthLevelList
	 */
	public void setStrengthLevelData(
			ArrayList<HashMapCustom<String, Object>> StrengthLevelList) {
		// Keeps the caller's reference without copying it.
		this.StrengthLevelList = StrengthLevelList;
	}

	public ArrayList<HashMapCustom<String, Object>> getStrengthLevelData() {
		return this.StrengthLevelList;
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
			clicentList.addAll(listInfo);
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
		clicentList.clear();
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
		clicentList.addAll(arrayData);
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
		return clicentList;
	}

	@Override
	public int getCount() {
		return clicentList.size();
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
	 * The position must be between 0 and getCount()-1, or ArrayList throws
	 * IndexOutOfBoundsException. Later rows shift down by one: removing row 1 of 3 makes old row 2
	 * the new row 1.
	 */
	public void removeItem(int position) {
		clicentList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position,
			View convertView, ViewGroup parent) {
		ViewItemHolder mHolder = null;
		// New rows are inflated and their views cached in the tag. Recycled rows reuse that
		// holder, so every view below is set again.
		if (convertView == null) {
			mHolder = new ViewItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_cm_pumprice_add_listview_item, null);
			mHolder.bssbTextView = (TextView) convertView
					.findViewById(R.id.adapter_cm_pumprice_add_listview_item_C);
			mHolder.priceTextView = (TextView) convertView
					.findViewById(R.id.adapter_cm_pumprice_add_listview_item_price);
			mHolder.bzTextView = (TextView) convertView
					.findViewById(R.id.adapter_cm_pumprice_add_listview_item_bz);
			mHolder.deleteImageView = (ImageView) convertView
					.findViewById(R.id.adapter_cm_pumprice_add_listview_item_delete);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewItemHolder) convertView.getTag();
		}

		HashMapCustom<String, Object> hashMapCustom = clicentList
				.get(position);

		// Type and model are joined with no separator. A price of "350" shows as "350元/方", and an
		// empty remark shows "无".
		mHolder.bssbTextView.setText(hashMapCustom.getString("泵送种类")
				+ hashMapCustom.getString("泵送型号"));
		mHolder.priceTextView.setText(hashMapCustom.getString("价格") + "元/方");
		mHolder.bzTextView.setText(hashMapCustom.getString("备注").length() > 0 ? hashMapCustom
				.getString("备注") : "无");

		// The listener is rebuilt on each bind, so after removeItem triggers a refresh, each row
		// reports its new position.
		final int positionValue = position;
		mHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPumPriceDeleteClick(positionValue);
				}
			}
		});

		return convertView;
	}

	public class ViewItemHolder {
		TextView bssbTextView;
		TextView priceTextView;
		TextView bzTextView;
		ImageView deleteImageView;
	}

	/**
	 * Passing null removes the listener.
	 */
	public void setOnPumPriceDeleteLinister(OnPumPriceDeleteLinister listener) {
		this.listener = listener;
	}

	/**
	 * Receives the row's current index in getArrayList(). The callback does not remove the row
	 * itself.
	 */
	public interface OnPumPriceDeleteLinister {
		public void onPumPriceDeleteClick(int position);
	}

}
