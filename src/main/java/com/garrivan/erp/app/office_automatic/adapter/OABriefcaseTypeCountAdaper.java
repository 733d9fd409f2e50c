package com.garrivan.erp.app.office_automatic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

/** 未阅收公文-收取-类型列表
 */
public class OABriefcaseTypeCountAdaper extends BaseAdapter{

	/**
	 * Each row shows officiaTypename and a badge with the count stored under isredsum.
	 */
	private Context mContext;
	private ArrayList<HashMapCustom<String, Object>> briefcaseTypeList;
	
	public OABriefcaseTypeCountAdaper(Context context) {
		this.mContext = context;
		briefcaseTypeList = new ArrayList<HashMapCustom<String, Object>>();
	}
	
	public void setAdapterList(
			ArrayList<HashMapCustom<String, Object>> listInfo) {
		// Replaces the contents without notifying, so the caller must call notifyDataSetChanged.
		briefcaseTypeList.clear();
		if (listInfo != null) {
			briefcaseTypeList.addAll(listInfo);
		}
	}
	
	public void addAdapterList(
			ArrayList<HashMapCustom<String, Object>> listInfo) {
		if (listInfo != null) {
			briefcaseTypeList.addAll(listInfo);
		}
	}
	
	/**setDataArrayList:数据放入公共集合
	 * @param arrayList
	 * @see
	 */
	public void setDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList){
		// Appends to the existing entries. A null list adds nothing but still refreshes the view.
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
		briefcaseTypeList.addAll(arrayData);
		notifyDataSetChanged();
	}

	/**clearAddDataArrayList:清空数据换数据
	 * @param
	 * @see
	 */
	public void clearAddDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList){
		briefcaseTypeList.clear();
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
		briefcaseTypeList.addAll(arrayData);
		notifyDataSetChanged();
	}
	private ArrayList<HashMapCustom<String, Object>> isArrayListNull(
			ArrayList<HashMapCustom<String, Object>> mArrayList) {
		if (mArrayList == null)
			mArrayList = new ArrayList<HashMapCustom<String, Object>>();
		return mArrayList;
	}

	/**getArrayList:获取公共集合
	 * @return
	 * @see
	 */
	public ArrayList<HashMapCustom<String, Object>> getArrayList() {
		return briefcaseTypeList;
	}
	
	@Override
	public int getCount() {
		return briefcaseTypeList.size();
	}
	@Override
	public Object getItem(int position) {
		// Always returns null, so an entry must be taken from getArrayList by position.
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	public void removeItem(int position){
		// Throws IndexOutOfBoundsException when position is outside 0 to getCount() - 1.
		briefcaseTypeList.remove(position);
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItemHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_oa_briefcasetypecount_item, null);
			mHolder.typeNameTextView = (TextView) convertView.findViewById(R.id.adapter_oa_briefcasetypecount_item_typeName);
			mHolder.markTextView = (TextView) convertView.findViewById(R.id.adapter_oa_briefcasetypecount_item_mark);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewItemHolder)convertView.getTag();
		}
		
		HashMapCustom<String, Object> model =  briefcaseTypeList.get(position);
		String typeName = model.getString("officiaTypename");
		Integer isredsum = model.getInt("isredsum");
		// Visibility is set in both branches, so a recycled row never keeps the previous row's
		// badge. The badge is hidden only for a count of 0.
		if (isredsum == 0) {
			mHolder.markTextView.setVisibility(View.GONE);
		} else {
			mHolder.markTextView.setVisibility(View.VISIBLE);
		}
		mHolder.typeNameTextView.setText(typeName);
		// The text is set even when the badge is hidden. For example, isredsum 3 shows "3".
		mHolder.markTextView.setText(""+isredsum);
		
		return convertView;
	}
	
	public class ViewItemHolder {
		TextView typeNameTextView;
		TextView markTextView;
	}
}
