/*
 * Binds organization rows, each a string-keyed map, to a two-text list item showing the values
 * stored under orgName and parentName. The adapter owns its backing list. setDataArrayList and
 * clearAddDataArrayList notify the list view, while setAdapterList and addAdapterList leave that
 * to the caller. removeItem deletes one row and refreshes the view.
 */
package com.garrivan.erp.app.address_book.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

/**
 * 
 * Class: CompanyComAdaper.java<br>
 * Description: 公司组织，数据适配器<br>
 * 
 */
@SuppressLint("InflateParams")
public class CompanyComAdaper extends BaseAdapter {

	private ArrayList<HashMapCustom<String, Object>> companyComList;

	private LayoutInflater mInflater;

	private Context context;

	/**
	 * Holds the views of the row most recently bound; it is shared across getView calls and
	 * reassigned on each one, so it is only meaningful inside the current call.
	 */
	private buttonViewHolder holder;

	public CompanyComAdaper(Context context) {
		this.context = context;
		companyComList = new ArrayList<>();
	}

	/**
	 * Does not notify the view, so callers must refresh it themselves; a null argument leaves the
	 * list empty.
	 */
	public void setAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
		companyComList.clear();
		if (listInfo != null)
			companyComList.addAll(listInfo);
	}

	public void addAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
		if (listInfo != null)
			companyComList.addAll(listInfo);
	}

	public void setDataArrayList(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		// A null argument is turned into an empty list, so nothing is added but the view is still
		// notified.
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
		companyComList.addAll(arrayData);
		notifyDataSetChanged();
	}

	public void clearAddDataArrayList(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		companyComList.clear();
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
		companyComList.addAll(arrayData);
		notifyDataSetChanged();
	}

	private ArrayList<HashMapCustom<String, Object>> isArrayListNull(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		if (arrayList == null) {
			arrayList = new ArrayList<>();
		}
		return arrayList;
	}

	public ArrayList<HashMapCustom<String, Object>> getArrayList() {
		return companyComList;
	}

	@Override
	public int getCount() {
		return companyComList.size();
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
	 * position must lie between 0 and getCount() - 1, otherwise ArrayList.remove throws
	 * IndexOutOfBoundsException.
	 */
	public void removeItem(int position) {
		companyComList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row already carries its holder in its tag; only a fresh row is inflated and
		// has its two text views looked up.
		if (convertView != null) {
			holder = (buttonViewHolder) convertView.getTag();
		} else {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(
					R.layout.adapter_companybook_item, null);
			holder = new buttonViewHolder();
			holder.TypeName = (TextView) convertView.findViewById(R.id.oa_address_book_item_name);
			holder.countOther=(TextView) convertView.findViewById(R.id.oa_address_book_item_countOther);
			convertView.setTag(holder);

		}
		// The values are cast to String, so each row must store a String or null under these keys.
		String orgName=(String) companyComList.get(position).get("orgName");
		String parentName=(String) companyComList.get(position).get("parentName");
		holder.TypeName.setText(orgName);
		holder.countOther.setText(parentName);
		return convertView;
	}

	private class buttonViewHolder {
		TextView TypeName;
		TextView countOther;
	}

}
