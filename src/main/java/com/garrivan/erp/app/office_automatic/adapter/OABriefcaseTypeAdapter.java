package com.garrivan.erp.app.office_automatic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrivan.erp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**公文类型
 */
public class OABriefcaseTypeAdapter extends BaseAdapter{

	/**
	 * Flat list of type entries. Each row shows the value stored under key mc.
	 */
	private Context mContext;
	private ArrayList<HashMap<String, Object>> briefcaseTypeList;

	public OABriefcaseTypeAdapter(Context context) {
		mContext = context;
		briefcaseTypeList = new ArrayList<HashMap<String, Object>>();
	}
	
	/**setDataArrayList:数据放入公共集合
	 * @param arrayList
	 * @see
	 */
	public void setDataArrayList(ArrayList<HashMap<String, Object>> arrayList){
		// Appends to the existing entries. A null list adds nothing but still refreshes the view.
		ArrayList<HashMap<String, Object>> arrayData = isArrayListNull(arrayList);
		briefcaseTypeList.addAll(arrayData);
		notifyDataSetChanged();
	}
	
	public void setAdapterList(
			ArrayList<HashMap<String, Object>> listInfo) {
		// Replaces the contents without notifying, so the caller must call notifyDataSetChanged.
		briefcaseTypeList.clear();
		if (listInfo != null) {
			briefcaseTypeList.addAll(listInfo);
		}
	}
	
	public void addAdapterList(
			ArrayList<HashMap<String, Object>> listInfo) {
		if (listInfo != null) {
			briefcaseTypeList.addAll(listInfo);
		}
	}

	/**clearAddDataArrayList:清空数据换数据
	 * @param
	 * @see
	 */
	public void clearAddDataArrayList(ArrayList<HashMap<String, Object>> arrayList){
		briefcaseTypeList.clear();
		ArrayList<HashMap<String, Object>> arrayData = isArrayListNull(arrayList);
		briefcaseTypeList.addAll(arrayData);
		notifyDataSetChanged();
	}
	private ArrayList<HashMap<String, Object>> isArrayListNull(
			ArrayList<HashMap<String, Object>> mArrayList) {
		if (mArrayList == null)
			mArrayList = new ArrayList<HashMap<String, Object>>();
		return mArrayList;
	}

	/**getArrayList:获取公共集合
	 * @return
	 * @see
	 */
	public ArrayList<HashMap<String, Object>> getArrayList() {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_oabriefcasetype_item, null);
			mHolder.titleTextView = (TextView)convertView.findViewById(R.id.adapter_oabriefcasetype_item_typeName);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewItemHolder)convertView.getTag();
		}
		// The value under mc must be a String or null; any other type fails this cast.
		String typeName = (String) briefcaseTypeList.get(position).get("mc");
		mHolder.titleTextView.setText(typeName);
		
		return convertView;
	}
	
	public class ViewItemHolder {
		public TextView titleTextView;
	}
	

}
